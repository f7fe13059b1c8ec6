// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialog): the dialog that listens
// and hands over what was said. Here the user types the phrase that stands for what was said; OK hands
// it to the listener as one result in the recognizer's JSON shape ({"ws":[{"cw":[{"w":phrase}]}]}, the
// part the app reads; isLast true). An empty phrase ends in onError with code 10118 (nothing was said).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

	private static final int ERROR_NO_SPEECH = 10118;

	private RecognizerDialogListener listener;
	private EditText etPhrase;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		setTitle("请说话");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		etPhrase = new EditText(context);
		etPhrase.setHint("输入您要说的话");
		layout.addView(etPhrase);
		Button btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishListening();
			}
		});
		layout.addView(btnOk);
		setContentView(layout);
		// onInit always gets SUCCESS before the constructor returns, whereas the SDK can report
		// failure codes here.
		if (initListener != null) {
			initListener.onInit(ErrorCode.SUCCESS);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		etPhrase.setText("");
		super.show();
	}

	private void finishListening() {
		String phrase = etPhrase.getText().toString().trim();
		dismiss();
		if (listener == null) {
			return;
		}
		if (phrase.length() == 0) {
			listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话"));
			return;
		}
		try {
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", phrase)));
			JSONObject result = new JSONObject().put("ws", new JSONArray().put(ws));
			listener.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			listener.onError(new SpeechError(ERROR_NO_SPEECH, e.toString()));
		}
	}
}
