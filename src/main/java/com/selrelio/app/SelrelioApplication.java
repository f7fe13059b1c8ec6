/*
 * Application singleton that copies the database file and starts JPush push and the iFlytek speech
 * utility when the app starts. It also resizes an ExpandableListView when a group opens or closes
 * and checks whether the app is in the foreground. Both resize helpers use the same per-child
 * height rule, so expanding and then collapsing the same group restores the original height.
 */
package com.selrelio.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.selrelio.utils.SystemUtil;

import java.util.List;

public class SelrelioApplication extends Application 
{
	public static BaseActivity currentActivity;
	private static SelrelioApplication instance;
	private static final String TAG = "zzz.SelrelioApplication";

	public static SelrelioApplication getInstance() 
	{
		return instance;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Set first so getInstance returns this object for any code run during the rest of
		// startup.
		instance = this;
		// 复制 数据库文件
		SystemUtil systemUtil = new SystemUtil();
		systemUtil.copyDbFile();
		//极光推送
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // A silence window from 00:00 to 23:59 covers the whole day.
        JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
		Log.i("Application.onCreate()", "JPush初始化");
		//讯飞
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

	}

	public void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition)
	{
		// 获取listview的适配器
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter(); 
		if(listAdapter == null)
		{
			return;
		}

		View listItem = listAdapter.getChildView(groupPosition, 0, true, null, listView);
		// measure(0, 0) passes UNSPECIFIED specs, so the child reports its natural height, not one
		// fitted to the list.
		listItem.measure(0, 0); // 计算子项View 的宽高
		int itemHeight = listItem.getMeasuredHeight(); // 子项高度
		int totalHeight = 0; // 展开后需要增加的高度

		for (int i = 0; i < listAdapter.getChildrenCount(groupPosition); i++)
		{
			// Every child is counted at the first child's height plus 2 pixels; for example, 3
			// children at 40 px add 126.
			totalHeight += (itemHeight + 2);
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		Log.d(TAG, "Expand item.height = " + totalHeight);
		// The height is added to the current value, so params.height must already hold an explicit
		// pixel height rather than WRAP_CONTENT or MATCH_PARENT.
		params.height += totalHeight;
		listView.setLayoutParams(params);

	}

	public void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition)
	{
		// 获取listview的适配器
		ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
		if(listAdapter == null)
		{
			return;
		}

		View listItem = listAdapter.getChildView(groupPosition, 0, true, null, listView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		int itemHeight = listItem.getMeasuredHeight(); // 子项高度
		int totalHeight = 0; // 收起后需要减少的高度

		for (int i = 0; i < listAdapter.getChildrenCount(groupPosition); i++)
		{
			totalHeight += (itemHeight + 2);
		}
		Log.d(TAG,"Collapse childCount = " + listAdapter.getChildrenCount(groupPosition));

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// This removes what expanding added only if the group's child count and first child's
		// height have not changed since then.
		params.height -= totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 判断当前应用是否在前台
	 */
	public boolean isTopActivity()
	{
		ActivityManager activityManager = (ActivityManager) SelrelioApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is fetched; the app counts as foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if(tasksInfo.size() > 0)
        {
			if(SelrelioApplication.getInstance().getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName()))
                return true;
        }
        return false;
	}
}
