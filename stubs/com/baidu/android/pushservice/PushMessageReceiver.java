/*
 * Stand-in for the push service SDK's PushMessageReceiver. The app extends it and registers it for
 * the SDK's actions; PushManager sends the results of its tag calls with ACTION_RECEIVE and the name
 * of the call in EXTRA_METHOD, and onReceive hands each to its callback (error code 0, no failed
 * tags: the stand-in's tag calls always succeed). Nothing here sends messages or notifications.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	static final String EXTRA_METHOD = "method";
	static final String EXTRA_REQUEST_ID = "request_id";
	static final String EXTRA_TAGS = "tags";

	static final String METHOD_SET_TAGS = "set_tags";
	static final String METHOD_DEL_TAGS = "del_tags";
	static final String METHOD_LIST_TAGS = "list_tags";

	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra(EXTRA_METHOD);
		String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
		List<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
		// Any other method name, or none, is dropped. So onBind, onUnbind, onMessage and the
		// notification callbacks are never called from here, whereas the SDK's receiver dispatches
		// those as well.
		if (METHOD_SET_TAGS.equals(method)) {
			onSetTags(context, 0, tags, new ArrayList<String>(), requestId);
		} else if (METHOD_DEL_TAGS.equals(method)) {
			onDelTags(context, 0, tags, new ArrayList<String>(), requestId);
		} else if (METHOD_LIST_TAGS.equals(method)) {
			onListTags(context, 0, tags, requestId);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public void onCheckBindState(Context context, int errorCode, String requestId, boolean isBound) {
	}

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);
}
