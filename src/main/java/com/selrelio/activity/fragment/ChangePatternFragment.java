/*
 * First step of changing the gesture password: the user draws the old pattern on a
 * LocusPasswordView, and its MD5 hash is compared with Constants.PATTERN_PASSWORD. A match
 * replaces this screen with FirstPatternFragment. A mismatch or drawing error shows a red warning
 * that a Handler resets after one second. The bottom text opens ForgetPatternFragment on the back
 * stack, and the back icon pops the back stack through MainActivity.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class ChangePatternFragment extends Fragment {

	private MainActivity activity;
	private FragmentManager manager;
	private FragmentTransaction ft;
	private TextView tvFragmentTitle;
	private TextView tvMsg;

	// 手势密码输入界面
	private LocusPasswordView mLocusView;

	private Handler mHandler;

	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pattern, container,
				false);
		// init must run first because initView reads activity for the title and back action.
		init();
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any pending title reset so it cannot run against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void init() {
		activity = (MainActivity) getActivity();
		manager = getFragmentManager();
		ft = manager.beginTransaction();
		mHandler = new Handler();

		type = activity.getPatternType();
	}

	private void initView(View v) {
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
		mLocusView
				.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {

					@Override
					public void onError(String error) {
						showDisparity();
					}

					@Override
					public void onComplete(String password) {
						Log.d("zzz", "ChangePattern completed");
						// Only hashes are compared; the drawn pattern string is not kept.
						if (MD5Util.generateMD5(password).equals(
								Constants.PATTERN_PASSWORD)) {
							setFirstFragment();
						} else {
							mLocusView.markError();
							showDisparity();
						}
					}
				});

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bottom_text:
				// 忘记手势密码
				setForgetFragment();
				break;
			case R.id.btn_main_back:
				activity.popBackStack();
				break;
			default:
				break;
			}
		}
	};

	private void setFirstFragment() {
		FirstPatternFragment fragment = new FirstPatternFragment();
		// 每个事务只能提交一次
		ft = manager.beginTransaction();
		// This replacement is not added to the back stack, so Back does not undo it.
		ft.replace(R.id.main_frame, fragment);
		ft.commit();
	}

	// 设置忘记手势密码
	private void setForgetFragment() {
		ForgetPatternFragment fragment = new ForgetPatternFragment();
		ft = manager.beginTransaction();
		// Hiding keeps this check screen alive beneath the forgot-password screen, and Back shows
		// it again.
		ft.hide(this);
		ft.add(R.id.main_frame, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	// 原密码错误
	private void showDisparity() {
		// 提示
		tvFragmentTitle.setText(getString(R.string.error_pattern_password));
		tvFragmentTitle.setTextColor(Color.RED);
		// Each error queues its own reset, so the title returns to the prompt one second after
		// each error.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tvFragmentTitle
						.setText(getString(R.string.enter_old_pattern_password));
				tvFragmentTitle.setTextColor(Color.BLACK);
			}
		}, 1000);

	}

}
