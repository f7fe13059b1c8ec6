/*
 * Passes camera SDK callbacks on to one registered listener. The service hands itself to
 * NativeCaller on create and clears that on destroy; in between, connection states go through
 * unchanged and RGB frames are turned into bitmaps.
 */
package com.selrelio.vstar;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import vstc2.nativecaller.NativeCaller;

/**
 * 视频监控服务: 摄像头SDK的回调(连接状态、视频画面)经此转给监控界面。
 * The SDK calls PPPPStatusNotify and VideoData on its own threads.
 */
public class BridgeService extends Service {
	/** 连接状态, 由PPPPStatusNotify报告 */
	public static final int PPPP_STATUS_CONNECTING = 0;
	public static final int PPPP_STATUS_ON_LINE = 1;
	public static final int PPPP_STATUS_INVALID_ID = 2;
	public static final int PPPP_STATUS_USER_PWD_ERROR = 3;

	/**
	 * volatile because setCameraInterface and the SDK callback threads reach it from different
	 * threads.
	 */
	private static volatile CameraInterface cameraInterface;

	public interface CameraInterface {
		void onCameraStatus(String did, int status);

		void onCameraPicture(String did, Bitmap bitmap);
	}

	public static void setCameraInterface(CameraInterface ci) {
		cameraInterface = ci;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NativeCaller.PPPPSetCallbackContext(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NativeCaller.PPPPSetCallbackContext(null);
	}

	/** SDK回调: 连接状态 */
	public void PPPPStatusNotify(String did, int status) {
		// Read once into a local, so a listener cleared between the check and the call cannot
		// cause a NullPointerException.
		CameraInterface ci = cameraInterface;
		if (ci != null) {
			ci.onCameraStatus(did, status);
		}
	}

	/** SDK回调: 一帧画面, 每个像素3个字节(R, G, B) */
	public void VideoData(String did, byte[] rgb, int width, int height) {
		CameraInterface ci = cameraInterface;
		if (ci == null) {
			return;
		}
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Packs three bytes into one opaque ARGB int; bytes 10, 20, 30 give 0xFF0A141E. rgb
			// must hold at least 3 * width * height bytes.
			pixels[i] = 0xFF000000 | (rgb[3 * i] & 0xFF) << 16 | (rgb[3 * i + 1] & 0xFF) << 8 | (rgb[3 * i + 2] & 0xFF);
		}
		ci.onCameraPicture(did, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}
}
