/*
 * Shows notification records in the reverse of the order they are handed in, one row each with
 * title, content and time.
 */
package com.selrelio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.model.BPushNotificationBean;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.Collections;

public class PushRecordAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<BPushNotificationBean> pushList;
	
	public PushRecordAdapter(Context context, ArrayList<BPushNotificationBean> pushList) {
		this.context = context;
		setPushList(pushList);
	}
	
	/**
	 * A null list becomes an empty one. Otherwise the caller's own list is kept and reversed in
	 * place, so the caller sees the new order, and passing the same list twice restores the first
	 * order.
	 */
	public void setPushList(ArrayList<BPushNotificationBean> pushList) {
		if(pushList == null) {
			this.pushList = new ArrayList<BPushNotificationBean>();
		}else {
			this.pushList = pushList;
			Collections.reverse(this.pushList);    //将Push List中的数据倒排
		}
	}

	@Override
	public int getCount() {
		return pushList.size();
	}

	@Override
	public BPushNotificationBean getItem(int position) {
		// With no records this returns a blank bean instead of indexing an empty list. With
		// records, an out-of-range position still throws.
		return getCount() == 0 ? new BPushNotificationBean() : pushList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null) {
			vh = new ViewHolder();
			// Passing the parent with attach set to false gives the row layout params from the
			// list without attaching it; the list attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push_record, parent, false);
			vh.pushContent = (TextView) convertView.findViewById(R.id.tv_item_push_record_content);
			vh.pushTime = (TextView) convertView.findViewById(R.id.tv_item_push_rocord_time);
			vh.pushTitle = (TextView) convertView.findViewById(R.id.tv_item_push_record_title);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		BPushNotificationBean pushBean = getItem(position);
		vh.pushContent.setText(pushBean.getPushContent());
		vh.pushTitle.setText(pushBean.getPushTitle());
		vh.pushTime.setText(pushBean.getPushTime());
		return convertView;
	}

	class ViewHolder {
		private TextView pushContent, pushTime, pushTitle;
	}
	
}
