/*
 * First step of setting a gesture pattern: the drawn pattern is hashed with MD5 into
 * Constants.TEMP_PATTERN_PASSWORD, and SecondPatternFragment is added on top to continue. The
 * title depends on activity.getPatternType. A view error shows a red prompt, which a Handler
 * resets after one second.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.LocusPasswordView;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

public class FirstPatternFragment extends Fragment
{
	private MainActivity activity;
	private FragmentManager manager;

	private LocusPasswordView passwordView;
	private TextView tvTopText;
	private TextView tvBottomText;
	private Handler mHandler;

	/**
	 * Pattern mode read from the activity; only OPEN_PATTERN_TYPE and CHANGE_PATTERN_TYPE set a
	 * title, and any other value leaves the layout's default text.
	 */
	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_pattern, container, false);
		activity = (MainActivity) getActivity();
		manager = activity.getFragmentManager();
		type = activity.getPatternType();
		mHandler = new Handler();

		initView(v);
		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the pending prompt reset so it cannot run against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView(View v)
	{
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);

		if (type == Constants.OPEN_PATTERN_TYPE)
		{
			tvTitle.setText(activity.getTagTitle() + " --> 手势密码设置 --> 开启手势密码");
		}
		else if (type == Constants.CHANGE_PATTERN_TYPE)
		{
			tvTitle.setText(activity.getTagTitle() + " --> 手势密码设置 --> 修改手势密码");
		}
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				activity.popBackStack();

			}
		});
		tvTopText = (TextView) v.findViewById(R.id.tv_top_text);
		passwordView = (LocusPasswordView) v.findViewById(R.id.locus_pwd_view);
		passwordView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener()
		{
			@Override
			public void onComplete(String password)
			{
				// Only the hash is kept, in a static field, for the following step; this fragment
				// keeps no copy of the pattern.
				Constants.TEMP_PATTERN_PASSWORD = MD5Util.generateMD5(password);
				setSecondFragment();

			}

			@Override
			public void onError(String error)
			{
				tvTopText.setText(getString(R.string.setting_pattern_error));
				tvTopText.setTextColor(Color.RED);
				mHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						tvTopText.setText(getString(R.string.setting_pattern_password));
						tvTopText.setTextColor(Color.BLACK);
					}
				}, 1000);

			}
		});

	}

	private void setSecondFragment()
	{

		FragmentTransaction ft = manager.beginTransaction();
		SecondPatternFragment fragment = new SecondPatternFragment();
		// Hide plus add on the back stack, instead of replace, keeps this fragment and its view
		// alive, so pressing back removes SecondPatternFragment and shows this one again.
		ft.hide(FirstPatternFragment.this);
		ft.add(R.id.main_frame, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

}
