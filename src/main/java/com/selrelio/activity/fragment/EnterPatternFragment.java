/*
 * Asks for the current gesture pattern and, on a match, turns gesture protection off and returns
 * to GestureManagementFragment. LocusPasswordView reports the drawn pattern, and its MD5 is
 * compared with Constants.PATTERN_PASSWORD. A mismatch or a view error shows a red warning, which
 * a Handler resets after one second. The bottom text opens ForgetPatternFragment, and the same
 * listener also serves the back button.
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
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

public class EnterPatternFragment extends Fragment
{

	private MainActivity activity;
	private FragmentManager manager;
	private FragmentTransaction frt;

	private LocusPasswordView mLocusView;
	private TextView tvFragmentTitle;
	private TextView tvMsg;
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_pattern, container, false);
		init();
		initView(v);
		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Removing every pending callback stops the reset runnable from showDisparity from
		// touching tvFragmentTitle after the view is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void init()
	{
		activity = (MainActivity) getActivity();
		manager = getFragmentManager();
		frt = manager.beginTransaction();
		mHandler = new Handler();
	}

	private void initView(View v)
	{
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> 手势密码设置 --> 修改手势密码");
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(listener);

		tvFragmentTitle = (TextView) v.findViewById(R.id.tv_top_text);
		tvFragmentTitle.setText(getString(R.string.enter_old_pattern_password));
		tvMsg = (TextView) v.findViewById(R.id.tv_bottom_text);
		tvMsg.setText(getString(R.string.forget_pattern_password));
		tvMsg.setOnClickListener(listener);
		mLocusView = (LocusPasswordView) v.findViewById(R.id.locus_pwd_view);

		mLocusView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener()
		{

			@Override
			public void onComplete(String password)
			{
				// Only hashes are compared, so the stored value must be the MD5 of the pattern
				// string; a stored plain pattern would never match.
				if (MD5Util.generateMD5(password).equals(Constants.PATTERN_PASSWORD))
				{
					cancelPatternPassword();

				}
				else
				{
					mLocusView.markError();
					showDisparity();
				}
			}

			@Override
			public void onError(String error)
			{
				showDisparity();
			}
		});
	}

	private void cancelPatternPassword()
	{
		// Gesture protection is disabled in three places: the stored state flag, the stored
		// pattern (cleared), and the in-memory Constants.isGesture. Replace, not add, drops this
		// screen from main_frame.
		ConfigManager.getInstance(activity).setGestureState(false);
		ConfigManager.getInstance(activity).setPatternPassword("");
		Constants.isGesture = false;

		GestureManagementFragment fragment = new GestureManagementFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.main_frame, fragment);
		ft.commit();
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tv_bottom_text:
				setForgetFragment();
				break;
			case R.id.btn_main_back:
				activity.popBackStack();
				break;
			}
		}
	};

	private void setForgetFragment()
	{
		ForgetPatternFragment fragment = new ForgetPatternFragment();
		// A fresh transaction is begun each time, because a FragmentTransaction can be committed
		// only once.
		frt = manager.beginTransaction();
		frt.replace(R.id.main_frame, fragment);
		frt.commit();
	}

	/**
	 * 提示手势密码错误，1秒后恢复提示文字
	 */
	private void showDisparity()
	{
		tvFragmentTitle.setText(getString(R.string.error_pattern_password));
		tvFragmentTitle.setTextColor(Color.RED);
		// Each failure posts its own reset, so two failures 0.5 s apart restore the prompt at 1.0
		// s and again at 1.5 s.
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				tvFragmentTitle.setText(getString(R.string.enter_old_pattern_password));
				tvFragmentTitle.setTextColor(Color.BLACK);
			}
		}, 1000);

	}

}
