/*
 * Carries one combined-command row. Its id and display name can be read back, while the device,
 * alias, position, description and icon are only taken in through setters.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * A combined command of one device; id is sent in GRPCMD.
 */
public class CombineCommandBean implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class when its fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String displayName;
	private int deviceID;
	private String aliasName;
	private int index;
	private String description;
	private String icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
