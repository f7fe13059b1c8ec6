/*
 * Shows areas in a flat list, one row each with a defence-set or defence-cancel icon, the area
 * name, and ON and OFF buttons that send a delayed security command through SmartComm. Unlike the
 * expandable adapter, a click does not change the cached alarm state, so the icon shows whatever
 * state the data last carried.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.comm.SmartComm;
import com.selrelio.model.AreaBean;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class SecurityLVAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AreaBean> areaBeans;

	public SecurityLVAdapter(Context context, ArrayList<AreaBean> areaBeans) {
		this.context = context;
		setAreaBeans(areaBeans);
	}

	/**
	 * Null becomes an empty list. Otherwise the caller's list is kept by reference, and observers
	 * are not notified.
	 */
	public void setAreaBeans(ArrayList<AreaBean> areaBeans) {
		if (areaBeans == null) {
			this.areaBeans = new ArrayList<AreaBean>();
		} else {
			this.areaBeans = areaBeans;
		}
	}

	@Override
	public int getCount() {
		return areaBeans.size();
	}

	@Override
	public AreaBean getItem(int position) {
		return areaBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SecurityNoParentViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SecurityNoParentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_security_noparent, parent, false);

			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_item_security_noparent_icon);
			viewHolder.tvAreaName = (TextView) convertView
					.findViewById(R.id.tv_item_security_noparent_name);
			viewHolder.btnON = (Button) convertView
					.findViewById(R.id.btn_item_security_noparent_on);
			viewHolder.btnOFF = (Button) convertView
					.findViewById(R.id.btn_item_security_noparent_off);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SecurityNoParentViewHolder) convertView.getTag();
		}

		// Alarm state 1 shows the defence-set icon; any other value shows the defence-cancel one.
		if (getItem(position).getAlarmState() == 1) {
			viewHolder.ivIcon.setImageResource(R.drawable.security_defence_set);
		} else {
			viewHolder.ivIcon.setImageResource(R.drawable.security_defence_cancle);
		}

		// Listeners are replaced on every bind and read the item at click time, so a recycled row
		// sends the ID of the area it currently shows.
		viewHolder.btnON.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Command form is *HA*, UID, IMEI, SECURITY, area ID, then ON or OFF and DELAY,
				// star-separated and closed by #.
				String strCmd = "*HA*" + Constants.UID + "*"
						+ Constants.IMEI + "*SECURITY*"
						+ getItem(position).getAreaID() + "*ON*DELAY#";

				SmartComm.getInstance().sendMsg(strCmd);
			}
		});

		viewHolder.btnOFF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strCmd = "*HA*" + Constants.UID + "*"
						+ Constants.IMEI + "*SECURITY*"
						+ getItem(position).getAreaID() + "*OFF*DELAY#";

				SmartComm.getInstance().sendMsg(strCmd);
			}
		});

		viewHolder.tvAreaName.setText(getItem(position).getAreaName());

		return convertView;
	}

	class SecurityNoParentViewHolder {
		ImageView ivIcon;
		TextView tvAreaName;
		Button btnON, btnOFF;
	}

}
