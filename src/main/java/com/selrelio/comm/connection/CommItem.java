/*
 * Keeps one process-wide directory path in a static field; it is null until set.
 */
package com.selrelio.comm.connection;

/**
 * P2P下载文件的保存目录
 */
public class CommItem {
	private static String DEFAULT_DIR;

	public static void setDEFAULT_DIR(String dir) {
		DEFAULT_DIR = dir;
	}

	public static String getDEFAULT_DIR() {
		return DEFAULT_DIR;
	}
}
