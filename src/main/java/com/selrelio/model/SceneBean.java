/*
 * Holds one scene's ids, names, icon and settings. The ids, the area and the name fields
 * round-trip through getters and setters, while enabled, index and sceneDelay are write-only, and
 * setImgIco keeps just the last path segment.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * A scene; areaID 0 marks a global scene.
 */
public class SceneBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int sceneID;
	private int areaID;
	private String areaName;
	private String sceneName;
	private String sceneDisplayName;
	private String imgIco;
	private int enabled;
	private int index;
	private int sceneDelay;

	public int getSceneID() {
		return sceneID;
	}

	public void setSceneID(int sceneID) {
		this.sceneID = sceneID;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getSceneDisplayName() {
		return sceneDisplayName;
	}

	public void setSceneDisplayName(String sceneDisplayName) {
		this.sceneDisplayName = sceneDisplayName;
	}

	public String getImgIco() {
		return imgIco;
	}

	/**
	 * Keeps only the text after the last '/', and null becomes "" (icons are asset names).
	 */
	public void setImgIco(String imgIco) {
		// Null is mapped to "" so the split below cannot fail on it.
		if (imgIco == null) {
			imgIco = "";
		}
		// Trailing empty pieces are discarded: "icons/scene/home.png" ends as home.png, "x/"
		// splits to one piece and so stays "x/", and "" stays "".
		String[] arrImgIco = imgIco.split("/");
		if (arrImgIco.length > 1) {
			this.imgIco = arrImgIco[arrImgIco.length - 1];
		} else {
			// Covers a single piece, or an all-separator input such as "//" whose split is empty;
			// either way the input is kept as given.
			this.imgIco = imgIco;
		}
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSceneDelay(int sceneDelay) {
		this.sceneDelay = sceneDelay;
	}
}
