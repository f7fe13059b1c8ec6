/*
 * Process-wide static strings for a device's name, password and id, null until assigned.
 */
package com.selrelio.vstar;

public class SystemValue {
	public static String deviceName=null;
	public static String devicePass=null;
	public static String deviceId=null;
}
