/*
 * Turns spoken commands into home-control messages. startListen shows a speech-recognition dialog.
 * Its listener collects the recognized text in voiceStr, corrects and normalizes it, and passes it
 * to refreshDeviceFromVoice. That method matches the text against music operations, tasks, scenes,
 * device commands and security arming read through DBHelper. It sends a text frame through
 * SmartComm for a match, or opens a choice dialog when several candidates match. onCreate must run
 * before startListen, because it builds the dialog. Resume and pause are forwarded to
 * JPushInterface, and this screen's EventCenter listeners are removed on pause (by default) or on
 * destroy.
 */
package com.selrelio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.ifly.JsonParser;
import com.selrelio.model.AreaBean;
import com.selrelio.model.CommandBean;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.SceneBean;
import com.selrelio.model.TaskBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Subclasses call startListen to begin a voice command, and may override shouldRemoveEventOnPause.
 * Each run of refreshDeviceFromVoice resets voiceArea, voiceOpt and voiceMusicName at its start,
 * while voiceDevice, voiceTask, voiceScene and voiceCommandBean keep whatever they were last set
 * to.
 */
@SuppressLint("ShowToast")
public class BaseActivity extends FragmentActivity{
	//语音
	private DeviceBean voiceDevice;//语音获取的指定设备
	private TaskBean voiceTask;//语音指定的任务
	private CommandBean voiceCommandBean;//语音指定的命令
	private SceneBean voiceScene;//语音指定的场景
	private AreaBean voiceArea;//语音指定的区域
	private String voiceMusicName;//语音中的音乐名
	private String voiceOpt;//操作命令
	
	/**
	 * Rebuilt on every run of refreshDeviceFromVoice. areaBeans holds every stored area. The
	 * scene, device and task lists keep only items whose area ID is one of the areas of user group
	 * Constants.userGroupId.
	 */
	private ArrayList<DeviceBean> deviceBeans;
	private ArrayList<SceneBean> sceneBeans;
	private ArrayList<AreaBean> areaBeans;
	private ArrayList<TaskBean> taskBeans;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * A single Toast reused by showToast, so a new message replaces the text of the one already
	 * shown instead of queuing another toast.
	 */
	private Toast mToast;
	/**
	 * Created once in initIFLY, called from onCreate. startListen and onError dereference it, so
	 * both require onCreate to have run.
	 */
	private RecognizerDialog iatDialog;
  
	/**
	 * Removes this activity's EventCenter listeners in every case, which also covers subclasses
	 * that return false from shouldRemoveEventOnPause.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Remove all listener.
		EventCenter.removeSource(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every created screen of this type stores itself here before the recognizer is built, so
		// the application field holds the most recently created one.
		super.onCreate(savedInstanceState);
		SelrelioApplication.currentActivity = this;
		initIFLY();
	}
	/**
	 * 讯飞语音初始化
	 */
	private void initIFLY() {
		// The recognizer dialog is bound to mInitListener, which reports only a failed
		// initialization. The result listener is attached later, in startListen, each time a
		// session starts.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 使用弹窗的形式
		iatDialog = new RecognizerDialog(this, mInitListener);
	}	
	/**
	 * 开始语音监听
	 */
	protected void startListen() {
		// voiceStr gets a fresh empty builder before every session, so text from an earlier
		// command never joins the new one. onResult appends to it, chunk by chunk.
		voiceStr = new StringBuilder("");	
		// The listener is set again before each show, so this session's results and errors reach
		// recognizerDialogListener.
		iatDialog.setListener(recognizerDialogListener);
		iatDialog.show();
	}
	/**
	 * 讯飞语音初始化回调
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any init code other than ErrorCode.SUCCESS is shown to the user, appended to the
			// init_err_code text. A successful init is only logged.
			Log.d("zzz.BaseActivity", "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showToast(getString(R.string.init_err_code) + code);
			}
		}
	};
	/**
	 * Receives recognition results in chunks and processes nothing until the chunk flagged as last
	 * arrives. Errors close the dialog and show a message for a few known error codes.
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		/**
		 * 这里会返回一个JSON， 如: { "sn":3,
		 * "ls":true,
		 * "bg":0,
		 * "ed":0,
		 * "ws":[
		 *     {  "bg":0, "cw":[ {"w":"长安", "sc":0, "gm":0} ] }, 
		 *     {  "bg":0, "cw":[ {"w":"播放", "sc":0, "gm":0} ] }, 
		 *     {  "bg":0, "cw":[ {"w":"一曲", "sc":0, "gm":0} ] }, 
		 *     {  "bg":0, "cw":[ {"w":"广场", "sc":0, "gm":0} ] }, 
		 *     {  "bg":0, "cw":[ {"w":"舞", "sc":0, "gm":0} ] } 
		 *  ] 
		 *  }
		 *  
		 * @param results 识别结果
		 * @param isLast 这里是否一句话结束了
		 */
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// The JSON of one chunk, shaped like the sample above, is turned into text by
			// JsonParser and added to the text gathered so far.
			String text = JsonParser.parseIatResult(results.getResultString());

			// 把这些从JSON转成String字符串追加进去
			voiceStr.append(text);

