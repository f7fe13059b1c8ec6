/*
 * Holds one task. Its id, area, names, on/off state and icon can be read and written, while
 * enabled, execStyle, functionID, index and type are set only, and setImgIco keeps the last path
 * segment.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * A task; areaID 0 marks a global task, state is 0 (off) or 255 (on). Real ids are never 0.
 */
public class TaskBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int areaID;
	private String areaName;
	private String name;
	private int state;
	private String imgIco;
	private int enabled;
	private int execStyle;
	private int functionID;
	private int index;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getImgIco() {
		return imgIco;
	}

	/**
	 * Keeps only the text after the last '/', and null becomes "" (icons are asset names).
	 */
	public void setImgIco(String imgIco) {
		// Replacing null with "" keeps the split below from throwing NullPointerException.
		if (imgIco == null) {
			imgIco = "";
		}
		// Trailing separators vanish in the split: "img/task.png" gives task.png, "img/task/"
		// gives task, and "/task.png" gives task.png after its leading empty piece.
		String[] arrImgIco = imgIco.split("/");
		if (arrImgIco.length > 1) {
			this.imgIco = arrImgIco[arrImgIco.length - 1];
		} else {
			// Reached for one-piece input such as "task.png", or for "/", whose split is empty;
			// either one is stored as passed.
			this.imgIco = imgIco;
		}
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setExecStyle(int execStyle) {
		this.execStyle = execStyle;
	}

	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setType(int type) {
		this.type = type;
	}
}
