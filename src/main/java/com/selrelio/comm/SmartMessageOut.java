/*
 * Builds the binary frames sent to the controller. The command text is encrypted with AES under a
 * fixed key via AesUtil, then prefixed with four marker bytes and a four-byte big-endian length.
 * Login frames use '#' markers and all other commands use '*'. Both builders return null if
 * encryption throws.
 */
package com.selrelio.comm;

import android.util.Log;

import com.selrelio.utils.AesUtil;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;

public class SmartMessageOut {
    private static final String key = "AES_KEY_16_BYTES";

    public static byte[] getLoginMsg(String user, String password) {
        // Resets the command counter so the login carries UID 1, then leaves Constants.UID at 2
        // for the next command. The password is sent only as its MD5 hash.
        Constants.UID = 1;
        String msg = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*ACCESS*CHECK*" + user + "*" + MD5Util.generateMD5(password) + "*NULL#";
        Log.d("getLoginMsg", "user = " + user);

        byte[] buffer = null;
        Constants.UID++;

        try {
            String ret_message = AesUtil.Encrypt(msg, key);

            int message_lenght = ret_message.length();
            // Eight header bytes come before the payload. For a 44-char payload, bytes 4 to 7 are
            // 0, 0, 0, 44.
            buffer = new byte[message_lenght + 8];

            // 4 marker bytes followed by the big-endian payload length
            buffer[0] = (byte) '#';
            buffer[1] = (byte) '#';
            buffer[2] = (byte) '#';
            buffer[3] = (byte) '#';

            buffer[4] = (byte) (message_lenght >> 24 & 0xff);
            buffer[5] = (byte) (message_lenght >> 16 & 0xff);
            buffer[6] = (byte) (message_lenght >> 8 & 0xff);
            buffer[7] = (byte) (message_lenght & 0xff);

            // Each char of the encrypted text is narrowed to one byte, so the length header counts
            // chars.
            for (int i = 0; i < ret_message.length(); i++) {
                int temp = ret_message.charAt(i);
                buffer[i + 8] = (byte) temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }


    /**
     * Uses the same framing as getLoginMsg with '*' markers and leaves Constants.UID alone, since
     * sendMsg manages it.
     */
    public static byte[] getMessageBuf(String message) {
        byte[] buffer = null;

        try {
            String ret_message = AesUtil.Encrypt(message, key);

            int message_lenght = ret_message.length();
            buffer = new byte[message_lenght + 8];

            // 4 marker bytes followed by the big-endian payload length
            buffer[0] = (byte) '*';
            buffer[1] = (byte) '*';
            buffer[2] = (byte) '*';
            buffer[3] = (byte) '*';

            buffer[4] = (byte) (message_lenght >> 24 & 0xff);
            buffer[5] = (byte) (message_lenght >> 16 & 0xff);
            buffer[6] = (byte) (message_lenght >> 8 & 0xff);
            buffer[7] = (byte) (message_lenght & 0xff);

            for (int i = 0; i < ret_message.length(); i++) {
                int temp = ret_message.charAt(i);
                buffer[i + 8] = (byte) temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;

    }
}
