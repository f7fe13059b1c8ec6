/*
 * Extracts every entry of a zip file under a target directory, creating folders as needed and
 * overwriting files that already exist.
 */
package com.selrelio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtil {

	/**
	 * 把zip文件解压到destDir，成功返回true。
	 */
	public static boolean unZip(String zipPath, String destDir) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// An entry can come without a directory entry for its folder, so the parent path
				// is created before writing.
				file.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(file);
				try {
					int len;
					// read returns -1 at the end of the current entry, which ends this loop before
					// getNextEntry moves on.
					while ((len = zis.read(buffer)) > 0) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
			}
			// Any IOException, including a missing zip, yields false; files written before it stay
			// on disk.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
