/*
 * Stand-in for the camera SDK's NativeCaller (on a device, a native P2P library that reaches the
 * network camera by its device id). There is no camera here, so this class plays the camera of every
 * well-formed device id (letters, digits and '-', like the Video table's UID):
 * - StartPPPP reports CONNECTING, then ONLINE, or INVALID_ID for a malformed id; user and password go
 *   unchecked (the app never passes them empty, and there is no camera password to hold them against);
 * - StartPPPPLivestream, once ONLINE, sends a placeholder picture (one solid colour, taken from the
 *   device id) every FRAME_INTERVAL ms until StopPPPPLivestream or StopPPPP.
 * Reports go to the object given to PPPPSetCallbackContext the way the native library calls back into
 * Java, by method name, on the stand-in's own threads:
 *   PPPPStatusNotify(String did, int status)      status: 0 CONNECTING, 1 ONLINE, 2 INVALID_ID
 *   VideoData(String did, byte[] rgb, int width, int height)   rgb: 3 bytes (R, G, B) per pixel
 * No call throws.
 */
package vstc2.nativecaller;

import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class NativeCaller {
	private static final String TAG = "NativeCaller";
	private static final int STATUS_CONNECTING = 0;
	private static final int STATUS_ONLINE = 1;
	private static final int STATUS_INVALID_ID = 2;
	private static final long CONNECT_TIME = 300;
	private static final long FRAME_INTERVAL = 200;
	private static final int FRAME_WIDTH = 320;
	private static final int FRAME_HEIGHT = 240;

	private static volatile Object callbackContext;
	/** device id -> STATUS_CONNECTING or STATUS_ONLINE, while a session is open */
	private static final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** device id -> the thread sending its pictures */
	private static final Map<String, Thread> streams = new HashMap<String, Thread>();

	/** Where the reports go (the app's BridgeService); null stops them. */
	public static void PPPPSetCallbackContext(Object context) {
		callbackContext = context;
	}

	/** Sets up the P2P library with its server string; the stand-in's network needs no set-up. */
	public static void PPPPInitial(String server) {
	}

	/** 1 when a network interface other than loopback is up, else 0. */
	public static int PPPPNetworkDetect() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (ni.isUp() && !ni.isLoopback()) {
					return 1;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "PPPPNetworkDetect", e);
		}
		return 0;
	}

	public static void StartPPPP(final String did, String user, String pwd) {
		synchronized (NativeCaller.class) {
			sessions.put(did, STATUS_CONNECTING);
		}
		Thread connect = new Thread() {
			@Override
			public void run() {
				notifyStatus(did, STATUS_CONNECTING);
				try {
					sleep(CONNECT_TIME);
				} catch (InterruptedException e) {
					return;
				}
				int status = did.matches("[A-Za-z0-9-]+") ? STATUS_ONLINE : STATUS_INVALID_ID;
				synchronized (NativeCaller.class) {
					// StopPPPP came first: nothing to report
					if (!Integer.valueOf(STATUS_CONNECTING).equals(sessions.get(did))) {
						return;
					}
					if (status == STATUS_ONLINE) {
						sessions.put(did, STATUS_ONLINE);
					} else {
						sessions.remove(did);
					}
				}
				notifyStatus(did, status);
			}
		};
		connect.setDaemon(true);
		connect.start();
	}

	/** Starts the pictures of an ONLINE camera; the stand-in has one stream, whatever the type. */
	public static synchronized void StartPPPPLivestream(final String did, int streamType) {
		if (!Integer.valueOf(STATUS_ONLINE).equals(sessions.get(did)) || streams.containsKey(did)) {
			return;
		}
		Thread stream = new Thread() {
			@Override
			public void run() {
				byte[] rgb = picture(did);
				while (isStreaming(did, this)) {
					Object target = callbackContext;
					if (target != null) {
						callBack(target, "VideoData", new Class<?>[] { String.class, byte[].class, int.class, int.class },
								did, rgb, FRAME_WIDTH, FRAME_HEIGHT);
					}
					try {
						sleep(FRAME_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		stream.setDaemon(true);
		streams.put(did, stream);
		stream.start();
	}

	public static synchronized void StopPPPPLivestream(String did) {
		streams.remove(did);
	}

	public static synchronized void StopPPPP(String did) {
		streams.remove(did);
		sessions.remove(did);
	}

	private static synchronized boolean isStreaming(String did, Thread thread) {
		return streams.get(did) == thread;
	}

	/** One solid colour per device id, kept mid-bright so it shows. */
	private static byte[] picture(String did) {
		int color = (did.hashCode() & 0x7F7F7F) | 0x404040;
		byte[] rgb = new byte[FRAME_WIDTH * FRAME_HEIGHT * 3];
		for (int i = 0; i < rgb.length; i += 3) {
			rgb[i] = (byte) (color >> 16);
			rgb[i + 1] = (byte) (color >> 8);
			rgb[i + 2] = (byte) color;
		}
		return rgb;
	}

	private static void notifyStatus(String did, int status) {
		Object target = callbackContext;
		if (target != null) {
			callBack(target, "PPPPStatusNotify", new Class<?>[] { String.class, int.class }, did, status);
		}
	}

	private static void callBack(Object target, String method, Class<?>[] types, Object... args) {
		try {
			target.getClass().getMethod(method, types).invoke(target, args);
		} catch (Exception e) {
			Log.w(TAG, method, e);
		}
	}
}
