/*
 * Holds a camera's uid plus the username and password that go with it. id can only be set, while
 * uid, username and password are both set and read back.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * The camera of a monitor device, read from the Video table.
 */
public class MonitorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String uid;
	private String username;
	private String password;

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
