/*
 * Runs the login screen for a device: it restores the last user and connection settings, validates
 * the form, and connects either by socket or by P2P. The socket path first fetches the device's
 * LAN IP, WAN IP and port over HTTP on a worker thread, then hands the reply to the main-thread
 * handler, which opens the connection. Replies from the device arrive through the event listener
 * and are forwarded to the same handler, where a valid access-check reply saves the user, fills
 * the global Constants and opens MainActivity. A 20-second timer closes the progress dialog if
 * login never sets Constants.loginFlag.
 */
package com.selrelio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.Utils;
import com.selrelio.activity.view.CustomProgressDialog;
import com.selrelio.app.BaseActivity;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DBUser;
import com.selrelio.sql.DBHelper;
import com.selrelio.sql.LoginDBHelper;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.SystemUtil;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆
 * 
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Key-value store for the last login (IMEI, user, password, IPs, port), read in setData and
	 * written after a successful login.
	 */
	private DBHelper db;
	private SharedPreferences sp;
	private SoundPool soundPool;
	private int soundID;

	/**
	 * Per-user records that back the saved-password flag and the user-name drop-down list.
	 */
	private LoginDBHelper dbHelper;

	/**
	 * Handler case 1 fills lanIP, wanIP and port from the device lookup; case 2 copies them into
	 * Constants once login succeeds.
	 */
	private String lanIP;// 设备内网IP
	private String wanIP;// 设备外网IP
	/**
	 * Stays 0 until a lookup reply is parsed, and case 1 opens no socket while it is 0.
	 */
	private int port = 0;// 设备端口

	private int linkStyle;// 连接方式
	/**
	 * Kept so that a second login attempt can cancel the earlier timeout before scheduling a new
	 * one.
	 */
	private Timer timeoutTimer;

	protected ProgressDialog pdLogin;

	private EditText editWanIP;// 广域网IP编辑框
	private EditText editLanIP;// 局域网IP编辑框
	private EditText editPort;// 端口号编辑框
	private EditText editUID;// 设备ID编辑框
	private EditText editP2PID;// P2P电保ID编辑框
	private EditText editUser;// 用户名编辑框
	private EditText editPwd;// 密码编辑框
	private ImageButton mDropDown;// 用户名下拉图标
	private ImageButton ibScan;
	private Button btnLogin;// 登陆按钮
	private Button btnNoLogin;// 免登陆
	private Button btnAuto;
	private Button btnConfirm;

	private Button btnScanP2PID;
	private Button btnP2PConfirm;

	private RadioGroup rgLoginStyle;

	private RelativeLayout rlLogin;// 登陆界面布局
	private RelativeLayout rlSetting;// 设置界面布局
	private LinearLayout loginLayout;
	private LinearLayout p2pLayout;
	private LinearLayout socketLayout;
	private RelativeLayout rlLoginSetting;
	private LinearLayout mLLLoginStyle;
	/**
	 * Set by startLogin so that a lookup reply also opens the socket; lookups started from the
	 * settings screen only fill the fields.
	 */
	private boolean isLogin;
	private boolean isAutoLogin;// 是否自动登陆
	private boolean isSavePwd;// 是否保存密码

	private MyAdapter dropDownAdapter;

	private PopupWindow popView;

	private String htmlContent;
	/**
	 * Looked up only when a last user name is stored, and otherwise left null.
	 */
	private DBUser lastUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the two loaders below, because they write into the views it
		// looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		db = new DBHelper();
		sp = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
		dbHelper = new LoginDBHelper(this);
		initView();

		// 设置登录用户名
		initLoginUserName();
		// 设置用户信息
		setData();
		// 判断是否选择自动登陆
		if (isAutoLogin && isSavePwd)
			startLogin(btnLogin);

		// Starts the push service with the value stored under the api_key meta-data name.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, and removed by source only in onDestroy.
		addEvents();
		Log.d("zzz", "LoginActivity.onResume");
	}

	/**
	 * 初始化布局
	 * 
	 */
	private void initView() {
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		parentLayout.setOnClickListener(mListener);

		rlLogin = (RelativeLayout) findViewById(R.id.rl_login);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_login_setting);

		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		loginLayout.setOnClickListener(mListener);

		editUID = (EditText) findViewById(R.id.edit_uid);
		editUser = (EditText) findViewById(R.id.edit_user);
		editPwd = (EditText) findViewById(R.id.edit_pwd);

		mDropDown = (ImageButton) findViewById(R.id.dropdown_button);
		mDropDown.setOnClickListener(mListener);

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(mListener);

		btnNoLogin = (Button) findViewById(R.id.btn_no_login);
		btnNoLogin.setOnClickListener(mListener);

		ibScan = (ImageButton) findViewById(R.id.ib_scan_device_id);
		ibScan.setOnClickListener(mListener);

		rlLoginSetting = (RelativeLayout) findViewById(R.id.rl_login_setting_parameter);
		rlLoginSetting.setOnClickListener(mListener);

		socketLayout = (LinearLayout) findViewById(R.id.ll_socket_layout);
		p2pLayout = (LinearLayout) findViewById(R.id.ll_p2p_layout);

		editWanIP = (EditText) findViewById(R.id.edit_wan_ip);
		editLanIP = (EditText) findViewById(R.id.edit_lan_ip);
		editPort = (EditText) findViewById(R.id.edit_port);
		btnAuto = (Button) findViewById(R.id.btn_auto);
		btnAuto.setOnClickListener(mListener);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(mListener);

		editP2PID = (EditText) findViewById(R.id.edit_p2p_id);
		btnScanP2PID = (Button) findViewById(R.id.btn_scan_p2p_id);
		btnScanP2PID.setOnClickListener(mListener);
		btnP2PConfirm = (Button) findViewById(R.id.btn_confirm_p2p);
		btnP2PConfirm.setOnClickListener(mListener);

		rgLoginStyle = (RadioGroup) findViewById(R.id.rg_login_login_style);
		// Each change of choice stores the link style in both Constants.LINK_STYLE and the
		// login_pref file, and shows only the settings panel for that style. Checking a button
		// from code in setData also fires this listener.
		rgLoginStyle
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						SharedPreferences.Editor editor = sp.edit();

						switch (checkedId) {
						case R.id.rb_login_login_style_1:
							Log.i("LoginActivity", "checked = Socket方式连接");
							Constants.LINK_STYLE = 1;
							socketLayout.setVisibility(View.VISIBLE);
							p2pLayout.setVisibility(View.GONE);
							break;
						case R.id.rb_login_login_style_2:
							Log.i("LoginActivity", "checked = P2P方式连接");
							Constants.LINK_STYLE = 2;
							socketLayout.setVisibility(View.GONE);
							p2pLayout.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						editor.putInt("link_style", Constants.LINK_STYLE);
						editor.commit();
					}
				});
	}


	private void initLoginUserName() {
		// Restores the last user name, which also sets up the password field. The text watcher is
		// added only afterwards, so this first setText does not clear the password.
		String lastUserName = db.getParaValue("LastUserName");
		if (!TextUtils.isEmpty(lastUserName)) {
			editUser.setText(lastUserName);
			lastUser = dbHelper.queryUserByName(lastUserName);
			// This call has no null check, so it relies on a record existing for every name stored
			// as LastUserName.
			if (lastUser.getIsSavePwd()) {
				editPwd.setText(lastUser.getPassWord());
			} else {
				editPwd.setText("");
			}
		}
		editUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the user name clears the password, so a saved password never stays
				// next to a different user.
				editPwd.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}



	/**
	 * 设置用户信息
	 */
	private void setData() {
		// The flag is stored as text: "true" in any letter case gives true, and anything else,
		// including null, gives false.
		isAutoLogin = Boolean.parseBoolean(db.getParaValue("IsAutoLogin"));
		String userName = editUser.getText().toString();
		Log.d("zzz.LoginDBH", "isSavePwd = "
				+ dbHelper.queryUserByName(userName).getIsSavePwd());
		if (!TextUtils.isEmpty(userName)) {
			// Read from the name that initLoginUserName has just placed in editUser, so the call
			// order in onCreate matters.
			isSavePwd = dbHelper.queryUserByName(userName).getIsSavePwd();
		} else {
			isSavePwd = false;
		}
		editUID.setText(db.getParaValue("IMEI"));
		// The watcher is now active, so this setText clears the password restored earlier. The
		// line below sets it again, from LastPassword, only when isSavePwd is true.
		editUser.setText(db.getParaValue("LastUserName"));
		Log.d("zzz.LoginDBH", "isSavePwd = " + isSavePwd);
		Log.d("zzz.LoginDBH", "user = " + userName);
		if (isSavePwd)
			editPwd.setText(db.getParaValue("LastPassword"));

		editWanIP.setText(db.getParaValue("OuterNetIP"));
		editLanIP.setText(db.getParaValue("IntranetIP"));
		editPort.setText(db.getParaValue("IntranetPort"));
		editP2PID.setText(db.getParaValue("IMEI"));

		// 获取上次登陆方式
		linkStyle = sp.getInt("link_style", 0);
		if (linkStyle == 2) {
			rgLoginStyle.check(R.id.rb_login_login_style_2);
			Constants.LINK_STYLE = 2;
		} else {
			rgLoginStyle.check(R.id.rb_login_login_style_1);
			Constants.LINK_STYLE = 1;
		}

		// One stream at a time is enough for the single sound that plays on a successful login.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);
		soundID = soundPool.load(this, R.raw.opera, 0);
	}

	private void addEvents() {
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	/**
	 * 获取登陆用户信息
	 * 
	 * @param v
	 */
	private void startLogin(View v) {
		dismissIM(v);

		Constants.reconnectedFlag = false;

		// Set before the lookup starts, so a reply arriving as handler case 1 knows it should
		// connect.
		isLogin = true;
		// Device ID, user name and password must all be non-empty, or no dialog, connection or
		// timer starts.
		if (!TextUtils.isEmpty(editUID.getText().toString())
				&& !TextUtils.isEmpty(editUser.getText().toString())
				&& !TextUtils.isEmpty(editPwd.getText().toString())) {
			showLoginDialog();
			// 获取设备信息,找到设备内外网IP
			if (Constants.LINK_STYLE == 1)
				new Thread(runGetDeviceInfo).start();
			else {
				// The P2P connection uses the device ID field. The P2P ID field is only checked
				// here to be non-empty.
				if (!TextUtils.isEmpty(editP2PID.getText().toString()))
					SmartComm.getInstance().p2pConnected(
							editUID.getText().toString(),
							editUser.getText().toString(),
							editPwd.getText().toString());
				else {
					showToast(getResources().getString(R.string.illegal_char));
				}
			}
			// The timer is scheduled on both link styles, including when the P2P ID is empty and
			// no connection was started; the dialog then stays until the timeout.
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					
					// Runs on the timer thread, so it posts message 9 to the handler instead of
					// touching the UI. It does nothing if login already succeeded or the dialog
					// has already closed.
					if (!Constants.loginFlag) {
						if (pdLogin != null && pdLogin.isShowing()){
							// 登陆超时
							mHandler.sendEmptyMessage(9);
						}
					}
				}
			}, 20 * 1000);
		} else {
			showToast(getString(R.string.illegal_char));
		}

	}

	protected void showLoginDialog() {
		// A fresh dialog each time; dismissDialog only closes the most recent one.
		pdLogin = new CustomProgressDialog(this);
		pdLogin.show();
	}

	protected void dismissDialog() {
		if (pdLogin != null && pdLogin.isShowing()) {
			pdLogin.dismiss();
		}
	}

	/**
	 * 直接进入app
	 * 
	 * @param v
	 */
	private void startMainActivity(View v) {
		dismissIM(v);
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		SystemUtil systemUtil = new SystemUtil();
		systemUtil.copyDbFile();
		finish();
	}

	/**
	 * 点击touch事件监听
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 隐藏键盘
			case R.id.parent_layout:
				dismissIM(v);
				break;
			case R.id.login_layout:
				dismissIM(v);
				break;
			case R.id.ib_scan_device_id:
				gotoCaptureActivity();
				break;
			case R.id.dropdown_button:
				// The same button toggles the list: it closes an open popup, or else builds a new
				// one from every stored user.
				if (popView != null && popView.isShowing()) {
					closePopView();
				} else {
					ArrayList<DBUser> userList = dbHelper.queryAllUser();
					Log.i("dropdown", "userList = " + userList.toString());
					if (userList.size() > 0) {
						mDropDown
								.setBackgroundResource(R.drawable.ic_login_more_user_1);
						initPopView(userList);
						popView.showAsDropDown(editUser);
					} else {
						showToast(getString(R.string.no_record));
					}
				}
				break;
			case R.id.btn_login:
				startLogin(v);
				break;
			case R.id.btn_no_login:
				startMainActivity(v);
				break;
			case R.id.rl_login_setting_parameter:
				// Opening the settings panel starts a device lookup so the IP and port fields show
				// current values. isLogin decides whether that reply also connects.
				new Thread(runGetDeviceInfo).start();
				rlLogin.setVisibility(View.GONE);
				rlSetting.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_auto:
				new Thread(runGetDeviceInfo).start();
				break;
			case R.id.btn_confirm:
				rlLogin.setVisibility(View.VISIBLE);
				rlSetting.setVisibility(View.GONE);
				break;
			case R.id.btn_scan_p2p_id:
				gotoCaptureActivity();
				break;
			case R.id.btn_confirm_p2p:
				rlLogin.setVisibility(View.VISIBLE);
				rlSetting.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The callback may not run on the main thread, so each received string is wrapped as message 2
	 * and handled by mHandler.
	 */
	private IMessageEvent messageEvent = new IMessageEvent() {

		@Override
		public void onReceiveMessage(String string) {

			Log.d("zzz", string);

			Message msg = new Message();
			msg.what = 2;
			msg.obj = string;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * scan
	 */
	private void gotoCaptureActivity() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes write the scanned result into the device ID and P2P ID fields, so the
		// two stay equal after a scan. gotoCaptureActivity always uses code 0.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			switch (requestCode) {
			case 0:
			case 1:
				editUID.setText(scanResult);
				editP2PID.setText(scanResult);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 下拉框
	 */

	private void initPopView(ArrayList<DBUser> users) {

		// Builds a new adapter and popup on each call. Callers must have closed any earlier popup
		// through closePopView.
		dropDownAdapter = new MyAdapter(this, users);

		ListView listView = new ListView(this);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(dropDownAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("ListView", "position = " + position + "\nUser = "
						+ dropDownAdapter.getItem(position));
				DBUser user = dropDownAdapter.getItem(position);
				editUser.setText(user.getUserName());
				if (user.getIsSavePwd()) {
					editPwd.setText(user.getPassWord());
				} else {
					editPwd.setText("");
				}
				closePopView();
			}
		});

		// Matches the user-name field's width. With a focusable popup and a background set, a
		// touch outside the popup dismisses it.
		popView = new PopupWindow(listView, editUser.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);

		popView.setBackgroundDrawable(getResources().getDrawable(
				R.color.color_null));

		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Every way of closing the popup, including closePopView, passes through here and
				// resets the drop-down icon.
				mDropDown
						.setBackgroundResource(R.drawable.ic_login_more_user_normal_1);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("zzz", "LoginActivity.onDestroy");
		// Unregisters this activity's listener, so device messages no longer reach a finished
		// screen.
		EventCenter.removeSource(this);
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 解析设备信息，登陆时建立socket连接
			case 1:
				String[] arrContent = htmlContent.split(";");
				if (arrContent.length >= 5) {
					// 设备内网IP
					lanIP = arrContent[2];
					// 设备外网IP
					wanIP = arrContent[3];
					// 设备端口号
					port = Integer.parseInt(arrContent[4]);
					editLanIP.setText(lanIP);
					editWanIP.setText(wanIP);
					editPort.setText(arrContent[4]);
				}
				// Connects only during a login attempt with the socket style, and only after some
				// reply has set a non-zero port.
				if (isLogin && Constants.LINK_STYLE == 1 && port != 0) {
					SmartComm.getInstance().socketConnected(
							editUID.getText().toString(), wanIP, lanIP, port,
							editUser.getText().toString(),
							editPwd.getText().toString());
				}
				break;

			// 收到信息,进行处理
			case 2:
				String readMsg = (String) msg.obj;
				// A reply counts as a successful login only if it splits on '*' into exactly ten
				// fields and contains ACCESS*CHECK. Field 8 becomes the user group ID, so a reply
				// like "...*ACCESS*CHECK*...*3*..." with 3 in that slot sets userGroupId to 3.
				String[] fields = readMsg.split("\\*");
				if (fields.length == 10 && readMsg.contains("ACCESS*CHECK")) {

					String userName = editUser.getText().toString();
					String passWord = editPwd.getText().toString();

					// 查询用户信息
					DBUser loginUser = dbHelper.queryUserByName(userName);

					loginUser.setUserName(userName);
					loginUser.setPassWord(passWord);
					dbHelper.insertOrUpdate(loginUser);

					// Setting this stops the pending timeout from reporting a failure.
					Constants.loginFlag = true;

					Constants.PATTERN_PASSWORD = ConfigManager.getInstance(
							LoginActivity.this).getPatternPassword();

					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);

					// 查询设备升级地址与版本号。
					SmartComm smartComm = SmartComm.getInstance();
					smartComm.getVersionNum();
					soundPool.play(soundID, 1, 1, 1, 0, 1);
					dismissDialog();
					Constants.userGroupId = Integer.parseInt(fields[8]);
					Constants.innerIP = lanIP;
					Constants.outterIP = wanIP;
					Constants.port = port + "";
					Constants.IMEI = editUID.getText().toString();
					Constants.username = editUser.getText().toString();
					Constants.userpwd = editPwd.getText().toString();

					// 记录本次登陆信息
					db.setParaValue("IMEI", editUID.getText().toString().trim());
					db.setParaValue("LastUserName", editUser.getText().toString().trim());
					db.setParaValue("LastPassword", editPwd.getText().toString().trim());
					db.setParaValue("OuterNetIP", Constants.outterIP);
					db.setParaValue("IntranetIP", Constants.innerIP);
					db.setParaValue("IntranetPort", Constants.port);
					db.setParaValue("FTP", Constants.FTP);

					finish();
				}
				break;
			// Message 9 is posted only by the login timer.
			case 9:
				dismissDialog();
				showToast(getString(R.string.time_out));
				break;

			default:
				break;
			}
			// Returning false lets the Handler call its own handleMessage too, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * 获取设备信息
	 */
	Runnable runGetDeviceInfo = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread: the device ID is URL-encoded into the lookup query, and the
			// reply is left in htmlContent for handler case 1 to read.
			String strUrl = "https://device-lookup.example/api/?action=getip&imei="
					+ Uri.encode(editUID.getText().toString());

			htmlContent = HttpUtil.post(strUrl);
			Log.d("runGetDeviceInfo", "strUrl = " + strUrl + " content = "
					+ htmlContent);

			// A null reply posts nothing, so no connection is attempted and the timeout is what
			// ends the login.
			if (htmlContent != null) {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}// End of run()
	};

	/**
	 * Lists stored users in the drop-down. Each row has a delete button that removes that user and
	 * rebuilds the popup.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context;

		private ArrayList<DBUser> listUsers;

		public MyAdapter(Context context, ArrayList<DBUser> listUsers) {
			this.context = context;
			setListUsers(listUsers);
		}

		private void setListUsers(ArrayList<DBUser> listUsers) {
			// A null list is replaced with an empty one, so getCount and getItem never hit null.
			if (listUsers == null) {
				this.listUsers = new ArrayList<DBUser>();
			} else {
				this.listUsers = listUsers;
			}
		}

		@Override
		public int getCount() {
			return listUsers.size();
		}

		@Override
		public DBUser getItem(int position) {
			return listUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated every time, and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_login_hostory_user, parent, false);
			TextView tvUserName = (TextView) view
					.findViewById(R.id.tv_item_login_username);
			ImageButton ibDelete = (ImageButton) view
					.findViewById(R.id.ib_item_login_delete_username);

			DBUser user = getItem(position);
			tvUserName.setText(user.getUserName());
			ibDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user is deleted by re-querying all users and taking the same position.
					// This relies on queryAllUser returning the same order as the list shown.
					ArrayList<DBUser> users = dbHelper.queryAllUser();
					if (users.size() > 0) {
						dbHelper.delete(users.get(position).getUserName());
					}
					users = dbHelper.queryAllUser();
					closePopView();
					// The popup is rebuilt from the fresh list and shown again only if users
					// remain. When the last user is deleted, it just closes.
					if (users.size() > 0) {
						initPopView(users);
						popView.showAsDropDown(editUser);
					}
				}
			});

			return view;
		}
	}

	/**
	 * Requires an open popup, because popView is used without a null check. Setting it to null
	 * afterwards is what tells the drop-down button that no popup is showing.
	 */
	public void closePopView() {
		popView.dismiss();
		popView = null;
	}

	/**
	 * 软印盘释放
	 */
	private void dismissIM(View view) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Works from any view in the window, because only its window token is used.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
