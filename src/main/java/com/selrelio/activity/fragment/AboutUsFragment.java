/*
 * Shows an about screen with the firmware version, the app version and a list of lines read from
 * an init.cfg file. onCreateView registers a listener with EventCenter and sends a VERSION QUERY
 * through SmartComm. Every reply is posted to the handler as what 0, which parses it, shows the
 * version and stores it in the database. The config file is read on a background thread. Its lines
 * are joined with "*" and posted as what 3, where the handler splits them back into list items and
 * sets a new adapter. The unzip path posts what 2, which points cfgFile at the extracted file and
 * reads it again.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.activity.MainActivity;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.selrelio.utils.IOUtil;
import com.smart.home.v4_pad.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AboutUsFragment extends Fragment {
	private MainActivity activity;

	private TextView tvTitle;
	private ListView listView;
	private ArrayList<String> list;
	private String currentVersionName;
	private TextView tvSoftVersion;
	private TextView tvAppVersion;
	private DBHelper db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_us, container,
				false);
		activity = (MainActivity) getActivity();
		// Order matters: getData creates the empty list and sends the query, initView finds the
		// views, getVersionInfo must run before setData prints currentVersionName, and setAdapter
		// needs both listView and list.
		addEvents();
		getData();
		initView(view);
		getVersionInfo();
		setData();
		setAdapter();
		getAboutUs();
		return view;
	}

	private void addEvents() {
		// The listener is registered with this fragment as its source, so onDetach can remove it
		// by source alone.
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Removing it here stops later replies from being posted to a detached fragment whose
		// views handler case 0 would write to.
		EventCenter.removeSource(this);
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getTagTitle() + " --> 关于我们");
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});

		listView = (ListView) v.findViewById(R.id.lv_about_us_company_info);
		tvSoftVersion = (TextView) v.findViewById(R.id.tv_about_us_version);
		tvAppVersion = (TextView) v.findViewById(R.id.tv_about_app_version);
	}
	
	private void setAdapter() {
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list));
	}

	private void setData() {
		db = new DBHelper();
		// Handler case 0 writes the parameter back through this same db, so a reply handled before
		// setData has run would find db null.
		tvSoftVersion.setText(getResources().getString(R.string.firmware_version) + db.getParaValue("AppVersion"));
		tvAppVersion.setText(getResources().getString(R.string.app_version) + currentVersionName);
	}

	private void getVersionInfo() {

		// If the lookup throws, currentVersionName stays null and setData shows the label followed
		// by "null".
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(SelrelioApplication.getInstance()
					.getPackageName(), 0);
			currentVersionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background threads post here instead of touching views or list themselves; what 3 carries
	 * config text, 0 a device reply, 1 starts unzipping, 2 reports extraction done, and -1 and -2
	 * are only logged.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 关于我们配置内容读取完成
			case 3:
				StringBuilder sbAboutUsInfo = (StringBuilder)msg.obj;
				Log.d("zzz.AboutUs", "aboutus -- " + sbAboutUsInfo.toString());
				// Example: lines A and B arrive as "A*B*", and split drops the trailing empty
				// string, giving items A and B; an empty file gives "" and one empty item, and a
				// "*" inside a line splits that line.
				String[] arrAboutUs = sbAboutUsInfo.toString().split("\\*");
				list = new ArrayList<String>();
				for (int i = 0; i < arrAboutUs.length; i++) {
					list.add(arrAboutUs[i]);
				}
				setAdapter();
				break;
			// 回码解析响应
			case 0:
				String[] arrContent = msg.obj.toString().split("\\*");
				Log.i("DeviceActivity", "回码长度：" + arrContent.length);
				// Example: a reply shaped like the query, "*HA*u*i*VERSION*1.2#", splits into six
				// parts because the leading "*" yields an empty first part; part 4 is VERSION and
				// part 5 without "#" is 1.2.
				if (arrContent.length == 6&&arrContent[4].equals("VERSION")) {
					Constants.appVersion = arrContent[5].replace("#", "");
					tvSoftVersion.setText(getResources().getString(R.string.firmware_version) + Constants.appVersion);
					db.setParaValue("AppVersion", Constants.appVersion);
				}
				
				break;
			// 收到消息后解压
			case 1:
				upZipFile();
				break;
			// 解压成功响应
			case 2:
				// After this, getAboutUs keeps this non-null cfgFile rather than the files-dir
				// default.
				File fileDir = Environment.getExternalStoragePublicDirectory("SmartHome/init/initDir/init");
				cfgFile = new File(fileDir, "init.cfg");
				getAboutUs();
				break;
			case -1:
				Log.i("zzz.AboutUs", "下载失败");
				break;
			case -2:
				Log.i("zzz.AboutUs", "解压失败");
				break;
			default:
				break;
			}
			return false;
		}
	});

	private IMessageEvent messageEvent = new IMessageEvent() {

		@Override
		public void onReceiveMessage(String message) {
			Log.d("zzz", message);
			// Every incoming message is posted as what 0, where handler case 0 parses the VERSION
			// reply.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	};

	protected String reqUrl;
	protected File cfgFile;

	private void getData() {
		// 初始化数据
		reqUrl = "http://" + Constants.FTP + ":8088/cgi-bin/main.cgi?cmd=appinit";
		list = new ArrayList<String>();
		// The reply to this query arrives through messageEvent and is parsed in handler case 0.
		String strCmd = "*HA*"+Constants.UID+"*"+Constants.IMEI+"*VERSION*QUERY#";
		SmartComm.getInstance().sendMsg(strCmd);
	}

	protected void getAboutUs() {
		// The init package's file, unless case 2 named the one it extracted.
		cfgFile = cfgFile != null ? cfgFile : new File(activity.getFilesDir(), "initDir/init/init.cfg");
		// If the file is missing, nothing is read and the list stays as getData left it, empty.
		if (cfgFile.exists()) {
			new Thread(){
				@Override
				public void run() {
					Log.i("info", "读文件...");
					// The file is read off the calling thread, and the result comes back only
					// through a handler message.
					readCfgFile(cfgFile);
				}
			}.start();
		}
	}

	private void readCfgFile(File cfgFile) {
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			fis = new FileInputStream(cfgFile);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String strLine;
			StringBuilder sb = new StringBuilder("");
			while ((strLine = br.readLine()) != null) {
				// "*" is the separator that handler case 3 splits on.
				sb.append(strLine + "*");
			}
			// This is posted only after the whole file is read; on an exception no message is sent
			// and the list is unchanged.
			Message msg = handler.obtainMessage(3, sb);
			msg.sendToTarget();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Each null check skips a stream whose constructor never ran because an earlier step
			// threw.
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

	}

	protected void upZipFile() {
		new Thread() {
			@Override
			public void run() {
				File file = Environment.getExternalStoragePublicDirectory("SmartHome/init");
				File fileZipFile = new File(file, "init.zip");
				// The archive SmartHome/init/init.zip is extracted into SmartHome/init/initDir,
				// which is created when absent.
				File fileDir = new File(file + "/initDir");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				Log.i("info", "解压缩...");
				boolean success = IOUtil.unZip(fileZipFile.getAbsolutePath(),
						fileDir.getAbsolutePath());
				// Success posts 2 so the handler rereads the extracted file; failure posts -2,
				// which is only logged.
				if (success) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(-2);
				}
			}
		}.start();
	}
}
