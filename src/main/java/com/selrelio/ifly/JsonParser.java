/*
 * Turns a dictation result JSON into plain text by taking only the first candidate of each
 * segment.
 */
package com.selrelio.ifly;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析语音听写的结果
 */
public class JsonParser {

	/**
	 * 把 ws[i].cw[0].w 依次连起来；输入不对时返回""
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only cw[0] is read; for example, segments whose w values are "turn" and "on"
				// join to "turnon", with no space.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return ret.toString();
	}
}
