/*
 * Shows a gesture-pattern dialog whose behaviour is chosen on each show() from
 * activity.getPatternType(). The modes are: confirming the stored pattern before sending the
 * command given to setCmdStr, turning the pattern off, changing it, or setting a new one. The
 * field type holds that mode and index holds the current step: enter the old pattern, first
 * drawing, second drawing, or account-password entry. Each finished drawing from LocusPasswordView
 * arrives in patternOperation. That method hashes it with MD5Util and compares it to
 * Constants.PATTERN_PASSWORD, or, for the repeat drawing, to the first drawing's hash kept in
 * Constants.TEMP_PATTERN_PASSWORD.
 */
package com.selrelio.activity.view;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.fragment.GestureManagementFragment;
import com.selrelio.comm.SmartComm;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.ImeUtils;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

/**
 * 
 * 自定义关于手势密码Dialog 1.手势密码管理的开启和关闭 2.手势密码的测试
 * */
public class PatternDialog {

	private MainActivity activity;
	private Dialog dialog;
	private FragmentManager manager;
	
	private Handler handler;
	private Dialog exitDialog;
	/**
	 * Sent through SmartComm only after the stored pattern is confirmed, or after a new pattern is
	 * set on the device path, so callers set it before show().
	 */
	private String cmdStr;
	
	private TextView tvTop;
	private EditText editUserPwd;
	private TextView tvBottom;
	private Button btnUserPwdConfirm;
	private LocusPasswordView passwordView;
	private TextView tvDialogTitle;
	private LinearLayout llPattern, llEditPwd;
	
	/**
	 * Step values kept in index; they choose which comparison patternOperation makes and whether
	 * the exit button asks for confirmation.
	 */
	private final int ENTER_LAYOUT = 0;
	private final int FIRST_LAYOUT = 1;
	private final int SECOND_LAYOUT = 2;
	private final int FORGET_LAYOUT = 3;
	
	/**
	 * Read again from the activity on every show(), so one instance serves all modes.
	 */
	private int type;			// 记录Dialog显示类型
	private int index;			// 记录xml布局类型

	public PatternDialog(MainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		manager = activity.getFragmentManager();
		initView();
	}

	// 根据Type设置xml布局
	private void initData() {
		type = activity.getPatternType();
		switch (type) {
		case Constants.DEVICE_PATTERN_TYPE:
			tvDialogTitle.setText(activity.getString(R.string.confirm_pattern_password));
			setConfirmPatternLayout();
			break;

		case Constants.ENTER_PATTERN_TYPE:
			tvDialogTitle.setText(activity.getString(R.string.enter_old_pattern_password));
			setEnterPatternLayout();
			break;

		// No title is set here because setFirstPatternLayout sets it itself.
		case Constants.OPEN_PATTERN_TYPE:
			setFirstPatternLayout();
			break;

		case Constants.CHANGE_PATTERN_TYPE:
			tvDialogTitle.setText(activity.getString(R.string.enter_old_pattern_password));
			setEnterPatternLayout();
			break;
		}
	}

	public void setCmdStr(String cmd) {
		cmdStr = cmd;
	}
	
	/**
	 *Dialog显示Function
	 * */
	public void show() {
		// Resets to the pattern panel because an earlier showing may have ended on the
		// account-password panel.
		llEditPwd.setVisibility(View.GONE);
		llPattern.setVisibility(View.VISIBLE);
		passwordView.clearPassword();
		initData();
		// initData runs before display so the title, prompts and index match the current mode.
		dialog.show();
	}

	/**
	 * Dialog消失Function
	 * 
	 * */
	public void dismiss() {
		dialog.dismiss();
		passwordView.clearPassword();
	}

	// 初始化ViewFunction
	private void initView() {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.pattern_dialog, null);
		dialog = new Dialog(activity, R.style.MyDialogTheme);
		dialog.setContentView(rootView);

		// 设置Dialog大小
		Window window = dialog.getWindow();
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (display.getWidth() * 0.6); // 宽度为屏幕的60%
		lp.height = (int) (display.getHeight() * 0.9); // 高度为屏幕的90%
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		// Touches outside do not close the dialog, so leaving goes through the exit button and its
		// checks.
		dialog.setCanceledOnTouchOutside(false);

		llPattern = (LinearLayout) rootView.findViewById(R.id.ll_pattern);// 手势布局
		llEditPwd = (LinearLayout) rootView.findViewById(R.id.ll_edit);// 密码布局
		tvDialogTitle = (TextView) rootView.findViewById(R.id.tv_pattern_dialog_title);// 标题

