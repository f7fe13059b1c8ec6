/*
 * Encrypts text with AES under a key given as text, and returns the ciphertext as one Base64 line.
 */
package com.selrelio.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	/**
	 * AES/ECB/PKCS5Padding 加密，密钥和明文按GBK编码，结果为不换行的Base64文本（ASCII）
	 */
	public static String Encrypt(String text, String key) throws Exception {
		// The key's GBK bytes must have an AES key length (16, 24 or 32 bytes), or init throws
		// InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("GBK"), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encrypted = cipher.doFinal(text.getBytes("GBK"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
