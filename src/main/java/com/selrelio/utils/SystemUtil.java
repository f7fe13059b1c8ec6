/*
 * Puts a database file on disk in two ways. copyDbFile, an instance method, copies the bundled raw
 * resource zjdata into the app's databases folder once. downloadDB, a static method, streams a URL
 * over an HttpURLConnection GET into localPath/temp and renames it to fileName. Errors are
 * printed, not thrown.
 */
package com.selrelio.utils;

import android.util.Log;

import com.selrelio.app.SelrelioApplication;
import com.smart.home.v4_pad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SystemUtil {

	/**
	 * 拷贝数据库文件到应用程序目录
	 */
	public void copyDbFile() {
		
		String outFileName = "/data/data/com.smart.home.v4_pad/databases/zjdata.db";
		
		File saveFileName = new File(outFileName);
		
		// An existing file is never overwritten, so a changed bundled resource won't replace it.
		if (saveFileName.exists()) {
			Log.i("SysUtil", "数据库文件已存在");
		} else {
			Log.i("SysUtil", "未找到数据库文件，准备从raw目录下复制");
			File dirFile = new File("/data/data/com.smart.home.v4_pad/databases/");
			if (!dirFile.exists()) {
				// mkdir creates only the last folder, so its parent must already exist.
				dirFile.mkdir();
			}

			InputStream myInput = SelrelioApplication
					.getInstance()
					.getResources()
					.openRawResource(R.raw.zjdata);

			OutputStream myOutput;
			try {
				myOutput = new FileOutputStream(outFileName);

				byte[] buffer = new byte[2048];
				int length;

				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.close();
				myInput.close();

			} catch (Exception e) {
				e.printStackTrace();
				// Deleting the partial copy lets the next call retry the copy instead of finding a
				// truncated database.
				saveFileName.delete();
			}
		}
	}
	
	/**
	 * 从网络Url中下载文件
	 * 
	 * @param httpUrl
	 * @param fileName
	 * @param localPath
	 */
	public static boolean downloadDB(String httpUrl, String fileName,
			String localPath) {
		System.out.println("downloadDB....");
		
		boolean success = false;
		// This uses the same temp name as HttpUtil.downLoadFile, so both would share one file when
		// writing to the same folder.
		File localTempFile = new File(localPath + "/temp");

		try {
			URL url = new URL(httpUrl);

			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				if (conn == null) {
					return success;
				}

				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				// For an error status, getInputStream throws IOException, which the catch below
				// turns into a false result.
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(localTempFile);
				
				byte[] buf = new byte[1024];
				int numRead;
				double count = 0;
				int responseCode = conn.getResponseCode();
				if (responseCode >= 400) { // 请求地址出错了 404
				} else {
					while (((count <= 100) && (is != null))
							&& (numRead = is.read(buf)) > 0) {
						fos.write(buf, 0, numRead);
					}

				}

				conn.disconnect();
				fos.flush();
				fos.close();
				is.close();
				
				File localFile = new File(localPath + "/" + fileName);
				localTempFile.renameTo(localFile);
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
}
