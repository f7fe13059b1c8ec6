/*
 * Checks the frame layout SmartMessageOut builds, and that EventCenter stops delivering once a
 * listener's source is removed. open takes a frame apart into four marker bytes, a big-endian
 * length of the rest, and Base64 text. It decrypts that text with AES in ECB mode with PKCS5
 * padding and reads the result as GBK.
 */
package com.selrelio.comm;

import static org.junit.Assert.assertEquals;

import com.selrelio.comm.event.EventCenter;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SmartMessageOutTest {

	/** Checks the marker and the length, and returns the decrypted text. */
	private static String open(byte[] frame, char marker) throws Exception {
		for (int i = 0; i < 4; i++) {
			assertEquals(marker, (char) frame[i]);
		}
		// Each byte is masked with 0xff before shifting so that a negative byte does not
		// sign-extend. For example, bytes 0, 0, 1, 4 give a length of 260.
		int length = (frame[4] & 0xff) << 24 | (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8 | (frame[7] & 0xff);
		assertEquals(frame.length - 8, length);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes("GBK"), "AES"));
		byte[] text = Base64.getDecoder().decode(Arrays.copyOfRange(frame, 8, frame.length));
		return new String(cipher.doFinal(text), "GBK");
	}

	@Test
	public void framesCarryMarkerLengthAndTheEncryptedText() throws Exception {
		// The expected login text embeds Constants.IMEI, so it is set first.
		Constants.IMEI = "HOST01";
		assertEquals("*HA*1*HOST01*ACCESS*CHECK*用户*" + MD5Util.generateMD5("123456") + "*NULL#",
				open(SmartMessageOut.getLoginMsg("用户", "123456"), '#'));
		String command = "*HA*2*HOST01*COMMAND*2*10*1*255#";
		assertEquals(command, open(SmartMessageOut.getMessageBuf(command), '*'));
	}

	@Test
	public void eventCenterDeliversToARegisteredListenerUntilItsSourceIsRemoved() {
		final List<String> got = new ArrayList<String>();
		Object source = new Object();
		EventCenter.addListenerWithSource(source, new IMessageEvent() {
			@Override
			public void onReceiveMessage(String message) {
				got.add(message);
			}
		});
		EventCenter.notifyEvent(IMessageEvent.class, 4097, "first");
		// Removing the source drops its listener, so "second" is never delivered.
		EventCenter.removeSource(source);
		EventCenter.notifyEvent(IMessageEvent.class, 4097, "second");
		assertEquals(Arrays.asList("first"), got);
	}
}
