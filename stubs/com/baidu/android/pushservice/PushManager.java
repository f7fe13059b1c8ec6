/*
 * Stand-in for the push service SDK's PushManager. There is no push server here: the app's tags are
 * kept on this device (SharedPreferences "push_stand_in", the tags joined by commas), and the result
 * of each call goes to the app's registered PushMessageReceivers as a broadcast with
 * PushMessageReceiver.ACTION_RECEIVE, the way the SDK reports it. A tag that is blank or holds a comma
 * fails; every other tag is set or deleted.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

public class PushManager {
	private static final String PREFS = "push_stand_in";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final int ERROR_BIND = 10001;
	private static final int ERROR_TAGS = 10002;

	/** Binds with the app's api key (the manifest's meta-data); the result goes to onBind. */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = prefs(context);
		String channelId = sp.getString(KEY_CHANNEL_ID, null);
		if (channelId == null) {
			channelId = UUID.randomUUID().toString();
			sp.edit().putString(KEY_CHANNEL_ID, channelId).commit();
		}
		Intent intent = result(context, PushMessageReceiver.METHOD_BIND, TextUtils.isEmpty(apiKey) ? ERROR_BIND : 0);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, channelId);
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		context.sendBroadcast(intent);
	}

	/** The tags set so far go to onListTags. */
	public static void listTags(Context context) {
		Intent intent = result(context, PushMessageReceiver.METHOD_LIST_TAGS, 0);
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(loadTags(context)));
		context.sendBroadcast(intent);
	}

	public static void setTags(Context context, List<String> tags) {
		changeTags(context, tags, true);
	}

	public static void delTags(Context context, List<String> tags) {
		changeTags(context, tags, false);
	}

	private static void changeTags(Context context, List<String> tags, boolean add) {
		LinkedHashSet<String> kept = loadTags(context);
		ArrayList<String> success = new ArrayList<String>();
		ArrayList<String> fail = new ArrayList<String>();
		if (tags != null) {
			for (String tag : tags) {
				if (tag == null || tag.trim().length() == 0 || tag.contains(",")) {
					fail.add(tag);
					continue;
				}
				if (add) {
					kept.add(tag);
				} else {
					kept.remove(tag);
				}
				success.add(tag);
			}
		}
		prefs(context).edit().putString(KEY_TAGS, TextUtils.join(",", kept)).commit();
		Intent intent = result(context, add ? PushMessageReceiver.METHOD_SET_TAGS : PushMessageReceiver.METHOD_DEL_TAGS,
				fail.isEmpty() ? 0 : ERROR_TAGS);
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, success);
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, fail);
		context.sendBroadcast(intent);
	}

	private static LinkedHashSet<String> loadTags(Context context) {
		String saved = prefs(context).getString(KEY_TAGS, "");
		LinkedHashSet<String> tags = new LinkedHashSet<String>();
		if (saved.length() > 0) {
			tags.addAll(Arrays.asList(saved.split(",")));
		}
		return tags;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static Intent result(Context context, String method, int errorCode) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		return intent;
	}
}
