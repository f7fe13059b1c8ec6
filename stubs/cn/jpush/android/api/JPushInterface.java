// Stand-in for the JPush push service's client API (cn.jpush.android.api.JPushInterface): there is
// no push server here, so each call only logs what it was given and never throws.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	/**
	 * The SDK's setSilenceTime holds back notifications during that span. Here nothing is held
	 * back.
	 */
	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		Log.d(TAG, "setSilenceTime " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}
}
