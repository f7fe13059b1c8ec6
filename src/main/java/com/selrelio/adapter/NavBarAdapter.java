/*
 * Feeds a list view with one fixed-height row per navigation entry, each row showing only the
 * entry's name. addAllData replaces the whole backing list and does not notify observers, so the
 * caller triggers the redraw.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.model.NavBar;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.List;

public class NavBarAdapter extends BaseAdapter {

	private Context context;
	private List<NavBar> navBars;
	
	/**
	 * Shared by every row: the fragment height minus 20 dp, split into nine rows. For example, a
	 * height of 900 px at density 2 gives (int)(900 - 40) / 9 = 95 px.
	 */
	private AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) (Constants.mainFragmentHeight - 20.0F * Constants.windowDensity) / 9);
	
	public NavBarAdapter(Context context) {
		this.context = context;
		navBars = new ArrayList<NavBar>();
	}

	public void addAllData(List<NavBar> bars) {
		// Clearing first means each call replaces the entries rather than appending to them. A
		// null list fails at addAll after the old entries are already gone.
		navBars.clear();
		navBars.addAll(bars);
	}

	@Override
	public int getCount() {
		return navBars.size();
	}

	@Override
	public NavBar getItem(int position) {
		return navBars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavBarViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new NavBarViewHolder();
			// Inflating with a null parent drops the root's XML layout params, so the fixed-height
			// lp is set by hand below.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_nav_bar, null);
			viewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_item_list_nav_bar_parent);
			viewHolder.llParent.setLayoutParams(lp);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_item_nav_bar_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NavBarViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(getItem(position).getItemName());
		return convertView;
	}

	class NavBarViewHolder {
		LinearLayout llParent;
		TextView tvName;
	}
	
}
