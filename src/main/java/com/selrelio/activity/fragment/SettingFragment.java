/*
 * Shows the settings page for the host: switches for saved password, auto-login and voice control,
 * two expandable panels, a database update and links to sub-pages. On creation it reads its flags
 * from the parameter database and the last user's row. It then sends time and user-id queries
 * through SmartComm. Replies come in through an EventCenter listener and are passed to a Handler
 * as what=1 messages, which parse them into the edit fields. A database update first copies login
 * parameters into Constants, downloads over HTTP or SmartComm, and on success writes those values
 * back with saveLoginValues.
 */
package com.selrelio.activity.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.activity.MainActivity;
import com.selrelio.activity.view.CustomDialog;
import com.selrelio.activity.view.CustomProgressDialog;
import com.selrelio.activity.view.ExitDialog;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DBUser;
import com.selrelio.sql.DBHelper;
import com.selrelio.sql.LoginDBHelper;
import com.selrelio.utils.Constants;
import com.selrelio.utils.SystemUtil;
import com.smart.home.v4_pad.R;

import java.io.File;

public class SettingFragment extends Fragment {

	private final String TAG = "zzz.SettingFragment";

	private FragmentManager manager;

	private DBHelper db;
	private LoginDBHelper loginDB;
	private DBUser currentUser;

	private MainActivity activity;

	private LinearLayout hostParam, serverAddr, llUpdateDB, llAboutUs;
	private RelativeLayout hostParamTitle, hostParamMore, serverAddrTitle, serverAddrMore;
	private EditText editDate, editTime, editUserID, editServiceAddr;

	/* 操作 主机参数 中的图标 */
	private ImageView hostParamState, serverAddrState;

	private Button btnSavePwd, btnAutoLogin, btnVoiceControl;

	/**
	 * The two item flags start false to match the collapsed panels; isAutoLogin and isSavePassword
	 * are filled by initData before setData reads them.
	 */
	private boolean isAutoLogin, isSavePassword, isHostItemOpen = false, isServerItemOpen = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters below: activity must be set before initData builds LoginDBHelper with it,
		// the listener is registered before the queries go out so their replies are received, and
		// initView must create the buttons before setData styles them.
		View view = inflater.inflate(R.layout.fragment_setting, container, false);

		activity = (MainActivity) getActivity();
		manager = activity.getFragmentManager();

		initData();
		addEvents();
		initView(view);
		setData();

		// 发送 查询时间 命令
		String queryDate = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*CONFIG*TIME*GET*#";
		SmartComm.getInstance().sendMsg(queryDate);