		// 退出Button
		ImageView ivPatternExit = (ImageView) rootView.findViewById(R.id.iv_pattern_exit);
		ivPatternExit.setOnClickListener(listener);

		// 手势Dialog
		tvTop = (TextView) rootView.findViewById(R.id.tv_top_of_dialog);
		editUserPwd = (EditText) rootView.findViewById(R.id.edit_user_password);
		tvBottom = (TextView) rootView.findViewById(R.id.tv_bottom_of_dialog);
		tvBottom.setOnClickListener(listener);
		btnUserPwdConfirm = (Button) rootView.findViewById(R.id.btn_user_pwd_confirm);
		btnUserPwdConfirm.setOnClickListener(listener);

		// 手势密码View
		passwordView = (LocusPasswordView) rootView.findViewById(R.id.lpv_dialog_pattern);
		// Each finished drawing is routed to patternOperation; onError is empty, so errors from
		// the view get no response here.
		passwordView.setOnCompleteListener(new LocusPasswordView.OnCompleteListener() {
			@Override
			public void onComplete(String pwd) {
				patternOperation(pwd);
			}

			@Override
			public void onError(String msg) {

			}
		});

		passwordView.clearPassword();
	}

	/**
	 * PasswordView监听回调函数(所有手势密码操作)--逻辑操作
	 * 
	 * @String pwd--用户绘制手势图案
	 * */
	private void patternOperation(String pwd) {
		switch (type) {
		case Constants.DEVICE_PATTERN_TYPE: // 确认手势密码
			if (index == ENTER_LAYOUT) {
				// Only MD5 hashes are compared, since the stored pattern and the temporary first
				// drawing are both kept as hashes.
				if (MD5Util.generateMD5(pwd).equals(Constants.PATTERN_PASSWORD)) {
					SmartComm.getInstance().sendMsg(cmdStr);
					dismiss();
				} else {
					tvTop.setText(activity.getString(R.string.error_pattern_password));
					tvTop.setTextColor(Color.RED);
					// The red error prompt stays for one second, then the confirm layout restores
					// the black prompt and clears the drawing.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setConfirmPatternLayout();
						}
					}, 1000);
				}
			} else if (index == FIRST_LAYOUT) {
				// The first drawing's hash is held in a static field until the second drawing is
				// compared against it.
				Constants.TEMP_PATTERN_PASSWORD = MD5Util.generateMD5(pwd);
				setSecondPatternLayout();
			} else if (index == SECOND_LAYOUT) {
				if (MD5Util.generateMD5(pwd).equals(Constants.TEMP_PATTERN_PASSWORD)) {
					savePatternPassword(MD5Util.generateMD5(pwd));
					SmartComm.getInstance().sendMsg(cmdStr);
					dismiss();
				} else {
					// On a mismatch the temporary hash is discarded after one second and the user
					// starts again from the first drawing.
					passwordView.markError();
					tvTop.setText(activity.getString(R.string.pattern_password_no_match));
					tvTop.setTextColor(Color.RED);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Constants.TEMP_PATTERN_PASSWORD = null;
							setFirstPatternLayout();
						}
					}, 1000);
				}

			}
			break;

		case Constants.ENTER_PATTERN_TYPE: // 取消手势密码
			if (index == ENTER_LAYOUT) {
				if (MD5Util.generateMD5(pwd).equals(Constants.PATTERN_PASSWORD)) {
					dismiss();
					// The dialog closes first; then the stored pattern is cleared and the main
					// frame is replaced with the gesture management screen.
					cancelPatternPassword();
				} else {
					tvTop.setText(activity.getString(R.string.error_pattern_password));
					tvTop.setTextColor(Color.RED);// 密码错误設置字体颜色为红色
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setEnterPatternLayout(); // 1 秒后重置手势状态
						}
					}, 1000);
				}
			}
			break;

		case Constants.OPEN_PATTERN_TYPE: // 设置手势密码
			if (index == FIRST_LAYOUT) { // 第一次绘制完请再次确认
				Constants.TEMP_PATTERN_PASSWORD = MD5Util.generateMD5(pwd);
				setSecondPatternLayout();
			} else if (index == SECOND_LAYOUT) {
				if (MD5Util.generateMD5(pwd).equals(Constants.TEMP_PATTERN_PASSWORD)) {
					savePatternPassword(MD5Util.generateMD5(pwd));
					dismiss();
					// After a new pattern is saved, the gesture management fragment replaces the
					// main frame so it shows the new state.
					GestureManagementFragment fragment = new GestureManagementFragment();
					FragmentTransaction transaction = manager.beginTransaction();
					transaction.replace(R.id.main_frame, fragment);
					transaction.commit();
				} else {
					passwordView.markError();
					tvTop.setText(activity.getString(R.string.pattern_password_no_match));
					tvTop.setTextColor(Color.RED);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Constants.TEMP_PATTERN_PASSWORD = null;
							setFirstPatternLayout();
						}
					}, 1000);
				}
			}
			break;

		case Constants.CHANGE_PATTERN_TYPE: // 验证原始手势密码
			if (index == ENTER_LAYOUT) {
				if (MD5Util.generateMD5(pwd).equals(Constants.PATTERN_PASSWORD)) {
					// A correct old pattern moves straight on to drawing the new one twice.
					setFirstPatternLayout();
				} else {
					tvTop.setText(activity.getString(R.string.error_pattern_password));
					tvTop.setTextColor(Color.RED);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// This retry comes after 500 ms, half the 1000 ms delay used on the
							// other error paths.
							setEnterPatternLayout();
						}
					}, 500);
				}
			} else if (index == FIRST_LAYOUT) {
				Constants.TEMP_PATTERN_PASSWORD = MD5Util.generateMD5(pwd);
				setSecondPatternLayout();
			} else if (index == SECOND_LAYOUT) {
				if (MD5Util.generateMD5(pwd).equals(Constants.TEMP_PATTERN_PASSWORD)) {
					savePatternPassword(MD5Util.generateMD5(pwd));
					dismiss();
				} else {
					passwordView.markError();
					tvTop.setText(activity.getString(R.string.pattern_password_no_match));
					tvTop.setTextColor(Color.RED);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Constants.TEMP_PATTERN_PASSWORD = null;
							setFirstPatternLayout();
						}
					}, 1000);
				}
			}
			break;
		}
	}

	// 设置手势密碼并保存到文件中
	private void savePatternPassword(String pwd) {
		// Written both to persistent config and to the static Constants fields, so later
		// comparisons in this dialog use the new hash without reloading it.
		ConfigManager.getInstance(activity).setGestureState(true);
		ConfigManager.getInstance(activity).setPatternPassword(pwd);
		Constants.PATTERN_PASSWORD = pwd;
		Constants.isGesture = true;
	}

	// 取消手势密码
	private void cancelPatternPassword() {
		ConfigManager.getInstance(activity).setGestureState(false);
		ConfigManager.getInstance(activity).setPatternPassword("");
		Constants.isGesture = false;
		GestureManagementFragment fragment = new GestureManagementFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, fragment);
		transaction.commit();
	}

	/**
	 * First drawing of a new pattern; the forget link is hidden because no old pattern is asked
	 * for here.
	 */
	private void setFirstPatternLayout() {
		index = FIRST_LAYOUT;
		tvDialogTitle.setText(activity.getString(R.string.setting_pattern_password));
		tvTop.setText(activity.getString(R.string.setting_pattern_password));
		tvTop.setTextColor(Color.BLACK);
		tvBottom.setVisibility(View.INVISIBLE);
		passwordView.clearPassword();
	}

	private void setSecondPatternLayout() {
		index = SECOND_LAYOUT;
		tvDialogTitle.setText(activity.getString(R.string.setting_pattern_password));
		tvTop.setText(activity.getString(R.string.enter_again_for_confirmation));
		tvTop.setTextColor(Color.BLACK);
		tvBottom.setVisibility(View.INVISIBLE);
		passwordView.clearPassword();
	}

	/**
	 * Both enter layouts set index to ENTER_LAYOUT and show the forget link; they differ only in
	 * the prompt text.
	 */
	private void setConfirmPatternLayout() {
		index = ENTER_LAYOUT;
		tvTop.setText(activity.getString(R.string.confirm_pattern_password));
		tvTop.setTextColor(Color.BLACK);
		tvBottom.setText(activity.getString(R.string.forget_pattern_password));
		tvBottom.setVisibility(View.VISIBLE);
		passwordView.clearPassword();
	}

	private void setEnterPatternLayout() {
		index = ENTER_LAYOUT;
		tvTop.setText(activity.getString(R.string.enter_old_pattern_password));
		tvTop.setTextColor(Color.BLACK);
		tvBottom.setText(activity.getString(R.string.forget_pattern_password));
		tvBottom.setVisibility(View.VISIBLE);
		passwordView.clearPassword();
	}

	/**
	 * Switches to the account-password panel; because index becomes FORGET_LAYOUT, the exit button
	 * asks for confirmation there.
	 */
	private void setForgetPatternLayout() {
		index = FORGET_LAYOUT;
		tvDialogTitle.setText(activity.getString(R.string.forget_pattern_password));
		llPattern.setVisibility(View.GONE);
		llEditPwd.setVisibility(View.VISIBLE);
	}

	/**
	 * Dialog监听事件回调函数
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_pattern_exit: // 退出Dialog
				// Exiting from the entry step of the confirm, cancel or change modes closes the
				// dialog directly, since nothing has been changed yet. Every other step, including
				// the setup drawings and the forget panel, goes through the exit confirmation.
				if ((type == Constants.ENTER_PATTERN_TYPE && index == ENTER_LAYOUT) // 取消手势密碼
						|| (type == Constants.DEVICE_PATTERN_TYPE && index == ENTER_LAYOUT) // 确认手势密码
						|| (type == Constants.CHANGE_PATTERN_TYPE && index == ENTER_LAYOUT)) // 验证原始手势密码
					dismiss();
				else
					showExitDialog();
				break;
			case R.id.tv_bottom_of_dialog: // 忘记手势密碼
				setForgetPatternLayout();
				break;
			case R.id.btn_user_pwd_confirm: // 验证用户登录密碼
				ImeUtils.hideIME(activity);
				// The entry is compared with Constants.userpwd as plain text. On a match, ENTER
				// mode clears the pattern, while CHANGE and DEVICE modes go on to drawing a new
				// pattern.
				if (TextUtils.isEmpty(editUserPwd.getText())) {
					activity.showToast(activity.getString(R.string.password_no_empty));
				} else if (editUserPwd.getText().toString().equals(Constants.userpwd)) {
					if (type == Constants.ENTER_PATTERN_TYPE) {
						dismiss();
						cancelPatternPassword();
					} else if (type == Constants.CHANGE_PATTERN_TYPE) {
						llEditPwd.setVisibility(View.GONE);
						llPattern.setVisibility(View.VISIBLE);
						setFirstPatternLayout();
					} else if (type == Constants.DEVICE_PATTERN_TYPE) {
						llEditPwd.setVisibility(View.GONE);
						llPattern.setVisibility(View.VISIBLE);
						setFirstPatternLayout();
					}
				} else {
					// A wrong password clears the field and shows the same error text used for a
					// wrong pattern.
					editUserPwd.setText("");
					activity.showToast(activity.getString(R.string.error_pattern_password));
				}
				break;

			case R.id.tv_custom_dialog_cancel:
				exitDialog.dismiss();
				break;

			case R.id.tv_custom_dialog_ensure:
				// Confirming the exit closes both the confirmation dialog and the pattern dialog.
				exitDialog.dismiss();
				dismiss();
				break;
			}
		}
	};
	
	// 定义一个退出Dialog
	private void createExitDialog() {
		// Built once and then reused; the same click listener handles its cancel and confirm views
		// by id.
		if (exitDialog == null) {
			View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_layout, null);
			exitDialog = new Dialog(activity, R.style.MyDialogTheme);
			exitDialog.setContentView(rootView);

			// 设置Dialog大小
			Window window = exitDialog.getWindow();
			WindowManager wm = activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (display.getWidth() * 0.4); // 宽度为屏幕的40%
			lp.height = (int) (display.getHeight() * 0.4); // 高度为屏幕的40%
			window.setAttributes(lp);
			window.setGravity(Gravity.CENTER);
			exitDialog.setCanceledOnTouchOutside(false);

			// 标题
			TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_custom_dialog_msg);
			tvMsg.setText("\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00e3\ufffd");

			// button
			TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_custom_dialog_cancel);
			tvCancel.setOnClickListener(listener);
			TextView tvEnsure = (TextView) rootView.findViewById(R.id.tv_custom_dialog_ensure);
			tvEnsure.setOnClickListener(listener);
		}
	}

	// show exit dialog
	private void showExitDialog() {
		createExitDialog();
		exitDialog.show();
	}
}
