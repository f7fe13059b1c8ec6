/*
 * Holds one command of a device type. Only the Chinese name and the command value have getters;
 * the other fields are filled through setters, and setImgIco cuts an icon path down to its last
 * segment.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * One command of a device type; commandValue is the value sent in COMMAND.
 */
public class CommandBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commandNameCn;
	private int commandValue;
	private String aliasName;
	private int commandID;
	private String commandNameEn;
	private int deviceTypeID;
	private int displayType;
	private int enabled;
	private String imgIco;
	private int index;

	public String getCommandNameCn() {
		return commandNameCn;
	}

	public void setCommandNameCn(String commandNameCn) {
		this.commandNameCn = commandNameCn;
	}

	public int getCommandValue() {
		return commandValue;
	}

	public void setCommandValue(int commandValue) {
		this.commandValue = commandValue;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setCommandID(int commandID) {
		this.commandID = commandID;
	}

	public void setCommandNameEn(String commandNameEn) {
		this.commandNameEn = commandNameEn;
	}

	public void setDeviceTypeID(int deviceTypeID) {
		this.deviceTypeID = deviceTypeID;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	/**
	 * Keeps only the text after the last '/', and null becomes "" (icons are asset names).
	 */
	public void setImgIco(String imgIco) {
		// Null is turned into "" first, so split never sees null.
		if (imgIco == null) {
			imgIco = "";
		}
		// split drops trailing empty strings: "image/light.png" gives light.png, "a/b/" gives b,
		// and "/" gives an empty array, so the else branch keeps "/" as it is.
		String[] arrImgIco = imgIco.split("/");
		if (arrImgIco.length > 1) {
			this.imgIco = arrImgIco[arrImgIco.length - 1];
		} else {
			// With no separator, or only trailing ones, the input (for example "light.png" or "")
			// is stored unchanged.
			this.imgIco = imgIco;
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
