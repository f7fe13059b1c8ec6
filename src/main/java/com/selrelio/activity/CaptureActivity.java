/*
 * Scans a QR code with camera 0 and returns its text. The camera is opened in onResume and
 * released in onPause. The preview is attached to the surface by whichever of openCamera and
 * surfaceCreated runs second. Frames are requested one at a time through the one-shot callback,
 * and each is decoded on its own thread. That thread posts the result to the main-thread handler,
 * which either finishes with the text or asks for another frame.
 */
package com.selrelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.smart.home.v4_pad.R;

/**
 * @ClassName: CaptureActivity.java
 * @Description: (扫描二维码: 摄像头预览帧交给zxing解码, 结果放在extra "result"中返回RESULT_OK)
 * Frames come one at a time through the one-shot preview callback; each is decoded on a worker
 * thread, and a frame without a code asks for the next one.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "zzz.CaptureActivity";

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so openCamera knows whether the
	 * holder can already be given to the camera.
	 */
	private boolean hasSurface = false;
	private int previewWidth;
	private int previewHeight;
	private final QRCodeReader reader = new QRCodeReader();

	/**
	 * Created on the main thread, so decode results are handled there; success ends the activity
	 * and failure restarts the frame request.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				Intent data = new Intent();
				data.putExtra("result", (String) msg.obj);
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.decode_failed:
				requestFrame();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The surface callback is registered only while the activity is resumed, the same span in
		// which the camera is held.
		surfaceHolder.addCallback(this);
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceHolder.removeCallback(this);
		closeCamera();
	}

	/**
	 * The preview runs once the surface is there (surfaceCreated gives it to the camera).
	 */
	private void openCamera() {
		try {
			// Any failure here, including camera 0 not opening, goes to the catch, which releases
			// what was opened and finishes without setting a result.
			camera = Camera.open(0);
			if (hasSurface) {
				camera.setPreviewDisplay(surfaceHolder);
			}
			// Read once per open; every frame is decoded with this size.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.startPreview();
			// Starts the frame chain; after this, a new frame is requested only when a decode
			// fails.
			requestFrame();
		} catch (Exception e) {
			// 没有可用的摄像头
			Log.e(TAG, "open camera", e);
			closeCamera();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Detaches the preview callback before stopping and releasing; camera is then null, so
			// repeated calls do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestFrame() {
		// Does nothing once the camera is closed, so a decode failure that arrives after onPause
		// leaves it alone.
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Copied into finals for the decode thread.
		final int width = previewWidth;
		final int height = previewHeight;
		new Thread() {
			@Override
			public void run() {
				Message msg;
				try {
					// NV21: the first width * height bytes are the luminance
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
							height, false);
					String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
					msg = handler.obtainMessage(R.id.decode_succeeded, text);
				} catch (Exception e) {
					// Any exception, including zxing not finding a code, counts as a failed frame
					// and leads to a new request.
					msg = handler.obtainMessage(R.id.decode_failed);
				}
				msg.sendToTarget();
			}
		}.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			try {
				// Covers the case where the camera opened before the surface existed.
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				Log.e(TAG, "preview display", e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
