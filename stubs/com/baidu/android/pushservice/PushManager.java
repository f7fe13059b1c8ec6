/*
 * Stand-in for the push service SDK's PushManager. There is no push server here: startWork has
 * nothing to bind to and only logs (the app's onBind does nothing), and the app's tags are kept on
 * this device (SharedPreferences "push_stand_in", the tags joined by commas). The result of each tag
 * call goes to the app's registered PushMessageReceivers as a broadcast with
 * PushMessageReceiver.ACTION_RECEIVE, the way the SDK reports it; with no server, setting or deleting
 * a tag always succeeds.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

public class PushManager {
	private static final String PREFS = "push_stand_in";
	private static final String KEY_TAGS = "tags";

	/**
	 * loginType and apiKey are only logged. The SDK's startWork binds with them and answers
	 * through onBind, which nothing shown here ever calls.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d("PushManager", "startWork " + apiKey);
	}

	/** The tags set so far go to onListTags. */
	public static void listTags(Context context) {
		report(context, PushMessageReceiver.METHOD_LIST_TAGS, loadTags(context));
	}

	public static void setTags(Context context, List<String> tags) {
		changeTags(context, tags, true);
	}

	public static void delTags(Context context, List<String> tags) {
		changeTags(context, tags, false);
	}

	private static void changeTags(Context context, List<String> tags, boolean add) {
		LinkedHashSet<String> kept = loadTags(context);
		if (add) {
			kept.addAll(tags);
		} else {
			kept.removeAll(tags);
		}
		prefs(context).edit().putString(KEY_TAGS, TextUtils.join(",", kept)).commit();
		report(context, add ? PushMessageReceiver.METHOD_SET_TAGS : PushMessageReceiver.METHOD_DEL_TAGS, tags);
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

	private static void report(Context context, String method, Collection<String> tags) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(tags));
		context.sendBroadcast(intent);
	}
}
