/*
 * Shows the gesture-password settings page. On creation it reads the saved gesture state from
 * ConfigManager and uses it to pick the switch drawable and the label of the change-pattern row. A
 * click on the switch or on that row first stores a pattern mode on the hosting MainActivity and
 * then shows a PatternDialog. That dialog is built once and shares this fragment's Handler. The
 * back arrow swaps this page for SettingFragment in the main frame.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.PatternDialog;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

/**
 * Gesture management page
 */
public class GestureManagementFragment extends Fragment{
	private MainActivity activity;
	private FragmentManager manager;
	private Button btnOpen;
	private LinearLayout llChangePattern;
	private TextView tvChangePattern;
	private PatternDialog patternDialog;
	private Handler handler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gesture_management, container, false);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here, before any view is wired.
		activity = (MainActivity) getActivity();
		manager = activity.getFragmentManager();
		// The Handler binds to the thread running onCreateView, which is the UI thread, and is
		// passed to the dialog when it is first built.
		handler = new Handler();
		initView(view);
		return view;
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> " + "手势密码设置");
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(listener);
		btnOpen = (Button) v.findViewById(R.id.btn_setting_open_pattern);
		btnOpen.setOnClickListener(listener);
		llChangePattern = (LinearLayout) v.findViewById(R.id.ll_setting_change_pattern);
		llChangePattern.setOnClickListener(listener);
		tvChangePattern = (TextView) v.findViewById(R.id.tv_setting_change_pattern);
		// The switch image and the row label are set only here from the stored state, so they stay
		// as drawn until the view is recreated.
		if (ConfigManager.getInstance(activity).getGestureState()) {
			btnOpen.setBackgroundResource(R.drawable.switch_on);
			tvChangePattern.setText(activity.getString(R.string.change_pattern_password));
		} else {
			btnOpen.setBackgroundResource(R.drawable.switch_off);
			tvChangePattern.setText(activity.getString(R.string.close_pattern_message));
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 开关手势密码
			case R.id.btn_setting_open_pattern:
				// When gestures are on, the switch asks for the existing pattern (enter mode).
				// When they are off, it starts setting a new one (open mode). The mode must be
				// stored before show() so it is in place when the dialog appears.
				if (ConfigManager.getInstance(activity).getGestureState()) {
					activity.setPatternType(Constants.ENTER_PATTERN_TYPE);
					showPatternDialog();
				} else {
					activity.setPatternType(Constants.OPEN_PATTERN_TYPE);
					showPatternDialog();
				}
				break;
			case R.id.ll_setting_change_pattern:
				activity.setPatternType(Constants.CHANGE_PATTERN_TYPE);
				showPatternDialog();
				break;
			case R.id.btn_main_back:
				setSettingPatternFragment();
				break;
			}
		}
	};
	
	private void createPatternDialog() {
		// The dialog is built lazily and reused, so every later show() gets the same instance and
		// the Handler it was given the first time.
		if (patternDialog == null) {
			patternDialog = new PatternDialog(activity, handler);
		}
	}

	private void showPatternDialog() {
		createPatternDialog();
		patternDialog.show();
	}

	private void dismissPatternDialog() {
		patternDialog.dismiss();
	}

	/**
	 * Unlike the back action, these helpers hide this fragment and push the new one onto the back
	 * stack, so pressing back brings this page back with its state.
	 */
	private void setFirstPatternFragment() {
		activity.setPatternType(Constants.OPEN_PATTERN_TYPE);
		FirstPatternFragment firstFragment = new FirstPatternFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(this);
		ft.add(R.id.main_frame, firstFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void setEnterPatternFragment() {
		activity.setPatternType(Constants.ENTER_PATTERN_TYPE);
		EnterPatternFragment enterFragment = new EnterPatternFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(this);
		ft.add(R.id.main_frame, enterFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void setChangePatternFragment() {
		activity.setPatternType(Constants.CHANGE_PATTERN_TYPE);
		ChangePatternFragment changePatternFragment = new ChangePatternFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(this);
		ft.add(R.id.main_frame, changePatternFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Replace is used without addToBackStack, so this page is discarded and back navigation does
	 * not return to it.
	 */
	private void setSettingPatternFragment() {
		SettingFragment fragment = new SettingFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.main_frame, fragment);
		ft.commit();
	}
}
