// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): sets up the speech service
// for the app. There is no speech engine here (RecognizerDialog takes typed text), so this only logs.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		Log.d("SpeechUtility", "createUtility " + params);
		return new SpeechUtility();
	}
}
