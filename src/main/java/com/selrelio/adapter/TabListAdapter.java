/*
 * Feeds the tab list from a private copy of Tab objects. Each row shows the tab text and either
 * the pressed or the normal icon, depending on isTouch. Rows are recycled through a view holder
 * stored in the view's tag.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.model.Tab;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页左侧标签栏, 选中的标签显示按下图标
 * 
 * */
public class TabListAdapter extends BaseAdapter {

	private Context context;
	private List<Tab> tabs = new ArrayList<Tab>();

	public TabListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 替换全部标签(保存自己的副本), 调用者需 notifyDataSetChanged
	 * */
	public void addAll(List<Tab> list) {
		// Clearing first makes this a replacement, not an append; later changes to the caller's
		// list do not reach the adapter.
		tabs.clear();
		tabs.addAll(list);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Tab getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TabViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_list, null);
			viewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.item_tag_parent);
			// 标签高度由主页按屏幕宽度算出(Constants.tabHeight)
			if (Constants.tabHeight > 0) {
				viewHolder.llParent.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, Constants.tabHeight));
			}
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.icon_tag);
			viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TabViewHolder) convertView.getTag();
		}
		Tab tab = getItem(position);
		viewHolder.ivIcon.setImageResource(tab.isTouch() ? tab.getIconPress() : tab.getIconNormal());
		viewHolder.tvText.setText(tab.getText());
		return convertView;
	}

	class TabViewHolder {
		LinearLayout llParent;
		ImageView ivIcon;
		TextView tvText;
	}
}
