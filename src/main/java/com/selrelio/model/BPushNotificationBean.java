/*
 * Exposes a push message's title, body and time as strings through getters only. The fixed
 * serialVersionUID keeps the stream version stable for stored instances.
 */
package com.selrelio.model;

import java.io.Serializable;

/**
 * One received push message, kept as plain strings in the file push_record_files.
 */
public class BPushNotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pushTitle;
	private String pushContent;
	private String pushTime;

	public String getPushTitle() {
		return pushTitle;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getPushTime() {
		return pushTime;
	}
}