		// 延迟发送 获取用户id 的命令
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String queryUserID = "*HA*" + Constants.UID + "*" + Constants.IMEI + "*USERID*GET*USERID#";
				SmartComm.getInstance().sendMsg(queryUserID);
			}
		}, 150);

		return view;
	}

	private void initData() {
		// 获取主机信息
		db = new DBHelper();
		loginDB = new LoginDBHelper(activity);

		// 获取自动登录标志 & 保存密码标志
		isAutoLogin = Boolean.parseBoolean(db.getParaValue("IsAutoLogin"));
		// currentUser is used directly, both below and by the save-password switch, so a row for
		// LastUserName is expected to exist.
		currentUser = loginDB.queryUserByName(db.getParaValue("LastUserName"));
		isSavePassword = currentUser.getIsSavePwd();
	}

	private void addEvents() {
		/* 添加 message 监听 & source.. */
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		/* 删除 message 监听 & source.. */
		EventCenter.removeSource(this);

		Log.e("zzz", "Setting onDetach().");
	}

	private void initView(View v) {

		// 标题
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle());

		// 主机参数
		hostParam = (LinearLayout) v.findViewById(R.id.item_setting_host_params);
		hostParam.setOnClickListener(listener);
		hostParamTitle = (RelativeLayout) v.findViewById(R.id.item_setting_host_params_title);
		hostParamMore = (RelativeLayout) v.findViewById(R.id.item_setting_host_params_more);
		hostParamState = (ImageView) v.findViewById(R.id.item_setting_host_params_state);

		// 服务器地址
		serverAddr = (LinearLayout) v.findViewById(R.id.item_setting_server_address);
		serverAddr.setOnClickListener(listener);
		serverAddrTitle = (RelativeLayout) v.findViewById(R.id.item_setting_server_address_title);
		serverAddrMore = (RelativeLayout) v.findViewById(R.id.item_setting_server_address_more);
		serverAddrState = (ImageView) v.findViewById(R.id.item_setting_server_address_state);

		// 日期 & 时间
		editDate = (EditText) v.findViewById(R.id.edit_set_host_date);
		editTime = (EditText) v.findViewById(R.id.edit_set_host_time);

		// 用户编号
		editUserID = (EditText) v.findViewById(R.id.edit_set_host_id);

		// 服务器地址
		editServiceAddr = (EditText) v.findViewById(R.id.edit_setting_server_address);
		editServiceAddr.setText(Constants.LAST_IP);

		// 数据库更新
		llUpdateDB = (LinearLayout) v.findViewById(R.id.item_setting_database_update);
		llUpdateDB.setOnClickListener(listener);

		// 推送
		LinearLayout llPush = (LinearLayout) v.findViewById(R.id.item_setting_push);
		llPush.setOnClickListener(listener);

		// 手势管理
		LinearLayout llPattern = (LinearLayout) v.findViewById(R.id.item_setting_pattern);
		llPattern.setOnClickListener(listener);

		// 保存密码开关
		btnSavePwd = (Button) v.findViewById(R.id.btn_setting_save_password);
		btnSavePwd.setOnClickListener(listener);

		// 自动登录开关
		btnAutoLogin = (Button) v.findViewById(R.id.btn_setting_auto_login);
		btnAutoLogin.setOnClickListener(listener);

		// 语音控制开关
		btnVoiceControl = (Button) v.findViewById(R.id.btn_setting_voice_control);
		btnVoiceControl.setOnClickListener(listener);

		// 关于我们
		llAboutUs = (LinearLayout) v.findViewById(R.id.item_setting_about_us);
		llAboutUs.setOnClickListener(listener);

		// 退出当前用户
		LinearLayout llExit = (LinearLayout) v.findViewById(R.id.item_setting_exit);
		llExit.setOnClickListener(listener);
	}

	/**
	 * Maps each flag to the switch_on or switch_off drawable; voice control comes from the global
	 * Constants.isVoiceControl, not from this fragment's fields.
	 */
	private void setData() {

		// 按钮状态
		if (isSavePassword) {
			btnSavePwd.setBackgroundResource(R.drawable.switch_on);
		} else {
			btnSavePwd.setBackgroundResource(R.drawable.switch_off);
		}

		if (isAutoLogin) {
			btnAutoLogin.setBackgroundResource(R.drawable.switch_on);
		} else {
			btnAutoLogin.setBackgroundResource(R.drawable.switch_off);
		}

		// 语音控制开关
		if (Constants.isVoiceControl) {
			btnVoiceControl.setBackgroundResource(R.drawable.switch_on);
		} else {
			btnVoiceControl.setBackgroundResource(R.drawable.switch_off);
		}

	}

	/**
	 * One listener serves every clickable item and dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_setting_host_params:

				// Heights are in dp scaled by windowDensity and truncated to int; at density 1.5
				// the collapsed height is 60 → 90 px and the expanded one 275 → 412 px. The flag
				// flips first, so the next click takes the other branch.
				if (isHostItemOpen) { // 当前是打开状态
					isHostItemOpen = false;
					ViewGroup.LayoutParams lp = hostParam.getLayoutParams();
					lp.height = (int) (60 * Constants.windowDensity);
					hostParam.setLayoutParams(lp);
					hostParam.setBackgroundResource(R.drawable.selector_elv_group_bg);
					hostParamTitle.setBackgroundResource(R.drawable.selector_elv_group_bg);
					hostParamMore.setVisibility(View.GONE);
					hostParamState.setImageResource(R.drawable.ic_expandable_right);
				} else { // 当前是关闭状态
					isHostItemOpen = true;
					ViewGroup.LayoutParams lp = hostParam.getLayoutParams();
					lp.height = (int) (275 * Constants.windowDensity);
					hostParam.setLayoutParams(lp);
					hostParam.setBackgroundResource(R.drawable.setting_host_param_bg);
					hostParamTitle.setBackgroundResource(R.drawable.selector_setting_more_title_bg);
					hostParamMore.setVisibility(View.VISIBLE);
					hostParamState.setImageResource(R.drawable.ic_expandable_down);
				}

				break;
			// Same expand/collapse pattern as the host panel, with a 145 dp expanded height (217
			// px at density 1.5).
			case R.id.item_setting_server_address:
				if (isServerItemOpen) {
					isServerItemOpen = false;
					ViewGroup.LayoutParams lp = serverAddr.getLayoutParams();
					lp.height = (int) (60 * Constants.windowDensity);
					serverAddr.setLayoutParams(lp);
					serverAddr.setBackgroundResource(R.drawable.selector_elv_group_bg);
					serverAddrTitle.setBackgroundResource(R.drawable.selector_elv_group_bg);
					serverAddrMore.setVisibility(View.GONE);
					serverAddrState.setImageResource(R.drawable.ic_expandable_right);
				} else { // 当前是关闭状态
					isServerItemOpen = true;
					ViewGroup.LayoutParams lp = serverAddr.getLayoutParams();
					lp.height = (int) (145 * Constants.windowDensity);
					serverAddr.setLayoutParams(lp);
					serverAddr.setBackgroundResource(R.drawable.setting_server_addr_bg);
					serverAddrTitle.setBackgroundResource(R.drawable.selector_setting_more_title_bg);
					serverAddrMore.setVisibility(View.VISIBLE);
					serverAddrState.setImageResource(R.drawable.ic_expandable_down);
				}
				break;
			case R.id.item_setting_database_update:
				// Database update, the three switches below and nothing else require
				// Constants.loginFlag; otherwise only a toast is shown.
				if (Constants.loginFlag) {
					showUpdateDialog();
				} else {
					activity.showToast(activity.getResources().getString(R.string.login_to_try_again));
				}
				break;
			case R.id.item_setting_push:
				setPushFragment();
				break;
			case R.id.item_setting_pattern:
				setGestureManagementFragment();
				break;
			case R.id.btn_setting_save_password:
				if (Constants.loginFlag) {
					// The drawable, the field and the user's row are all updated together, so
					// setData shows the same state after the view is rebuilt.
					if (isSavePassword) { // 保存密码为 true
						btnSavePwd.setBackgroundResource(R.drawable.switch_off);
						isSavePassword = false;
						currentUser.setIsSavePwd(isSavePassword);
						loginDB.insertOrUpdate(currentUser);
					} else {
						btnSavePwd.setBackgroundResource(R.drawable.switch_on);
						isSavePassword = true;
						currentUser.setIsSavePwd(isSavePassword);
						loginDB.insertOrUpdate(currentUser);
					}
				} else {
					activity.showToast(activity.getResources().getString(R.string.login_to_try_again));
				}
				break;
			case R.id.btn_setting_auto_login:
				if (Constants.loginFlag) {
					if (isAutoLogin) { // 自动登录为 true
						btnAutoLogin.setBackgroundResource(R.drawable.switch_off);
						isAutoLogin = false;
						// Stored as the text "true" or "false" through "" + boolean, which is the
						// form parseBoolean in initData reads back.
						db.setParaValue("IsAutoLogin", "" + isAutoLogin);
					} else {
						btnAutoLogin.setBackgroundResource(R.drawable.switch_on);
						isAutoLogin = true;
						db.setParaValue("IsAutoLogin", "" + isAutoLogin);
					}
				} else {
					activity.showToast(activity.getResources().getString(R.string.login_to_try_again));
				}
				break;
			case R.id.btn_setting_voice_control:
				if (Constants.loginFlag) {
					if (Constants.isVoiceControl) { // 语音控制为 true
						btnVoiceControl.setBackgroundResource(R.drawable.switch_off);
						// The global flag is changed before it is persisted under "isVoiceControl"
						// and before activity.setVoiceState() is called, so that call sees the new
						// value.
						Constants.isVoiceControl = false;
						db.setParaValue("isVoiceControl", "" + Constants.isVoiceControl);
						activity.setVoiceState();
					} else {
						btnVoiceControl.setBackgroundResource(R.drawable.switch_on);
						Constants.isVoiceControl = true;
						db.setParaValue("isVoiceControl", "" + Constants.isVoiceControl);

						activity.setVoiceState();
					}
				} else {
					activity.showToast(activity.getResources().getString(R.string.login_to_try_again));
				}
				break;
			case R.id.item_setting_about_us:
				setAboutUsFragment();
				break;
			case R.id.item_setting_exit:
				showExitDialog();
				break;

			default:
				break;
			}
		}
	};

	// 更新数据库对话框
	private CustomProgressDialog pdDown;
	private Dialog updateDialog;
	/**
	 * Built once by showUpdateDialog and kept for reuse.
	 */
	private void createUpdateDatabaseDialog() {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_db, null);
		updateDialog = new Dialog(activity, R.style.MyDialogTheme);
		updateDialog.setContentView(rootView);

		Window window = updateDialog.getWindow();
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes half the display width and 35% of its height; on a 1280×800 display
		// that is 640×280.
		lp.width = (int) (display.getWidth() * 0.5);
		lp.height = (int) (display.getHeight() * 0.35);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		updateDialog.setCanceledOnTouchOutside(true);

		TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_update_db_dialog_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});

		TextView tvEnsure = (TextView) rootView.findViewById(R.id.tv_update_db_dialog_ensure);
		tvEnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取用户名、密码、主机编号、服务器地址
				try {
					// The download is written to this same database path, so the values that must
					// survive are read into Constants and the two string fields beforehand. If the
					// file is missing or reading fails, the earlier values stay as they were
					// (strAutoLogin and strVoiceControl start as null), and the download still
					// goes ahead.
					String outFileName = "/data/data/com.smart.home.v4_pad/databases/" + "zjdata.db";
					File dbFile = new File(outFileName);
					if (dbFile.exists()) {
						Log.i(TAG, "将原数据库中部分内容提取出来");
						Constants.IMEI = db.getParaValue("IMEI");
						Constants.username = db.getParaValue("LastUserName");
						Constants.userpwd = db.getParaValue("LastPassword");
						Constants.outterIP = db.getParaValue("OuterNetIP");
						Constants.innerIP = db.getParaValue("IntranetIP");
						Constants.port = db.getParaValue("IntranetPort");
						Constants.FTP = db.getParaValue("FTP");

						// 获取自动登录标志 & 语音控制标志
						strAutoLogin = db.getParaValue("IsAutoLogin");
						strVoiceControl = db.getParaValue("isVoiceControl");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 显示进度条
				pdDown = new CustomProgressDialog(getActivity());
				pdDown.show();

				// 下载数据库
				Log.i(TAG, "download databases");
				// LINK_STYLE 1 uses the HTTP thread below. Any other value asks SmartComm to fetch
				// the file, and its result arrives as "File over" or "Download error" text in
				// handler case 1.
				if (Constants.LINK_STYLE == 1) {
					new Thread(runDownDbFile).start();
				} else {
					SmartComm.getInstance().downloadDatabase("zjdata.db");
				}

				// 对话框关闭
				updateDialog.dismiss();
			}
		});
	}

	/**
	 * Lazily creates the dialog on first use; later calls only show it again.
	 */
	private void showUpdateDialog() {
		if (updateDialog == null) {
			createUpdateDatabaseDialog();
		}
		updateDialog.show();
	}

	@SuppressWarnings("unused")
	private void dismissUpdateDialog() {
		updateDialog.dismiss();
	}

	private ExitDialog exitDialog;

	/**
	 * Creates the ExitDialog only once, so show and dismiss always work on the same instance.
	 */
	private void createExitDialog() {
		if (exitDialog == null) {
			exitDialog = new ExitDialog(activity);
		}
	}

	private void showExitDialog() {
		createExitDialog();

		exitDialog.show();
	}

	@SuppressWarnings("unused")
	private void dismissExitDialog() {
		createExitDialog();

		exitDialog.dismiss();
	}

	// 确认后下载数据库的对话框
	@SuppressWarnings("unused")
	private void showUpdateDatabaseDialog() {
		// Builds a new CustomDialog on every call; its positive button runs the same
		// extract-then-download steps as the ensure button in the update dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.dialog_title));
		builder.setMessage(getString(R.string.update_database_confirm))
				.setPositiveButton(getString(R.string.msg_btn_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// 获取用户名、密码、主机编号、服务器地址
						try {
							String outFileName = "/data/data/com.smart.home.v4_pad/databases/" + "zjdata.db";
							File dbFile = new File(outFileName);
							if (dbFile.exists()) {
								Log.i(TAG, "将原数据库中部分内容提取出来");
								Constants.IMEI = db.getParaValue("IMEI");
								Constants.username = db.getParaValue("LastUserName");
								Constants.userpwd = db.getParaValue("LastPassword");
								Constants.outterIP = db.getParaValue("OuterNetIP");
								Constants.innerIP = db.getParaValue("IntranetIP");
								Constants.port = db.getParaValue("IntranetPort");
								Constants.FTP = db.getParaValue("FTP");

								// 获取自动登录标志 & 语音控制标志
								strAutoLogin = db.getParaValue("IsAutoLogin");
								strVoiceControl = db.getParaValue("isVoiceControl");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 显示进度条
						pdDown = new CustomProgressDialog(getActivity());
						pdDown.show();

						// 下载数据库
						Log.i(TAG, "download databases");
						if (Constants.LINK_STYLE == 1) {
							new Thread(runDownDbFile).start();
						} else {
							SmartComm.getInstance().downloadDatabase("zjdata.db");
						}
					}
				}).setNegativeButton(R.string.msg_btn_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * The no-argument Handler(Callback) constructor binds to the looper of the thread that
	 * constructs this fragment. That is where replies from the listener and results from the
	 * download thread are handled and the views updated.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Splitting "*HA*U*I*CONFIG*TIME*D:T#" on '*' gives a leading empty string plus
				// six fields, seven in all, with "TIME" at index 5. Index 6 loses its '#' and
				// splits on ':' into the date "D" and the time "T". In the time, '/' becomes ':'.
				// Only a value with exactly one colon is shown.
				String content = msg.obj.toString();

				// 获取到主机时间
				String[] arrContent = content.split("\\*");
				if (arrContent.length == 7 && "time".equalsIgnoreCase(arrContent[5])) {
					String[] arrDate = arrContent[6].replace("#", "").split(":");

					if (arrDate.length == 2) {
						editDate.setText(arrDate[0]);
						editTime.setText(arrDate[1].replace("/", ":"));
					}

				} else if (arrContent.length == 7 && "userid".equalsIgnoreCase(arrContent[4])) { // 用户编号
					editUserID.setText(arrContent[6].replace("#", ""));
				} else if (pdDown != null && pdDown.isShowing() && content.equals("File over")) { // P2P 下载数据库成功
					// The saved login values are written back before 502 shows the success toast
					// and closes the progress dialog.
					saveLoginValues();
					handler.sendEmptyMessage(502);
				} else if (pdDown != null && pdDown.isShowing() && content.equals("Download error")) {
					handler.sendEmptyMessage(503);
				}
				break;
			case 501:
				// Reached from the HTTP thread; pdDown was already created by the dialog, so that
				// same dialog is shown.
				if (pdDown == null) {
					pdDown = new CustomProgressDialog(getActivity());
				}
				pdDown.show();
				break;
			case 502:/** 下载数据库成功 **/
				Toast.makeText(activity, activity.getString(R.string.down_success), Toast.LENGTH_SHORT).show();
				pdDown.dismiss();
				break;
			case 503:/** 下载数据库失败 **/
				Toast.makeText(activity, activity.getString(R.string.down_fail), Toast.LENGTH_SHORT).show();
				pdDown.dismiss();
				break;
			default:
				break;
			}
			// Returning false means Handler.handleMessage is also called after this callback.
			return false;
		}
	});

	private IMessageEvent messageEvent = new IMessageEvent() {

		@Override
		public void onReceiveMessage(String content) {
			Log.d("zzz", content);
			// The content is wrapped in a what=1 message so that parsing and view changes run on
			// the handler's thread, not the thread that delivers events.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = content;
			handler.sendMessage(msg);
		}
	};

	// 更新数据库
	protected String strAutoLogin;
	protected String strVoiceControl;
	/**
	 * Runs on its own thread. It posts 501 to show progress, then downloads only when updataStyle
	 * is "HTTP". Any other style leaves result false and posts 503. The URL uses the host from
	 * Constants.FTP on port 8088. On success, saveLoginValues runs on this thread before 502 is
	 * posted. An exception is only printed, and then neither 502 nor 503 is posted.
	 */
	Runnable runDownDbFile = new Runnable() {
		@Override
		public void run() {
			Log.e("selrelio", "runDownDbFile......");

			String ftpServer = Constants.FTP;
			Log.i(ftpServer, "ftp = " + ftpServer);
			try {
				Message pdStart = new Message();
				pdStart.what = 501;
				handler.sendMessage(pdStart);
				boolean result = false;
				if (Constants.updataStyle.equals("HTTP")) {

					result = SystemUtil.downloadDB("http://" + ftpServer + ":8088/cgi-bin/getDatabase.cgi",
							"zjdata.db", "/data/data/com.smart.home.v4_pad/databases/");
				}
				Message pdEnd = new Message();
				if (result) {
					pdEnd.what = 502;
					saveLoginValues();
				} else {
					pdEnd.what = 503;
				}
				handler.sendMessage(pdEnd);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

	/** 把下载前提取的本机登录参数写回新数据库 */
	private void saveLoginValues() {
		db.setParaValue("IMEI", Constants.IMEI);
		db.setParaValue("LastUserName", Constants.username);
		db.setParaValue("LastPassword", Constants.userpwd);
		db.setParaValue("IntranetIP", Constants.innerIP);
		db.setParaValue("IntranetPort", Constants.port);
		db.setParaValue("OuterNetIP", Constants.outterIP);
		db.setParaValue("FTP", Constants.FTP);
		// DataVersion is taken from Constants.dataBaseVersion rather than from the values read
		// before the download.
		db.setParaValue("DataVersion", Constants.dataBaseVersion);
		db.setParaValue("IsAutoLogin", strAutoLogin);
		db.setParaValue("isVoiceControl", strVoiceControl);
	}

	/**
	 * The transaction hides this fragment instead of replacing it, so its views and flags survive.
	 * addToBackStack(null) lets the back key remove the new page and show this one again.
	 */
	private void setAboutUsFragment() {
		AboutUsFragment aboutUsFragment = new AboutUsFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(SettingFragment.this);
		ft.add(R.id.main_frame, aboutUsFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Same hide, add and back-stack steps as setAboutUsFragment, placing a new PushFragment in
	 * main_frame.
	 */
	private void setPushFragment() {
		PushFragment pushFragment = new PushFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(SettingFragment.this);
		ft.add(R.id.main_frame, pushFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Same hide, add and back-stack steps, placing a new GestureManagementFragment in main_frame.
	 */
	private void setGestureManagementFragment() {
		GestureManagementFragment gestureFragment = new GestureManagementFragment();
		FragmentTransaction ft = manager.beginTransaction();
		ft.hide(SettingFragment.this);
		ft.add(R.id.main_frame, gestureFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
}
