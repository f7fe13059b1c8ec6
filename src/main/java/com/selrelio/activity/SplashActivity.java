/*
 * Shows the app version for one second, then opens GuideActivity on the first start of a newer
 * version code and LoginActivity otherwise. onCreate also stores the system language, the visible
 * window size and the display density in static Constants for later screens. The delayed runnable
 * sends 0 or 1 to the handler, which starts the chosen screen and finishes this one.
 */
package com.selrelio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.selrelio.app.BaseActivity;
import com.selrelio.app.SelrelioApplication;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.Locale;

/**
 * @ClassName: SplashActivity.java
 * @Description: (启动页面)
 */
public class SplashActivity extends BaseActivity {

	private int currentVersionCode;

	private String currentVersionName;
	
	private String dbAppVersionName;
	
	private TextView tvAppVersion;

	/** 处理异步消息 **/
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Intent intent = new Intent();
			// Only 0 and 1 are sent, from the delayed runnable in onCreate; finish removes the
			// splash, so pressing back on the next screen does not return here.
			switch (msg.what) {
			case 0:
				intent.setClass(SplashActivity.this, GuideActivity.class);
				break;
			case 1:
				intent.setClass(SplashActivity.this, LoginActivity.class);
				break;
			default:
				break;
			}
			 SplashActivity.this.startActivity(intent);
			 SplashActivity.this.finish();
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		getSystemLanguage();
		getVersionInfo();
		tvAppVersion = (TextView) findViewById(R.id.tv_welcome_app_version);
		tvAppVersion.setText(currentVersionName);
		// The choice is made after the one-second delay; by then getData below has already run.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFirstLuncher()) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}, 1000);
		getData();
	}

	/**
	 * @Title: getSystemLanguage
	 * @Description: 获取系统语言
	 */
	private void getSystemLanguage() {
		// Only the language code, such as en or zh, is stored.
		String language = Locale.getDefault().getLanguage();
		Locale.getDefault().getCountry();
		Constants.SYSTEM_LANGUAGE = language;
	}

	
	/**
	 * @Title: getVersionInfo
	 * @Description: 获取版本信息
	 */
	private void getVersionInfo(){
		try {
			// If this throws, the fields keep their defaults, version code 0 and a null name, so
			// isFirstLuncher finds no newer version.
			PackageInfo info = getPackageManager().getPackageInfo(SelrelioApplication.getInstance().getPackageName(), 0);
			currentVersionCode = info.versionCode;
			currentVersionName = info.versionName;
			dbAppVersionName = new DBHelper().getParaValue("AppVersion");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: getData
	 * @Description: (获取当前Activity宽高及屏幕密度)
	 */
	private void getData() {
		Rect outRect = new Rect();
		// The visible display frame leaves out the system bars, so the size can be smaller than
		// the full screen; MainActivity derives its title and tab heights from this width.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		Constants.interfaceWidth = outRect.width();
		Constants.interfaceHeight = outRect.height();
		Constants.windowDensity = this.getResources().getDisplayMetrics().density;
	}

	/**
	 * @Title: isFirstLuncher
	 * @Description: (判断是否第一次启动应用程序)
	 * @return
	 */
	protected boolean isFirstLuncher() {
		SharedPreferences prefs;
		// Stays true if reading the preferences throws, which sends the user to the guide.
		boolean isFirstLaunches = true;
		try {
			prefs = getSharedPreferences("version_pref", Context.MODE_PRIVATE);
			int lastVersion = prefs.getInt("VERSION_KEY", 0);
			Log.i("zzz.Splash", "lastVersion = " + lastVersion);
			// For example, with 0 stored on a fresh install and version code 5, the guide is shown
			// and 5 is stored; on the next start 5 is not greater than 5, so login opens.
			if (currentVersionCode > lastVersion) {
				isFirstLaunches = true;
				// 把最新的版本号写入到sp
				prefs.edit().putInt("VERSION_KEY", currentVersionCode).commit();
			} else {
				isFirstLaunches = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirstLaunches;

	}

	/*
	 * 当启动页面处于前台的时候, 不处理返回键逻辑 @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	}

}
