/*
 * Runs the main screen: a tab list on the left switches the content frame between seven fragments,
 * a draggable voice button starts listening on a tap, and first-run setup data is fetched and
 * unpacked. onCreate fixes the call order, because the tabs, views and fragment manager must exist
 * before the first area fragment and its title are set. When init.cfg or title.png is missing, the
 * archive is downloaded over HTTP or through SmartComm. Both paths end in the handler, which calls
 * upZipFile to check and unpack the archive off the UI thread. Static Constants fields carry
 * screen sizes and the voice and gesture settings that other screens share.
 */
package com.selrelio.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrelio.activity.fragment.AreaFragment;
import com.selrelio.activity.fragment.BuildingFragment;
import com.selrelio.activity.fragment.SceneFragment;
import com.selrelio.activity.fragment.SecurityFragment;
import com.selrelio.activity.fragment.SettingFragment;
import com.selrelio.activity.fragment.TaskFragment;
import com.selrelio.activity.fragment.TypeFragment;
import com.selrelio.activity.view.CustomFAB;
import com.selrelio.activity.view.ExitDialog;
import com.selrelio.adapter.TabListAdapter;
import com.selrelio.app.BaseActivity;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.AreaBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.DeviceTypeGroupBean;
import com.selrelio.model.Tab;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.IOUtil;
import com.smart.home.v4_pad.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @ClassName: MainActivity.java
 * @Description: (智能家居主界面)
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener{

	/**
	 * Content area that every tab fragment replaces into; its size is published to Constants once
	 * it has been laid out.
	 */
	private FrameLayout frameLayout;

	private ListView tagList;
	
	/**
	 * Holds the saved voice button position under view_X and view_Y, in pixels, used as the left
	 * and top margins.
	 */
	private SharedPreferences sp;
    private int titleBarHeight;
	
	private FragmentManager manager;

	private TabListAdapter adapter;
	
	private CustomFAB customFAB;
	
	private int PatternType;
	
	private ExitDialog exitDialog;
	
	/**
	 * Finger offset inside the voice button at ACTION_DOWN; it is subtracted from the raw finger
	 * position so the button keeps the same grip point while dragged.
	 */
	private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Latest raw screen position of the finger, with 30 subtracted from y in onTouch.
     */
    private float x;  
	private float y;
	/**
	 * Set by a long press and cleared on ACTION_UP; while true, moves drag the button, and the
	 * release does not start voice listening.
	 */
	private boolean isCustomFABMove;
	
	
	/**
	 * The seven tabs built in initData, in list order; an index in this list is also the ListView
	 * position used by the click handler.
	 */
	private List<Tab> tags = new ArrayList<Tab>();
	
	/** 处理异步消息 **/
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 0 is a reply from the comm listener, 1 means the HTTP download was saved, and
			// -1 and -2 are download or unpack failures; the 2 sent by upZipFile goes to default
			// with no action.
			switch (msg.what) {
			case 0:
				// The reply is split on asterisks only to log its field count; the download counts
				// as finished by the File over text alone.
				String[] arrContent = msg.obj.toString().split("\\*");
				Log.i("zzz.MainActivity", "回码长度：" + arrContent.length);
				if (msg.obj.toString().contains("File over")) {
					Log.i("zzz.MainActivity", "下载成功");
					upZipFile();
				}
				break;
			case -1: 
				Log.i("zzz.MainActivity", "下载失败");
				break;
			case -2: 
				Log.i("zzz.MainActivity", "解压失败");
				break;
			case 1:
				upZipFile();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, and that method
			// does nothing here.
			return false;
		}
	});
	
	/**
	 * Registered in addEvents only while the init archive is awaited; it forwards each comm reply
	 * to the handler as what 0, so the handling runs on the handler's looper.
	 */
	private IMessageEvent messageEvent = new IMessageEvent() {
		
		@Override
		public void onReceiveMessage(String string) {
			Log.d("zzz",string);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = string;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Checks and unpacks on a new thread so the file work stays off the UI thread, then reports 2
	 * or -2 through the handler.
	 */
	protected void upZipFile() {
		new Thread(){
			public void run() {
				File initDir = new File(getFilesDir(), "initDir");
				File fileZipFile = new File(initDir, "init.zip");
				File fileDir = new File(getFilesDir() + "/initDir");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}else{
					fileDir.delete();
					fileDir.mkdirs();
				}
				Log.i("zzz.info", "解压缩...");
				// The entry check runs first and short-circuits, so IOUtil.unZip is not called on
				// an archive with an entry that resolves outside initDir.
				boolean success = entriesStayInside(fileZipFile, fileDir)
						&& IOUtil.unZip(fileZipFile.getAbsolutePath(),fileDir.getAbsolutePath());
				if (success) {
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(-2);
				}
			}
			
		}.start();
		
		// Runs on the calling thread right after the worker starts, not when unpacking ends; it
		// pairs with addListenerWithSource(this, ...) in addEvents.
		EventCenter.removeSource(this);
	}

	/** 检查压缩包内所有条目都解压到目标目录之内 **/
	private boolean entriesStayInside(File zip, File dir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			// Canonical paths resolve .. segments, so an entry named ../a.txt becomes a.txt in the
			// parent folder and fails the prefix test below.
			String base = dir.getCanonicalPath();
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
				// The separator is appended so that a sibling such as initDirOld/a, whose path
				// only starts with the initDir text, is rejected; the equality allows an entry
				// that names the folder itself.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			// An archive that cannot be read returns false, so it is reported as an unpack
			// failure.
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Log.e("zzz.MainActivity", "close zip failed", e);
				}
			}
		}
	}

	/**
	 * Built with this activity as its listener; only onLongPress acts, and onTouch feeds it every
	 * voice button event.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);
	

	/**
	 * Text of the selected tab, set at start and on each tab click.
	 */
	private String tagTitle = "";
	
	public String groupTitle = "";
	
	/**
	 * Selection beans kept here behind public getters and setters so other code can share them;
	 * they start as empty objects, not null.
	 */
	private AreaBean areaBean = new AreaBean();
	
	private DeviceBean deviceBean = new DeviceBean();
	
	private DeviceTypeGroupBean typeGroupBean = new DeviceTypeGroupBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// parseBoolean gives false for null or for any text other than true (case ignored), so a
		// missing setting hides the voice button.
		Constants.isVoiceControl = Boolean.parseBoolean(new DBHelper().getParaValue("isVoiceControl"));
		sp = getSharedPreferences("CustomFAB_XY", MODE_PRIVATE);
		// These steps depend on their order: initData fills tags before initView hands them to the
		// adapter, initView finds frameLayout and tagList before listener and setFrameLayoutParams
		// use them, and initFragment sets manager before setAreaFragment.
		initScreenData();
		initData();
		initFragment();
		initView();
		listener();
		setFrameLayoutParams();
		setAreaFragment();
		// Area is tab 0, the one initData marks as touched, so the title, the highlight and the
		// fragment agree at start.
		setTagTitle(tags.get(0).getText());
		// 获取初始化文件
		getZipInfo();
	}

	/**
	 * View sizes are 0 until the first layout pass, so the size is read in a global layout
	 * callback that removes itself and records the size once.
	 */
	private void setFrameLayoutParams() {
		ViewTreeObserver vto = frameLayout.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 当布局文件加载完成的时候移除当前的观察者
				frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// 获取布局文件加载完毕的高像素和宽像素
				Constants.mainFragmentWidth = frameLayout.getWidth();
				Constants.mainFragmentHeight = frameLayout.getHeight();
				Log.d("zzz", "Main FragmentLayout.w = " + frameLayout.getWidth() + "; h = " + frameLayout.getHeight());

			}
		});
	}

	private void initScreenData() {
		// Both depend on Constants.interfaceWidth set in SplashActivity.getData; for a width of
		// 1280 the casts truncate to 89 and 102.
		titleBarHeight = (int) (Constants.interfaceWidth * 0.07);
		
		Constants.tabHeight = (int)(Constants.interfaceWidth*0.08);

	}

	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.main_frame);
		tagList = (ListView) findViewById(R.id.tab_list);
		adapter = new TabListAdapter(this);
		adapter.addAll(tags);
		tagList.setAdapter(adapter);
		
		customFAB = (CustomFAB) findViewById(R.id.custom_main);
		customFAB.setOnTouchListener(this);
		
		// A fixed 160-pixel square pinned to the top left, so the stored margins act as x and y;
		// both default to 0, the top-left corner.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(160, 160);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = sp.getInt("view_X", 0);
        lp.topMargin = sp.getInt("view_Y", 0);
        customFAB.setLayoutParams(lp);
        
        if (Constants.isVoiceControl) {
			customFAB.setVisibility(View.VISIBLE);
		}else {
			customFAB.setVisibility(View.GONE);
		}
	}
	
	/** 注册通讯回码监听 **/
	private void addEvents() {
		// Registers messageEvent with this activity as its source; upZipFile removes it again.
		EventCenter.addListenerWithSource(this, messageEvent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw coordinates are screen-based, unlike getX and getY, which are relative to the
		// button; 30 is subtracted from y before use.
		x=event.getRawX();  
        y=event.getRawY() - 30;
        switch(event.getAction()){  
            case MotionEvent.ACTION_DOWN:
            	// Offset of the finger inside the button. For example, with an offset of 40,40 and
            	// the finger at raw 500,330, y becomes 300 and the margins become 460 and 260.
            	mTouchStartX = event.getX();  
                mTouchStartY = event.getY();
                Log.d("zzz.Main","X = " + x + " ***** Y = " + y);
                Log.d("zzz.Main","startX = " + mTouchStartX + " ***** startY = " + mTouchStartY);
            	break;
            case MotionEvent.ACTION_UP:
            	updateViewPosition();             
                SharedPreferences.Editor editor = sp.edit();
                // Saved on every release, dragged or not, as the raw position minus the grip
                // offset, which matches the margins that updateViewPosition applies.
                editor.putInt("view_X", (int) (x - mTouchStartX));
                editor.putInt("view_Y", (int) (y - mTouchStartY));
                editor.commit();
                mTouchStartY = mTouchStartX = 0;
                // A tap without a preceding long press starts voice listening; releasing after a
                // drag does not.
                if (!isCustomFABMove) {
					startListen();
				}
                isCustomFABMove = false;
            	break;
            case MotionEvent.ACTION_MOVE:
            	if (isCustomFABMove) {
					moveVoiceView();
				}
            	break;
        }
        // Every event is passed on so the detector can time the press and call onLongPress.
        return gestureDetector.onTouchEvent(event);
	}

	/** 移动语音图标 **/
	private void moveVoiceView() {
		// Uses 170 pixels, larger than the resting 160, and the drag image while moving; with no
		// rules set, the margins still count from the parent's top left.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(170, 170);
        lp.leftMargin = (int) (x - mTouchStartX);
        lp.topMargin = (int) (y - mTouchStartY);
        customFAB.setLayoutParams(lp);
        customFAB.setImageResource(R.drawable.main_voice_move);
	}
	
	/** 更新FloatActionBtn 位置信息 **/
	private void updateViewPosition() {
		// Only after a drag does this restore the 160-pixel size and the normal image at the final
		// spot; a tap leaves the layout unchanged.
		if (isCustomFABMove) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(160, 160);
	        lp.leftMargin = (int) (x - mTouchStartX);
	        lp.topMargin = (int) (y - mTouchStartY);
	        customFAB.setLayoutParams(lp);   
	        customFAB.setImageResource(R.drawable.selector_voice_bg);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.e("zzz", "longPress");
		// The only way into drag mode; onTouch clears the flag on the next release.
		isCustomFABMove = true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
	private void listener() {
		tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tab ids 1 to 7 from initData choose the fragment; an unknown id still updates
				// the title and highlight but keeps the current fragment.
				setTagTitle(tags.get(position).getText());
				updateTagTouch(position);
				switch (tags.get(position).getId()) {
				case 1:
					setAreaFragment();
					break;
				case 2:
					setTypeFragment();
					break;
				case 3:
					setSceneFragment();
					break;
				case 4:
					setTaskFragment();
					break;
				case 5:
					setSecurityFragment();
					break;
				case 6:
					setBuildingFragment();
					break;
				case 7:
					setSettingFragment();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Marks only the clicked position as touched and all others as untouched, then refreshes the
	 * list so exactly one tab carries the flag.
	 */
	private void updateTagTouch(int position) {
		for (int i = 0; i < tags.size(); i++) {
			if (i == position) {
				tags.get(i).setIsTouch(true);
			} else {
				tags.get(i).setIsTouch(false);
			}
		}
		adapter.addAll(tags);
		adapter.notifyDataSetChanged();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	private void initData() {
		// These ids drive the click switch in listener; only the first tab starts as touched,
		// matching the area fragment that onCreate shows.
		tags.add(new Tab(1, R.drawable.area_tag_normal, R.drawable.area_tag_press, getString(R.string.tv_area_title), true));
		tags.add(new Tab(2, R.drawable.type_tag_normal, R.drawable.type_tag_press, getString(R.string.tv_type_title), false));
		tags.add(new Tab(3, R.drawable.scene_tag_normal, R.drawable.scene_tag_press, getString(R.string.tv_scene_title), false));
		tags.add(new Tab(4, R.drawable.task_tag_normal, R.drawable.task_tag_press, getString(R.string.tv_task_title), false));
		tags.add(new Tab(5, R.drawable.security_tag_normal, R.drawable.security_tag_press, getString(R.string.tv_security_title), false));
		tags.add(new Tab(6, R.drawable.building_tag_normal, R.drawable.building_tag_press, getString(R.string.tv_main_building_smart), false));
		tags.add(new Tab(7, R.drawable.setting_tag_normal, R.drawable.setting_tag_press, getString(R.string.tv_setting_title), false));
		// The gesture state and pattern password are copied into static Constants for other
		// screens to read.
		Constants.isGesture = ConfigManager.getInstance(this).getGestureState();
		Constants.PATTERN_PASSWORD = ConfigManager.getInstance(this).getPatternPassword();
	}

	public String getTagTitle() {
		return tagTitle;
	}

	public void setTagTitle(String tagTitle) {
		this.tagTitle = tagTitle;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public AreaBean getAreaBean() {
		return areaBean;
	}

	public void setAreaBean(AreaBean areaBean) {
		this.areaBean = areaBean;
	}
	
	public DeviceBean getDeviceBean() {
		return deviceBean;
	}
	
	public void setDeviceBean(DeviceBean deviceBean) {
		this.deviceBean = deviceBean;
	}

	public DeviceTypeGroupBean getTypeGroupBean() {
		return typeGroupBean;
	}

	public void setTypeGroupBean(DeviceTypeGroupBean typeGroupBean) {
		this.typeGroupBean = typeGroupBean;
	}
	
	
	public int getPatternType() {
		return PatternType;
	}


	public void setPatternType(int patternType) {
		PatternType = patternType;
	}

	private void initFragment(){
		manager = getFragmentManager();
	}
	
	public void popBackStack(){
		manager.popBackStack();
	}
	
	/** 清除未操作的Fragment **/
	public void popBackStackCount(int count){
		// With flags 0, the entries above the FRAGMENT_INDEX entry are popped and that entry stays
		// on the stack.
		manager.popBackStack(Constants.FRAGMENT_INDEX,0);
	}
	
	/** 设置语音图标显示状态 **/
	public void setVoiceState(){
		// Applies the voice setting again after Constants.isVoiceControl changes, using the same
		// rule as initView.
		if (Constants.isVoiceControl) {
        	customFAB.setVisibility(View.VISIBLE);
        }else{
        	customFAB.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Each tab switch clears the back stack, then replaces the frame without adding to the back
	 * stack, so the back key never undoes a tab switch.
	 */
	private void setAreaFragment(){
		clearFragmentBackStack();
		AreaFragment areaFragment = new AreaFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, areaFragment);
		transaction.commit();
	}
	
	private void setTypeFragment(){
		clearFragmentBackStack();
		TypeFragment typeFragment = new TypeFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, typeFragment);
		transaction.commit();
	}
	
	private void setSceneFragment(){
		clearFragmentBackStack();
		SceneFragment sceneFragment = new SceneFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, sceneFragment);
		transaction.commit();
	}
	
	private void setTaskFragment(){
		clearFragmentBackStack();
		TaskFragment taskFragment = new TaskFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, taskFragment);
		transaction.commit();
	}
	
	private void setSecurityFragment(){
		clearFragmentBackStack();
		SecurityFragment securityFragment = new SecurityFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, securityFragment);
		transaction.commit();
	}
	
	private void setBuildingFragment(){
		clearFragmentBackStack();
		BuildingFragment buildingFragment = new BuildingFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, buildingFragment);
		transaction.commit();
	}
	
	private void setSettingFragment(){
		clearFragmentBackStack();
		SettingFragment settingFragment = new SettingFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main_frame, settingFragment);
		transaction.commit();
	}
	
	private void clearFragmentBackStack(){
		// The count is read once because popBackStack is queued rather than run at once; one pop
		// is queued per entry, which empties the stack.
		int backStackCount = manager.getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			manager.popBackStack();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // If the back stack has entries, back pops one; at the top level it shows the exit dialog.
	    // The method returns false for every key without calling super.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	Log.d("zzz","Fragment count = " + manager.getBackStackEntryCount());
	    	if (manager.getBackStackEntryCount() == 0) {
	    		showExitDialog();
			}else{
				manager.popBackStack();
			}
	    }
	    return false;
	}
	
	/**
	 * Builds one dialog lazily and reuses it for later shows.
	 */
	private void createExitDialog(){
		if (exitDialog == null) {
			exitDialog = new ExitDialog(this);
		}
	}
	
	private void showExitDialog(){
		createExitDialog();
		exitDialog.show();
	}
	
	private void dismissExitDialog(){
		createExitDialog();
		exitDialog.dismiss();
	}
	/**
	 * The checked files lie under initDir/init, so the archive must unpack an init folder, or the
	 * download repeats on later starts.
	 */
	private void getZipInfo() {
		// 判断是否有该文件
		File cfgFile = new File(getFilesDir() + "/initDir/init/init.cfg");
		File titleFile = new File(getFilesDir() + "/initDir/init/title.png");
		if (!cfgFile.exists() || !titleFile.exists()) {
			Log.i("zzz", "下载zip包");
			addEvents();
			// LINK_STYLE 1 fetches over HTTP from the host in Constants.FTP; otherwise SmartComm
			// makes the request, and completion is detected by a File over reply on messageEvent.
			if (Constants.LINK_STYLE == 1) {
				getHostInit();
			}else {
				SmartComm.getInstance().downloadInit("init.zip");
			}
		}
	}

	private void getHostInit() {
		final File dirFile = new File(getFilesDir(), "initDir");
		new Thread() {			
			public void run() {
				// The port 8088 and the appinit command are fixed; the file is saved as
				// initDir/init.zip, the same path that upZipFile reads.
				String reqUrl = "http://" + Constants.FTP + ":8088" + "/cgi-bin/main.cgi?cmd=appinit";
				boolean downLoadSuccess = HttpUtil.downLoadFile(reqUrl, "init.zip",dirFile.getAbsolutePath());
				if (downLoadSuccess) {
					String savePath = dirFile + "/init.zip";
					// The saved path is sent as obj, but case 1 in the handler builds the path
					// again itself.
					Message msg = handler.obtainMessage(1,savePath);
					msg.sendToTarget();
				}else{
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

}
