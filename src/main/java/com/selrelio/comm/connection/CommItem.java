package com.selrelio.comm.connection;

import com.selrelio.app.SelrelioApplication;

/**
 * P2P下载文件的保存目录
 */
public class CommItem {
	private static String DEFAULT_DIR;

	public static void setDEFAULT_DIR(String dir) {
		DEFAULT_DIR = dir;
	}

	/**
	 * Until a download names a folder, files land in files/initDir, where init.zip is unzipped.
	 */
	public static String getDEFAULT_DIR() {
		if (DEFAULT_DIR == null) {
			return SelrelioApplication.getInstance().getFilesDir().getAbsolutePath() + "/initDir";
		}
		return DEFAULT_DIR;
	}
}
