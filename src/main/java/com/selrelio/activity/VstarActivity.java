/*
 * SDK callbacks reach this activity through BridgeService once it is registered. They are kept
 * only when their did matches, and are passed to the handler so the status text and the picture
 * change on the UI thread. The stream is started from the handler when the online status comes in,
 * so it never starts before the connection is up.
 */
package com.selrelio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.model.DeviceBean;
import com.selrelio.vstar.BridgeService;
import com.selrelio.vstar.SystemValue;
import com.smart.home.v4_pad.R;

import vstc2.nativecaller.NativeCaller;

/**
 * 视频监控: 用SystemValue中的设备ID、用户名和密码连接摄像头, 显示连接状态和摄像头发来的画面,
 * 离开时停止视频流并断开连接。
 */
public class VstarActivity extends Activity implements BridgeService.CameraInterface {
	private static final int MSG_STATUS = 0;
	private static final int MSG_PICTURE = 1;
	/** 主码流 */
	private static final int STREAM_MAIN = 10;

	private ImageView ivVideo;
	private TextView tvState;
	private DeviceBean currentDevice;
	/**
	 * Taken from SystemValue, not from the intent; the intent's device supplies only the name in
	 * the status text.
	 */
	private String did;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_STATUS:
				showStatus(msg.arg1);
				// 在线后开始接收视频
				if (msg.arg1 == BridgeService.PPPP_STATUS_ON_LINE) {
					// Runs each time an online status arrives.
					NativeCaller.StartPPPPLivestream(did, STREAM_MAIN);
				}
				break;
			case MSG_PICTURE:
				ivVideo.setImageBitmap((Bitmap) msg.obj);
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
		setContentView(R.layout.activity_vstar);
		currentDevice = (DeviceBean) getIntent().getSerializableExtra("extra_currentDevice");
		did = SystemValue.deviceId;
		ivVideo = (ImageView) findViewById(R.id.vedioview);
		tvState = (TextView) findViewById(R.id.tv_state);
		// Shows the connecting text before the first callback.
		showStatus(BridgeService.PPPP_STATUS_CONNECTING);

		BridgeService.setCameraInterface(this);
		NativeCaller.StartPPPP(did, SystemValue.deviceName, SystemValue.devicePass);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters before stopping, so the stop calls run with this activity no longer set as
		// the camera interface.
		BridgeService.setCameraInterface(null);
		NativeCaller.StopPPPPLivestream(did);
		NativeCaller.StopPPPP(did);
	}

	private void showStatus(int status) {
		int text;
		switch (status) {
		case BridgeService.PPPP_STATUS_CONNECTING:
			text = R.string.pppp_status_connecting;
			break;
		case BridgeService.PPPP_STATUS_ON_LINE:
			text = R.string.pppp_status_online;
			break;
		case BridgeService.PPPP_STATUS_INVALID_ID:
			text = R.string.pppp_status_invalid_id;
			break;
		case BridgeService.PPPP_STATUS_USER_PWD_ERROR:
			text = R.string.pppp_status_pwd_error;
			break;
		default:
			text = R.string.pppp_status_unknown;
			break;
		}
		// Codes not listed fall back to the unknown text.
		tvState.setText(currentDevice.getDeviceName() + "  " + getString(text));
	}

	/** SDK线程上的回调, 转到界面线程 */
	@Override
	public void onCameraStatus(String did, int status) {
		if (did != null && did.equals(this.did)) {
			// The status travels in arg1.
			handler.obtainMessage(MSG_STATUS, status, 0).sendToTarget();
		}
	}

	@Override
	public void onCameraPicture(String did, Bitmap bitmap) {
		if (did != null && did.equals(this.did)) {
			handler.obtainMessage(MSG_PICTURE, bitmap).sendToTarget();
		}
	}
}
