/*
 * Lets the user get past a gesture pattern by typing the account password instead. The input is
 * compared as plain text with Constants.userpwd. On a match, the mode from activity.getPatternType
 * picks the next screen: ENTER_PATTERN_TYPE disables gesture protection and shows
 * GestureManagementFragment, while CHANGE_PATTERN_TYPE and FORGET_PATTERN_TYPE go to
 * FirstPatternFragment to draw a new pattern. One click listener serves the confirm button, the
 * back button and the background layout.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.ImeUtils;
import com.smart.home.v4_pad.R;

public class ForgetPatternFragment extends Fragment
{

	private MainActivity activity;
	private FragmentManager manager;

	private LinearLayout parentLayout;
	private EditText editPassword;
	private Button btnConfirm;
	private TextView tvMsg;
	private Handler mHandler;

	/**
	 * Read once in init; with any value other than the three handled modes, a correct password
	 * does nothing.
	 */
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_forget_pattern, container, false);
		init();
		initView(v);
		return v;
	}

	private void init()
	{
		activity = (MainActivity) getActivity();
		manager = getFragmentManager();
		mHandler = new Handler();
		type = activity.getPatternType();
	}

	private void initView(View v)
	{
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> 手势密码设置");
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(listener);
		parentLayout = (LinearLayout) v.findViewById(R.id.fragment_forget_pattern);
		parentLayout.setOnClickListener(listener);
		tvMsg = (TextView) v.findViewById(R.id.tv_title_of_forget_fragment);
		tvMsg.setText(getString(R.string.enter_user_password));
		editPassword = (EditText) v.findViewById(R.id.edit_password);
		btnConfirm = (Button) v.findViewById(R.id.btn_confirm_of_forget_fragment);
		btnConfirm.setOnClickListener(listener);

	}

	private void setFirstFragment()
	{
		FirstPatternFragment fragment = new FirstPatternFragment();
		FragmentTransaction ft = manager.beginTransaction();
		// This transaction is not added to the back stack, and replace removes this screen from
		// main_frame.
		ft.replace(R.id.main_frame, fragment);
		ft.commit();
	}

	private void cancelPatternPassword()
	{
		ConfigManager.getInstance(activity).setGestureState(false);
		ConfigManager.getInstance(activity).setPatternPassword("");
		Constants.isGesture = false;

		GestureManagementFragment fragment = new GestureManagementFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.main_frame, fragment);
		ft.commit();
	}

	private void passwordIsError()
	{
		// A wrong password clears the field, so the user retypes from empty.
		editPassword.setText("");
		activity.showToast(getString(R.string.error_pattern_password));
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_confirm_of_forget_fragment:
				// The keyboard is hidden first, whatever the outcome of the check.
				ImeUtils.hideIME(activity);
				// Empty input is rejected with its own message, so an empty field never reaches
				// the password comparison.
				if (!TextUtils.isEmpty(editPassword.getText()))
				{
					if (editPassword.getText().toString().equals(Constants.userpwd))
					{
						if (type == Constants.ENTER_PATTERN_TYPE)
						{
							cancelPatternPassword();
						}
						else if (type == Constants.CHANGE_PATTERN_TYPE)
						{
							setFirstFragment();
						}
						else if (type == Constants.FORGET_PATTERN_TYPE)
						{
							setFirstFragment();
						}
					}
					else
					{
						passwordIsError();
					}
				}
				else
				{
					activity.showToast(getString(R.string.password_no_empty));
				}
				break;
			// Tapping the background layout outside the field only hides the keyboard.
			case R.id.fragment_forget_pattern:
				ImeUtils.hideIME(activity);
				break;
			case R.id.btn_main_back:
				activity.popBackStack();
				break;
			}
		}
	};
}