			// 是否说完了
			if (isLast) {
				// The raw text is kept before pretreatment, so the name check below tests names as
				// they were actually recognized rather than after rewriting.
				String spoken = voiceStr.toString();
				// 做一些预处理，纠正常见的识别错误并把汉字数字转成阿拉伯数字
				voiceStr = pretreatmentVoiceStr(voiceStr.toString());
				// A stored name said as it is stored (一楼, 加湿器) was rewritten with the rest of the
				// text; it is put back, so that it matches the name in the database.
				DBHelper db = new DBHelper();
				// Names are gathered from every stored area, device, scene and task, not just
				// those of the user group.
				ArrayList<String> names = new ArrayList<String>();
				for (AreaBean bean : db.getAllAreaBean()) {
					names.add(bean.getAreaName());
				}
				for (DeviceBean bean : db.getAllDeviceBean()) {
					names.add(bean.getDeviceName());
				}
				for (SceneBean bean : db.getAllScene()) {
					names.add(bean.getSceneName());
				}
				for (TaskBean bean : db.getAllTask()) {
					names.add(bean.getName());
				}
				// For each name found in the raw text, every occurrence of its pretreated form in
				// voiceStr is replaced by the stored name. Example: a device stored as 五号灯 becomes
				// 5号灯 in pretreatment; since 五号灯 occurs in the raw text, 5号灯 is turned back into
				// 五号灯. A name with no rewritten characters is replaced by itself, which changes
				// nothing.
				for (String name : names) {
					if (spoken.indexOf(name) != -1) {
						voiceStr = new StringBuilder(voiceStr.toString().replace(pretreatmentVoiceStr(name).toString(), name));
					}
				}
				Log.i("数据返回", "返回 " + voiceStr);
				// The normalized text is shown to the user before any command is sent, so a wrong
				// recognition is visible.
				showToast(voiceStr.toString());

				// The elapsed milliseconds of the matching step are logged.
				long time = System.currentTimeMillis();
				refreshDeviceFromVoice();
				Log.d("debug", "语音处理耗时 time = "
						+ (System.currentTimeMillis() - time) + "ms");
			}
		}

		/**
		 * 做一些预处理
		 */
		@SuppressLint("DefaultLocale")
		protected StringBuilder pretreatmentVoiceStr(String voiceText) {

			// Applies fixed replacements in order, each to every occurrence. First, common
			// misrecognitions are mapped to device and security words. Then 加 and 减 become + and
			// -, and then single Chinese digits become Arabic digits. Example: 二十六度 gives 2十6C,
			// because 十 has no rule.
			voiceText = voiceText.replace("等待", "灯带");
			voiceText = voiceText.replace("不凡", "布防");
			voiceText = voiceText.replace("不防", "布防");
			voiceText = voiceText.replace("不妨", "布防");
			voiceText = voiceText.replace("不放", "布防");
			voiceText = voiceText.replace("不烦", "布防");
			voiceText = voiceText.replace("点击", "电机");
			voiceText = voiceText.replace("侧房", "撤防");
			voiceText = voiceText.replace("侧翻", "撤防");
			voiceText = voiceText.replace("度", "C");
			voiceText = voiceText.replace("y字", "外置");
			voiceText = voiceText.replace("外资", "外置");
			voiceText = voiceText.replace("单相", "单向");
			voiceText = voiceText.replace("党项", "单向");
			// The rewrite also hits characters inside stored names; the restore loop in onResult
			// undoes this only for names that were spoken exactly as stored.
			voiceText = voiceText.replace("加", "+");
			voiceText = voiceText.replace("减", "-");
			// Only single digit characters are mapped, so multi-character numbers keep their
			// non-digit parts: 十二 becomes 十2.
			voiceText = voiceText.replace("零", "0");
			voiceText = voiceText.replace("一", "1");
			voiceText = voiceText.replace("二", "2");
			voiceText = voiceText.replace("三", "3");
			voiceText = voiceText.replace("四", "4");
			voiceText = voiceText.replace("五", "5");
			voiceText = voiceText.replace("六", "6");
			voiceText = voiceText.replace("七", "7");
			voiceText = voiceText.replace("八", "8");
			voiceText = voiceText.replace("九", "9");
			// These rules depend on the digit step above, which has already turned 上一曲 into 上1曲,
			// so they must stay after it. The 曲 forms become the prev and next resource strings
			// that refreshDeviceFromVoice searches for. The 首 forms are turned back to their
			// Chinese spelling.
			voiceText = voiceText.replace("上1曲", getString(R.string.prev));
			voiceText = voiceText.replace("下1曲", getString(R.string.next));
			voiceText = voiceText.replace("上1首", "上一首");
			voiceText = voiceText.replace("下1首", "下一首");

			return new StringBuilder(voiceText);
		}

		// Closes the dialog, then picks a message by searching the plain error description for
		// known codes. Any other error is only logged.
		@Override
		public void onError(SpeechError error) {
			// 出现错误弹个窗口并把错误写在里面
			iatDialog.dismiss();
			String err = error.getPlainDescription(true);
			Log.i("onError()", err);

			// The tests look for substrings of the description text and run in this order, so the
			// first code found decides the message.
			if (err.contains("10118")) {
				showToast(getString(R.string.you_say_nothing));
			} else if (err.contains("20001")) {
				showToast(getString(R.string.no_network));
			} else if (err.contains("10204") || err.contains("10202")) {
				showToast(getString(R.string.net_connect_exception));
			} else if (err.contains("20017")) {
				showToast(getString(R.string.native_engine_err));
			}

		}

	};
	@Override
	protected void onResume() {
		super.onResume();
		// JPushInterface is told of every resume and pause of a screen built on this class.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Listeners removed here are not registered again by this class in onResume.
		if(shouldRemoveEventOnPause()){
			// Remove all listener when the activity pause.
			EventCenter.removeSource(this);
		}
	}
	
	/**
	 * 控制开关，决定是否在onPause时去掉所有EventCenter监听器,默认去掉
	 * @return true 监听器去掉在onPause
	 * 		   false  监听器去掉在onDestory
	 */
	protected boolean shouldRemoveEventOnPause(){
		return true;
	}
	
	/**
	 * 更新操作
	 */
	public void updateDevice(int AreaId, int deviceTypeId, int deviceId,
			int state) {

		// Builds one text frame: fields joined by *, ending with #. Example: area 3, device type
		// 5, device 12, state 1 give *HA*, the UID, *, the IMEI, then *COMMAND*3*5*12*1#. The
		// frame goes to SmartComm's shared instance.
		String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
				+ "*COMMAND*" + AreaId + "*" + deviceTypeId
				+ "*" + deviceId + "*" + state + "#";
		SmartComm.getInstance().sendMsg(strCmd);
	}
	
	public void showToast(String text){
		
		// Nothing is shown unless the application reports this screen as the top activity. The one
		// Toast is created on first use; later calls only change its text and show it again.
		if(SelrelioApplication.getInstance().isTopActivity()){
			if(mToast != null){
				mToast.setText(text);
			}else{
				mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			}
			mToast.show();
		}
	}
	/**
	 * 
	 * @return 当前Activty
	 */
	protected Activity getActivity(){
		return this;
	}
	/**
	 * Shared by the recognizer listener and refreshDeviceFromVoice. It is null until startListen
	 * runs. After that it holds the collected text of the current command, which is normalized
	 * once the last chunk arrives.
	 */
	public StringBuilder voiceStr = null;
	/**
	 * 语音对控制
	 */
	protected void refreshDeviceFromVoice(){
		// Runs the matching steps in a fixed order and stops at the first step that sends a frame
		// or opens a choice dialog. With no area named, the order is: music play or stop, previous
		// or next, play mode, task on or off, scene, device command, security. With an area named,
		// the same order is searched only within that area. voiceStr must be set before this is
		// called, since every test searches it.
		try {
			DBHelper db = new DBHelper();

			areaBeans = db.getAllAreaBean();

			sceneBeans = new ArrayList<SceneBean>();
			ArrayList<SceneBean> tempSceneList = db.getAllScene();
			// An item is kept when its area ID equals one of the group's area IDs. The inner break
			// stops at the first equal area, so an item is added at most once even if the group
			// lists an area twice.
			ArrayList<AreaBean> grpAreaBeans = db
					.getUserGroupArea(Constants.userGroupId);
			for (int i = 0; i < tempSceneList.size(); i++) {
				for (int j = 0; j < grpAreaBeans.size(); j++) {
					if (tempSceneList.get(i).getAreaID() == grpAreaBeans.get(j)
							.getAreaID()) {
						sceneBeans.add(tempSceneList.get(i));
						break;
					}
				}
			}
			deviceBeans = new ArrayList<DeviceBean>();
			ArrayList<DeviceBean> tempDeviceBean = db.getAllDeviceBean();
			for (int i = 0; i < tempDeviceBean.size(); i++) {
				for (int j = 0; j < grpAreaBeans.size(); j++) {
					if (tempDeviceBean.get(i).getAreaID() == grpAreaBeans.get(j)
							.getAreaID()) {
						deviceBeans.add(tempDeviceBean.get(i));
						break;
					}
				}
			}
			taskBeans = new ArrayList<TaskBean>();
			ArrayList<TaskBean> tempTaskBean = db.getAllTask();
			for (int i = 0; i < tempTaskBean.size(); i++) {
				for (int j = 0; j < grpAreaBeans.size(); j++) {
					if (tempTaskBean.get(i).getAreaID() == grpAreaBeans.get(j)
							.getAreaID()) {
						taskBeans.add(tempTaskBean.get(i));
						break;
					}
				}
			}
			// voiceArea becomes the first area, in database order, whose name occurs in the text;
			// it decides which of the two branches below runs. If two area names are spoken, the
			// one earlier in the list wins.
			voiceArea = null;
			for (AreaBean areaBean : areaBeans) {
				if (voiceStr.indexOf(areaBean.getAreaName()) != -1) {
					voiceArea = areaBean;
					Log.i("voiceStr",
							"voiceStr中包含 区域：" + voiceArea.getAreaName());
					break;
				}
			}

			// No area named. In each category, an item in Constants.currentAreaBean is sent at
			// once. Matches in other areas are collected: one is sent directly, and several are
			// offered in a choice dialog. If nothing is collected, the next category is tried.
			if (voiceArea == null) {
				voiceOpt = "";
				voiceMusicName = "";
				// PLAY needs bofan without tingzhi; otherwise any tingzhi or zanting gives STOP.
				// Here a sentence with both bofan and zanting counts as PLAY, while the area
				// branch below counts it as STOP.
				if (voiceStr.indexOf(getString(R.string.bofan)) != -1
						&& voiceStr.indexOf(getString(R.string.tingzhi)) == -1) {
					Log.i("info", "voiceStr中包含操作 ：播放 ");
					voiceOpt = "PLAY";
					
				} else if (voiceStr.indexOf(getString(R.string.tingzhi)) != -1
						|| voiceStr.indexOf(getString(R.string.zanting))!= -1 ) {
					Log.i("info", "voiceStr中包含操作 ：停止 |暂停");
					voiceOpt = "STOP";
					
				}
				// Play and stop are handled only when the text also contains the yinyue word.
				// Otherwise, control moves on to the previous/next step, which resets voiceOpt.
				if (voiceOpt != null && voiceOpt != "") {
					if (voiceStr.indexOf(getString(R.string.yinyue)) != -1) {
						Log.i("vioceStr", "指令中包含'音乐'");
						// The music name is the text starting two characters past the start of the
						// yinyue match, with every 。 removed. If nothing follows, the name is
						// empty and the fixed name abc.mp3 is sent instead.
						voiceMusicName = voiceStr
								.substring(voiceStr.indexOf(
										getString(R.string.yinyue)) + 2)
								.replace("。", "");
						Log.i("voiceStr", "歌曲名:" + voiceMusicName);
						
						ArrayList<DeviceBean> deBeans =new ArrayList<DeviceBean>();
						
						// Only devices of type Constants.DEVICETYPEID_BJYY count. The first one in
						// the current area sends the frame for the current area and ends the
						// method. Those in other areas go to deBeans for the fallback below.
						for (int i = 0; i < deviceBeans.size(); i++) {
							
							if(deviceBeans.get(i).getDeviceTypeID()==Constants.DEVICETYPEID_BJYY){
								if(Constants.currentAreaBean!=null && deviceBeans.get(i).getAreaID()==Constants.currentAreaBean.getAreaID()){
									if(voiceOpt.equals("PLAY")){
										if(voiceMusicName!=null && voiceMusicName.length() > 0)
										{
											Log.i("voiceStr", "voiceStr\t中包含音乐名："+voiceMusicName.replace("-", ""));
											String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
													+ "*MP3*" + Constants.currentAreaBean.getAreaID() + "*" + "PLAY" + "*" + voiceMusicName
													+ "#";
											SmartComm.getInstance().sendMsg(strCmd);
											return;
										}
										else 
										{
											String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
													+ "*MP3*" + Constants.currentAreaBean.getAreaID() + "*" + "PLAY" + "*" + "abc.mp3"
													+ "#";
											SmartComm.getInstance().sendMsg(strCmd);
											Log.i("voiceStr", "从头开始播放音乐");
											return;
										}
										
									}else if(voiceOpt.equals("STOP")){
										
										String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
												+ "*MP3*" + Constants.currentAreaBean.getAreaID() + "*" + "STOP" + "*"
												+ "#";
										SmartComm.getInstance().sendMsg(strCmd);
										Log.i("voiceStr", "停止播放");
										return;
									}
									
								}else {
									deBeans.add(deviceBeans.get(i));
								}
								
							}
						}  
						// Several candidates open a single-choice dialog labelled
						// area-device-operation. The listener indexes the same list, so tapping
						// item N sends to tempDeviceBeans.get(N). With no candidates, matching
						// continues with the next steps.
						if (deBeans.size() > 1) {
							final ArrayList<DeviceBean> tempDeviceBeans = deBeans;

							String[] tempItems = new String[deBeans.size()];
							for (int j = 0; j < deBeans.size(); j++) {
								tempItems[j] = deBeans.get(j).getAreaName()
										+ "-" + deBeans.get(j).getDeviceName()+"-"+voiceOpt;
							}
							final String[] items = tempItems;
							
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(R.string.choose_area);
							// Passing -1 leaves no item checked, so the first tap both chooses and
							// sends; the dialog is then cancelled.
							builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int item) {
									try {
										DeviceBean deviceBean = tempDeviceBeans
												.get(item);

										Log.i("info",
												"执行" + deviceBean.getAreaName()
														+ "--"
														+ deviceBean.getDeviceName());
										// voiceOpt and voiceMusicName are fields read when the
										// user taps, not when the dialog opens, so a command
										// recognized before the tap changes what is sent.
										if (voiceOpt.equals("PLAY")) {
											if (voiceMusicName != null
													&& voiceMusicName.length() > 0) {
												Log.i("voiceStr",
														"voiceStr\t中包含音乐名："
																+ voiceMusicName
																		.replace(
																				"-",
																				""));
												String strCmd = "*HA*"
														+ Constants.UID
														+ "*"
														+ Constants.IMEI
														+ "*MP3*"
														+ deviceBean.getAreaID()
														+ "*"
														+ "PLAY"
														+ "*"
														+ voiceMusicName
														+ "#";
												SmartComm.getInstance()
														.sendMsg(strCmd);

											} else {
												String strCmd = "*HA*"
														+ Constants.UID
														+ "*"
														+ Constants.IMEI
														+ "*MP3*"
														+ deviceBean.getAreaID()
														+ "*"
														+ "PLAY" + "*"
														+ "abc.mp3" + "#";
												SmartComm.getInstance()
														.sendMsg(strCmd);
												Log.i("voiceStr",
														"从头开始播放音乐");
											}
										} else if (voiceOpt.equals("STOP")) {
											String strCmd = "*HA*"
													+ Constants.UID
													+ "*" + Constants.IMEI
													+ "*MP3*"
													+ deviceBean.getAreaID() + "*"
													+ "STOP" + "*" + "#";
											SmartComm.getInstance().sendMsg(
													strCmd);
											Log.i("voiceStr", "停止播放");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.cancel();
								}
							}).show();
							return;
						}else if (deBeans.size() == 1) {
							
							// A single candidate outside the current area is used without asking
							// the user.
							if(voiceOpt.equals("PLAY")){
								if(voiceMusicName!=null && voiceMusicName.length() > 0)
								{
									Log.i("voiceStr", "voiceStr\t中包含音乐名："+voiceMusicName.replace("-", ""));
									String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
											+ "*MP3*" + deBeans.get(0).getAreaID() + "*" + "PLAY" + "*" + voiceMusicName
											+ "#";
									SmartComm.getInstance().sendMsg(strCmd);
									return;
								}
								else 
								{
									String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
											+ "*MP3*" + deBeans.get(0).getAreaID() + "*" + "PLAY" + "*" + "abc.mp3"
											+ "#";
									SmartComm.getInstance().sendMsg(strCmd);
									Log.i("voiceStr", "从头开始播放音乐");
									return;
								}
								
							}else if(voiceOpt.equals("STOP")){
								Log.i("voiceStr", "停止播放");
								String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
										+ "*MP3*" + deBeans.get(0).getAreaID() + "*" + "STOP" + "*"
										+ "#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voiceStr", "停止播放");
								return;
							}
							
						}
					}
				}
				// 上一曲 下一曲
				voiceOpt = "";
				// Prev and next carry the protocol word and a label in one string, split at the
				// hyphen: PREV-上一曲 gives PREV for the frame and 上一曲 for logs and dialog labels.
				// Prev is tested first, so text containing both picks PREV.
				if (voiceStr.indexOf(getString(R.string.prev)) != -1) {
					voiceOpt = "PREV-上一曲";
				} else if (voiceStr.indexOf(getString(R.string.next)) != -1) {
					voiceOpt = "NEXT-下一曲";
				}
				if (voiceOpt != "") {
					ArrayList<DeviceBean> devBean =new ArrayList<DeviceBean>();
					for (int i = 0; i < deviceBeans.size(); i++) {
						
						if(deviceBeans.get(i).getDeviceTypeID()==Constants.DEVICETYPEID_BJYY){
							
							if(Constants.currentAreaBean!=null && deviceBeans.get(i).getAreaID()==Constants.currentAreaBean.getAreaID()) {
								// The argument field is the literal NULL. Example: area 4 with
								// PREV gives ...*MP3*4*PREV*NULL#.
								String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
										+ "*MP3*" + deviceBeans.get(i).getAreaID() + "*" + voiceOpt.split("-")[0]+ "*" +"NULL"
										+ "#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voicStr", "播放上|下一曲  -- "+voiceOpt.split("-")[1]);
								return;
							}else{
								devBean.add(deviceBeans.get(i));
							}
						}
					}
					if (devBean.size() > 1) {
						final ArrayList<DeviceBean> tempDeviceBeans = devBean;

						String[] tempItems = new String[devBean.size()];
						for (int j = 0; j < devBean.size(); j++) {
							tempItems[j] = devBean.get(j).getAreaName()
									+ "-" + devBean.get(j).getDeviceName()+"-"+voiceOpt.split("-")[1];
						}
						final String[] items = tempItems;
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.choose_area);
						builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int item) {
								try {
									DeviceBean deviceBean = tempDeviceBeans
											.get(item);
									Log.i("info",
											"执行" + deviceBean.getAreaName()
													+ "--"
													+ deviceBean.getDeviceName()+"--"+voiceOpt.split("-")[1]);
									
									String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
											+ "*MP3*" + deviceBean.getAreaID() + "*" + voiceOpt.split("-")[0]+ "*" +"NULL"
											+ "#";
									SmartComm.getInstance().sendMsg(strCmd);
									Log.i("voicStr", "播放上|下一曲 --"+voiceOpt.split("-")[1]);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.cancel();
							}
						}).show();
						return;
					}else if (devBean.size() == 1) {
						String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
								+ "*MP3*" + devBean.get(0).getAreaID() + "*" + voiceOpt.split("-")[0]+ "*" +"NULL"
								+ "#";
						SmartComm.getInstance().sendMsg(strCmd);
						Log.i("voicStr", "播放上|下一曲 --"+voiceOpt.split("-")[1]);
						return;
					}
					
				}
				// 音乐模式
				voiceOpt = "";
				// The mode number, 1 to 4, is the part before the hyphen and is sent after MODE.
				// The tests run in this order, so the first matching phrase wins.
				if (voiceStr.indexOf(getString(R.string.single_play)) != -1) {// 单曲播放
					voiceOpt = "1-单曲播放";
				} else if (voiceStr
						.indexOf(getString(R.string.single_cycle)) != -1) {// 单曲循环
					voiceOpt = "2-单曲循环";
				} else if (voiceStr.indexOf(getString(R.string.list_play)) != -1) {// 顺序播放
					voiceOpt = "3-顺序播放";
				} else if (voiceStr.indexOf(getString(R.string.circulation)) != -1) {// 顺序循环
					voiceOpt = "4-顺序循环";
				}
				if (voiceOpt != "") {
					ArrayList<DeviceBean> devBean =new ArrayList<DeviceBean>();
					for (int i = 0; i < deviceBeans.size(); i++) {
						
						if(deviceBeans.get(i).getDeviceTypeID()==Constants.DEVICETYPEID_BJYY){
							if(Constants.currentAreaBean!=null && deviceBeans.get(i).getAreaID()==Constants.currentAreaBean.getAreaID()) {
								String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
										+ "*MP3*" + deviceBeans.get(i).getAreaID() + "*" + "MODE"+ "*" + voiceOpt.split("-")[0]
										+ "#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voiceStr", "播放模式 --"+voiceOpt.split("-")[1]);
								return;
							}else{
								devBean.add(deviceBeans.get(i));
							} 

						}
					}
					if (devBean.size() > 1) {
						final ArrayList<DeviceBean> tempDeviceBeans = devBean;

						String[] tempItems = new String[devBean.size()];
						for (int j = 0; j < devBean.size(); j++) {
							tempItems[j] = devBean.get(j).getAreaName()
									+ "-" + devBean.get(j).getDeviceName()+"-"+voiceOpt.split("-")[1];
						}
						final String[] items = tempItems;
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.choose_area);
						builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int item) {
								try {
									DeviceBean deviceBean = tempDeviceBeans
											.get(item);
									Log.i("info",
											"执行" + deviceBean.getAreaName()
													+ "--"
													+ deviceBean.getDeviceName()+"--"+voiceOpt.split("-")[1]);
									String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
											+ "*MP3*" + deviceBean.getAreaID() + "*" + "MODE"+ "*" + voiceOpt.split("-")[0]
											+ "#";
									SmartComm.getInstance().sendMsg(strCmd);
									Log.i("voiceStr", "播放模式 --"+voiceOpt.split("-")[0]);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.cancel();
							}
						}).show();
						return;
					}else if (devBean.size() == 1) {
						String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
								+ "*MP3*" + devBean.get(0).getAreaID() + "*" + "MODE"+ "*" + voiceOpt.split("-")[0]
								+ "#";
						SmartComm.getInstance().sendMsg(strCmd);
						Log.i("voiceStr", "播放模式 --"+voiceOpt.split("-")[1]);
						return;
					}
					
				}
				
				// 获取任务
				ArrayList<TaskBean> tBean = new ArrayList<TaskBean>();
				// Tasks run only when the text contains dakai (ON) or guanbi (OFF), tested in that
				// order. tempOpt is a final copy so that the dialog listener can read it.
				String opt = "";
				if (voiceStr.indexOf(getString(R.string.dakai)) != -1)  {
					opt = "ON";
					Log.i("voiceStr", "voiceStr中包含打开");
				} else if (voiceStr.indexOf(getString(R.string.guanbi)) != -1)  {
					opt = "OFF";
					Log.i("voiceStr", "voiceStr中包含关闭");
				}
				final String tempOpt = opt;
				if (opt != null && opt != "") {
					Iterator<TaskBean> tit = taskBeans.iterator();
					while (tit.hasNext()) {
						TaskBean taskBean = tit.next();
						if (voiceStr.indexOf(taskBean.getName()) != -1) {
							if (Constants.currentAreaBean != null
									&& Constants.currentAreaBean.getAreaID() == taskBean
											.getAreaID()) {
								// A task frame names only the task ID and operation, not the area.
								// Example: task 7 with ON gives ...*TASK*7*ON#.
								String strCmd = "*HA*" + Constants.UID + "*"
										+ Constants.IMEI + "*TASK*"
										+ taskBean.getId() + "*" + opt + "#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voiceStr",
										"指令中包含 任务：" + taskBean.getName());
								voiceTask = taskBean;
								return;
							} else {
								tBean.add(taskBean);
							}
						}
					}
					if (tBean.size() > 1) {

						final ArrayList<TaskBean> temptaskBean = tBean;

						String[] tempItems = new String[tBean.size()];
						for (int i = 0; i < tBean.size(); i++) {
							tempItems[i] = tBean.get(i).getAreaName() + "-"
									+ tBean.get(i).getName() + "-" + opt;
						}

						final String[] items = tempItems;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle(R.string.choose_area);
						builder.setSingleChoiceItems(items, -1,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int item) {
										try {
											TaskBean tb = temptaskBean
													.get(item);

											Log.i("info",
													"执行" + tb.getAreaName()
															+ "--"
															+ tb.getName());
											String strCmd = "*HA*"
													+ Constants.UID + "*"
													+ Constants.IMEI
													+ "*TASK*"
													+ tb.getId() + "*"
													+ tempOpt + "#";
											SmartComm.getInstance().sendMsg(
													strCmd);
										} catch (Exception e) {
											e.printStackTrace();
										}
										dialog.cancel();
									}
								}).show();
						return;
					} else if (tBean.size() == 1) {
						Log.i("voiceStr", "发指令" + tBean.get(0).getAreaName()
								+ "--" + tBean.get(0).getName());
						String strCmd = "*HA*" + Constants.UID + "*"
								+ Constants.IMEI + "*TASK*"
								+ tBean.get(0).getId() + "*" + opt + "#";
						SmartComm.getInstance().sendMsg(strCmd);
						return;
					}
				}

				// 场景
				ArrayList<SceneBean> sBean = new ArrayList<SceneBean>();
				// Scenes need no verb: any scene name that occurs in the text selects that scene.
				// Example frame for scene 9: ...*SCENE*EXEC*9*2#.
				Iterator<SceneBean> sit = sceneBeans.iterator();
				while (sit.hasNext()) {
					SceneBean sceBean = sit.next();
					if (voiceStr.indexOf(sceBean.getSceneName()) != -1) {
						if (Constants.currentAreaBean != null
								&& Constants.currentAreaBean.getAreaID() == sceBean
										.getAreaID()) {
							voiceScene = sceBean;
							Log.i("voiceStr", "voiceStr中包含场景："
									+ sceBean.getSceneName());
							String strCmd = "*HA*" + Constants.UID + "*"
									+ Constants.IMEI + "*SCENE*EXEC*"
									+ sceBean.getSceneID() + "*2#";
							SmartComm.getInstance().sendMsg(strCmd);
							return;
						} else {
							sBean.add(sceBean);
						}
					}
				}

				if (sBean.size() > 1) {

					final ArrayList<SceneBean> tempSceneBean = sBean;

					String[] tempItems = new String[sBean.size()];
					for (int i = 0; i < sBean.size(); i++) {
						tempItems[i] = sBean.get(i).getAreaName() + "-"
								+ sBean.get(i).getSceneName();
					}

					final String[] items = tempItems;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setTitle(R.string.choose_area);

					builder.setSingleChoiceItems(items, -1,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									try {

										SceneBean sb = tempSceneBean
												.get(item);

										Log.i("info",
												"执行" + sb.getAreaName()
														+ "--"
														+ sb.getSceneName());
										String strCmd = "*HA*"
												+ Constants.UID + "*"
												+ Constants.IMEI
												+ "*SCENE*EXEC*"
												+ sb.getSceneID() + "*2#";
										SmartComm.getInstance().sendMsg(
												strCmd);
									} catch (Exception e) {

										e.printStackTrace();
									}

									dialog.cancel();
								}
							}).show();
					return;
				} else if (sBean.size() == 1) {

					Log.i("info", "执行" + sBean.get(0).getAreaName() + "--"
							+ sBean.get(0).getSceneName());
					String strCmd = "*HA*" + Constants.UID + "*"
							+ Constants.IMEI + "*SCENE*EXEC*"
							+ sBean.get(0).getSceneID() + "*2#";
					SmartComm.getInstance().sendMsg(strCmd);
					return;
				}

				// 设备
				ArrayList<DeviceBean> dBean = new ArrayList<DeviceBean>();
				Iterator<DeviceBean> it = deviceBeans.iterator();
				while (it.hasNext()) {
					DeviceBean deviceBean = it.next();
					// A device name matches only when the yinyue word is absent, so music
					// sentences that name a device never reach the device-command step.
					if (voiceStr.indexOf(deviceBean.getDeviceName()) != -1&&voiceStr.indexOf(getString(R.string.yinyue)) == -1) {
						voiceDevice = deviceBean;
						Log.i("voiceStr", "voiceStr中包含 设备:"
								+ deviceBean.getDeviceName());
						if (Constants.currentAreaBean != null
								&& Constants.currentAreaBean
										.getAreaID() == deviceBean
										.getAreaID()) {
							// Commands are looked up by the device's type. The first command whose
							// Chinese name occurs in the text is sent through updateDevice. If a
							// current-area device has no commands, or none match, the loop moves
							// on to the next device.
							ArrayList<CommandBean> comdBeans = db
									.getCommandsByDeviceType(deviceBean
											.getDeviceTypeID());
							if (comdBeans == null
									|| comdBeans.size() == 0) {
								Log.i("info", "数据库没有对应操作指令");
								continue;
							}
							Iterator<CommandBean> it2 = comdBeans
									.iterator();
							while (it2.hasNext()) {
								CommandBean commandBean = it2.next();
								if (voiceStr.indexOf(commandBean
										.getCommandNameCn()) != -1) {

									Log.i("voiceStr",
											"voiceStr中包含 指令:"
													+ commandBean
															.getCommandNameCn());
									updateDevice(
											deviceBean.getAreaID(),
											deviceBean
													.getDeviceTypeID(),
											deviceBean.getDeviceID(),
											commandBean.getCommandValue());

									return;
								}
							}
						} else {
							dBean.add(deviceBean);
						}
					}
				}
				// For each candidate, the first matching command is found while the labels are
				// built. Its value is stored in values at the label's index, so tapping item N
				// sends values[N] for dBean.get(N). If a candidate has commands but none match the
				// text, the error toast is shown and no dialog opens.
				if (dBean.size() > 1) {

					final ArrayList<DeviceBean> tempDevicebean = dBean;

					String[] tempItems = new String[dBean.size()];
					final int[] values = new int[dBean.size()];
					for (int i = 0; i < dBean.size(); i++) {
						// While labels are built, voiceCommandBean is set per device, and its value
						// is kept in values for the click on that device's item.
						ArrayList<CommandBean> comdBean = db
								.getCommandsByDeviceType(dBean.get(i)
										.getDeviceTypeID());
						if (comdBean == null || comdBean.size() == 0) {
							Log.i("info",
									dBean.get(i).getDeviceName()
											+ "没有指令");
							continue;
						}
						voiceCommandBean = null;
						Iterator<CommandBean> it2 = comdBean.iterator();
						while (it2.hasNext()) {
							CommandBean commandBean = it2.next();
							if (voiceStr.indexOf(commandBean
									.getCommandNameCn()) != -1) {
								voiceCommandBean = commandBean;

								break;
							}

						}
						if (voiceCommandBean == null) {
							Log.i("inf", "数据库没相应的操作指令");
							showToast(getString(R.string.error_cmd)
									+ voiceStr);
							return;
						}else {
							tempItems[i] = dBean.get(i).getAreaName()
									+ "-" + dBean.get(i).getDeviceName()
									+ "-"
									+ voiceCommandBean.getCommandNameCn();
							values[i] = voiceCommandBean.getCommandValue();
						}

					}

					final String[] items = tempItems;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setTitle(getResources().getString(
							R.string.choose_area));
					builder.setSingleChoiceItems(items, -1,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int item) {
									try {

										DeviceBean devB = tempDevicebean
												.get(item);
										Log.i("info",
												"执行"
														+ devB.getAreaName()
														+ "--"
														+ devB.getDeviceName()
														+ "--"
														+ voiceOpt);
										updateDevice(
												devB.getAreaID(),
												devB.getDeviceTypeID(),
												devB.getDeviceID(),
												values[item]);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.cancel();
								}
							}).show();
					return;
				} else if (dBean.size() == 1) {
					// With one candidate, an empty command list shows the error toast. If commands
					// exist but none match, control falls through to security and then to the
					// final error toast.
					ArrayList<CommandBean> comdBean = db
							.getCommandsByDeviceType(dBean.get(0)
									.getDeviceTypeID());
					if (comdBean == null || comdBean.size() == 0) {
						Log.i("inf", "数据库没相应的操作指令");
						showToast(getString(R.string.error_cmd)
								+ voiceStr);
						return;
					}
					Iterator<CommandBean> it2 = comdBean.iterator();
					while (it2.hasNext()) {
						CommandBean commandBean = it2.next();
						if (voiceStr.indexOf(commandBean
								.getCommandNameCn()) != -1) {
							Log.i("info", "voiceStr中包含指令 值"
									+ commandBean.getCommandNameCn());

							updateDevice(
									dBean.get(0).getAreaID(),
									dBean.get(0).getDeviceTypeID(),
									dBean.get(0).getDeviceID(),
									commandBean.getCommandValue());

							return;
						}
						
					}
				}

				// 安防
				String securityOpt = "";
				// bufang_1 is tested before chefang_1, giving ON or OFF. securityOpt is copied
				// into tempSecurityOpt for the dialog listener.
				if (voiceStr.indexOf(getString(R.string.bufang_1)) != -1 ) {
					securityOpt = "ON";
					Log.i("voiceStr", "voiceStr中包含： 布防");
				} else if (voiceStr.indexOf(getString(R.string.chefang_1)) != -1) {
					securityOpt = "OFF";
					Log.i("voiceStr", "voiceStr中包含： 撤防");
				}
				final String tempSecurityOpt = securityOpt;
				if (securityOpt != null && securityOpt != "") {
					// With the zhengti word, the frame carries area ID 0 instead of a particular
					// area, for example ...*SECURITY*0*ON*DELAY#.
					if (voiceStr.indexOf(getString(R.string.zhengti)) != -1) {
						Log.i("voiceStr", "voiceStr中包含： 整体");
						String cmd = "*HA*" + Constants.UID + "*"
								+ Constants.IMEI + "*SECURITY*" + 0 + "*"
								+ securityOpt + "*DELAY#";
						SmartComm.getInstance().sendMsg(cmd);
						return;
					} else {
						// If a current area is set and appears among all areas, its frame is sent
						// at once, wherever it sits in the list; areas collected before it are
						// dropped by the return. With no current area every area is collected, so
						// several areas lead to the choice dialog.
						ArrayList<AreaBean> areb = new ArrayList<AreaBean>();
						Iterator<AreaBean> areaIt = areaBeans.iterator();
						while (areaIt.hasNext()) {
							AreaBean areabean = areaIt.next();

							if (Constants.currentAreaBean != null
									&& Constants.currentAreaBean.getAreaID() == areabean
											.getAreaID()) {
								String strCmd = "*HA*" + Constants.UID
										+ "*" + Constants.IMEI
										+ "*SECURITY*"
										+ Constants.currentAreaBean
												.getAreaID() + "*"
										+ tempSecurityOpt + "*DELAY#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voiceStr",
										"是当前区域 ："
												+ Constants.currentAreaBean
														.getAreaName());
								return;
							} else {
								areb.add(areabean);
							}
						}
						if (areb.size() > 1) {

							final ArrayList<AreaBean> tempAreaBean = areb;

							String[] tempItems = new String[areb.size()];
							for (int i = 0; i < areb.size(); i++) {
								tempItems[i] = areb.get(i).getAreaName()
										+ "-安防-" + securityOpt;
							}

							final String[] items = tempItems;

							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);
							builder.setTitle(R.string.choose_area);
							builder.setSingleChoiceItems(items, -1,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int item) {
											try {
												AreaBean ab = tempAreaBean
														.get(item);

												Log.i("info",
														"执行"
																+ ab.getAreaName()
																+ "-"
																+ "安防-"
																+ tempSecurityOpt);
												String strCmd = "*HA*"
														+ Constants.UID
														+ "*"
														+ Constants.IMEI
														+ "*SECURITY*"
														+ ab.getAreaID()
														+ "*" + tempSecurityOpt
														+ "*DELAY#";
												SmartComm.getInstance()
														.sendMsg(strCmd);
											} catch (Exception e) {

												e.printStackTrace();
											}
											dialog.cancel();
										}
									}).show();
							return;
						} else if (areb.size() == 1) {

							Log.i("voiceStr", "只有一个区域");
							String strCmd = "*HA*" + Constants.UID + "*"
									+ Constants.IMEI + "*SECURITY*"
									+ areb.get(0).getAreaID() + "*"
									+ securityOpt + "*DELAY#";
							SmartComm.getInstance().sendMsg(strCmd);
							return;
						}
					}
				}
			} else {
				// 语音中指定了区域，只在该区域内查找
				ArrayList<DeviceBean> devBeans = db.getDeviceBeanByArea(voiceArea);
				ArrayList<SceneBean> sceBeans = db.getSceneByArea(voiceArea);
				ArrayList<TaskBean> tasBeans = db.getTaskByArea(voiceArea);
				voiceOpt = "";
				voiceMusicName = "";
				// Here PLAY also requires no zanting, so a sentence with both bofan and zanting
				// becomes STOP.
				if (voiceStr.indexOf(getString(R.string.bofan)) != -1
						&& voiceStr.indexOf(getString(R.string.tingzhi)) == -1
						&& voiceStr.indexOf(getString(R.string.zanting)) == -1) {
					Log.i("info", "voiceStr中包含操作 ：播放 ");
					voiceOpt = "PLAY";
				} else if (voiceStr.indexOf(getString(R.string.tingzhi)) != -1
						|| voiceStr.indexOf(getString(R.string.zanting)) != -1) {
					Log.i("info", "voiceStr中包含操作 ：停止|暂停 ");
					voiceOpt = "STOP";
				}
				// The music name is taken whenever the yinyue word occurs, whether or not a play
				// or stop verb was found; the same two-character offset and 。 removal apply.
				if (voiceStr.indexOf(getString(R.string.yinyue)) != -1) {
					voiceMusicName = voiceStr.substring(voiceStr.indexOf(getString(R.string.yinyue)) + 2).replace("。", "");
				}
				// Play or stop is sent for voiceArea as soon as the area holds any device of type
				// DEVICETYPEID_BJYY. With no such device, or with neither verb, the loop ends
				// without sending.
				for (DeviceBean bean : db.getDeviceBeanByArea(voiceArea)) {
					if (bean.getDeviceTypeID() == Constants.DEVICETYPEID_BJYY) {
						if (voiceOpt.equals("PLAY")) {
							if (voiceMusicName != null && voiceMusicName != "") {
								Log.i("voiceStr", "voiceStr\t中包含音乐名："
										+ voiceMusicName.replace("-", ""));
								String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
										+ "*MP3*" + voiceArea.getAreaID() + "*" + "PLAY" + "*" + voiceMusicName
										+ "#";
								SmartComm.getInstance().sendMsg(strCmd);
								return;
							} else {
								String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
										+ "*MP3*" + voiceArea.getAreaID() + "*" + "PLAY" + "*" + "abc.mp3"
										+ "#";
								SmartComm.getInstance().sendMsg(strCmd);
								Log.i("voiceStr", "从头开始播放音乐");
								return;
							}
						} else if (voiceOpt.equals("STOP")) {
							String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
									+ "*MP3*" + voiceArea.getAreaID() + "*" + "STOP" + "*"
									+ "#";
							SmartComm.getInstance().sendMsg(strCmd);
							Log.i("voiceStr", "停止播放");
							return;
						}
					}
				}
				// 上一曲 下一曲
				voiceOpt = "";
				// Previous and next are sent for voiceArea directly, without a label part and
				// without checking that the area has a music device.
				if (voiceStr.indexOf(getString(R.string.prev)) != -1) {
					voiceOpt = "PREV";
				} else if (voiceStr.indexOf(getString(R.string.next)) != -1) {
					voiceOpt = "NEXT";
				}
				if (voiceOpt != null && voiceOpt != "") {
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*MP3*" + voiceArea.getAreaID() + "*" + voiceOpt + "*" + "NULL"
							+ "#";
					SmartComm.getInstance().sendMsg(strCmd);
					Log.i("voicStr", "播放上|下一曲" + voiceOpt);
					return;
				}
				// 音乐模式
				voiceOpt = "";
				if (voiceStr.indexOf(getString(R.string.single_play)) != -1) {// 单曲播放
					voiceOpt = "1";
				} else if (voiceStr
						.indexOf(getString(R.string.single_cycle)) != -1) {// 单曲循环
					voiceOpt = "2";
				} else if (voiceStr.indexOf(getString(R.string.list_play)) != -1) {// 顺序播放
					voiceOpt = "3";
				} else if (voiceStr.indexOf(getString(R.string.circulation)) != -1) {// 顺序循环
					voiceOpt = "4";
				}
				// The mode number is sent for voiceArea as soon as one of the four phrases is
				// found; there is no device check.
				if (voiceOpt != "") {
					String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
							+ "*MP3*" + voiceArea.getAreaID() + "*" + "MODE" + "*" + voiceOpt
							+ "#";
					SmartComm.getInstance().sendMsg(strCmd);
					return;
				}
				// 获取任务
				String opt = "";
				if (voiceStr.indexOf(getString(R.string.dakai)) != -1) {
					opt = "ON";
					Log.i("voiceStr", "voiceStr中包含打开");
				} else if (voiceStr.indexOf(getString(R.string.guanbi)) != -1) {
					opt = "OFF";
					Log.i("voiceStr", "voiceStr中包含关闭");
				}
				if (opt != null && opt != "") {
					// Tasks of the named area are checked in database order. The first name found
					// in the text is sent, whatever the current area is.
					for (TaskBean bean : tasBeans) {
						if (voiceStr.indexOf(bean.getName()) != -1) {
							voiceTask = bean;
							Log.i("voiceStr",
									"voiceStr中包含任务：" + voiceTask.getName());
							String strCmd = "*HA*" + Constants.UID + "*"
									+ Constants.IMEI + "*TASK*"
									+ bean.getId() + "*" + opt + "#";
							SmartComm.getInstance().sendMsg(strCmd);
							return;
						}
					}
				}
				// 场景
				Iterator<SceneBean> sit = sceBeans.iterator();
				while (sit.hasNext()) {
					SceneBean sceneBean = sit.next();
					// The first scene of the named area whose name occurs in the text is run; no
					// verb is needed.
					if (voiceStr.indexOf(sceneBean.getSceneName()) != -1) {
						voiceScene = sceneBean;
						Log.i("voiceStr",
								"voiceStr中包含 场景：" + voiceScene.getSceneName());
						String strCmd = "*HA*" + Constants.UID + "*"
								+ Constants.IMEI + "*SCENE*EXEC*"
								+ sceneBean.getSceneID() + "*2#";
						SmartComm.getInstance().sendMsg(strCmd);
						return;
					}
				}
				// 设备
				for (DeviceBean deviceBean : devBeans) {
					if (voiceStr.indexOf(deviceBean.getDeviceName()) != -1
							&& voiceStr.indexOf(getString(R.string.yinyue)) == -1) {
						voiceDevice = deviceBean;
						Log.i("voiceStr", "voiceStr中包含 设备："
								+ voiceDevice.getDeviceName());
						ArrayList<CommandBean> comdBeans = db
								.getCommandsByDeviceType(deviceBean
										.getDeviceTypeID());
						if (comdBeans == null || comdBeans.size() == 0) {
							Log.i("info", deviceBean.getDeviceName()
									+ "没有指令");
							continue;
						}
						Iterator<CommandBean> it2 = comdBeans.iterator();
						while (it2.hasNext()) {
							CommandBean commandBean = it2.next();
							if (voiceStr.indexOf(commandBean
									.getCommandNameCn()) != -1) {

								Log.i("voiceStr", "指令值 = "
										+ commandBean.getCommandNameCn());
								updateDevice(deviceBean.getAreaID(),
										deviceBean.getDeviceTypeID(),
										deviceBean.getDeviceID(),
										commandBean.getCommandValue());

								return;
							}
						}
					}
				}
				// 安防
				String securityOpt = "";
				if (voiceStr.indexOf(getString(R.string.bufang_1)) != -1) {
					securityOpt = "ON";
					Log.i("voiceStr", "voiceStr中包含： 布防");
				} else if (voiceStr.indexOf(getString(R.string.chefang_1)) != -1) {
					securityOpt = "OFF";
					Log.i("voiceStr", "voiceStr中包含： 撤防");
				}
				// Security for the named area is sent directly; this branch has no zhengti case
				// with area 0.
				if (securityOpt != "") {
					String strCmd = "*HA*" + Constants.UID + "*"
							+ Constants.IMEI + "*SECURITY*"
							+ voiceArea.getAreaID() + "*"
							+ securityOpt + "*DELAY#";
					SmartComm.getInstance().sendMsg(strCmd);
					return;
				}
			}
			// Reached only when no branch returned.
			showToast(getString(R.string.error_cmd) + voiceStr);
		} catch (Exception e) {
			// An exception anywhere in the matching is printed, and the user gets no message for
			// it.
			e.printStackTrace();
		}
	}
}
