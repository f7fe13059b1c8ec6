/*
 * Drives MainActivity's tabs under Robolectric after a login to a TestGateway, and checks both the
 * screen and what the gateway kept. A test opens a tab with tab, acts on a list row or a view,
 * then calls reply to wait for the gateway's answer before it asserts on views, toasts, dialogs
 * and the app's databases. Gateway replies and app threads arrive outside the clicked call, so
 * click only settles the main looper and toastUntil polls. The update tests call
 * serveRenamedScene, switchesOn, update and updated in that order, because each step builds on the
 * one before.
 */
package com.selrelio.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelio.TestGateway;
import com.selrelio.activity.LoginActivity;
import com.selrelio.activity.MainActivity;
import com.selrelio.model.BPushNotificationBean;
import com.selrelio.sql.DBHelper;
import com.selrelio.sql.LoginDBHelper;
import com.selrelio.utils.ConfigManager;
import com.selrelio.utils.Constants;
import com.selrelio.utils.MD5Util;
import com.smart.home.v4_pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The scene, task, security, building and settings tabs of MainActivity (with the settings' push,
 * pattern lock and about-us screens, the database update and voice control), logged in to the
 * gateway stand-in, which serves a copy of the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends RoomScreens {

	/**
	 * Clicks a view of the screen (of the dialog in front when in is a dialog) and lets the main
	 * looper run what that posts; what comes from the gateway or a thread is waited for apart.
	 */
	private void click(Object in, int id) throws Exception {
		// Forgets the replies gathered so far, so that a reply awaited after this click is one
		// this click caused.
		gw.replies.clear();
		(in instanceof Dialog ? ((Dialog) in).findViewById(id) : main.findViewById(id)).performClick();
		// idle runs only tasks already posted to the main looper, and a later network answer is
		// not among them, which is why tests still call reply or toastUntil afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls for up to 10 s until the newest toast reads exactly text, and returns false if time
	 * runs out. A toast with the same text that is already showing passes at once, which is why
	 * the second update resets ShadowToast first.
	 */
	private boolean toastUntil(final String text) throws Exception {
		return TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
	}

	@Test
	public void sceneRunsAndShowsSuccess() throws Exception {
		tab(2);
		// The count includes row 0, which carries the global-scene tag rather than a scene name,
		// as the next assertion shows.
		assertEquals(4, ((ListView) main.findViewById(R.id.lv_scene)).getCount());
		assertEquals(main.getString(R.string.global_scene), text(row(R.id.lv_scene, 0, R.id.tv_item_task_tag)));
		assertEquals("会客模式", text(row(R.id.lv_scene, 1, R.id.tv_item_scene_name_left)));
		// Runs 会客模式, and the gateway then keeps "2" under "scene".
		row(R.id.lv_scene, 1, R.id.bt_item_scene_do_left).performClick();
		reply("SCENE*EXEC*OK");
		assertEquals("2", gw.kept("scene"));
		assertEquals("会客模式" + main.getString(R.string.scene_exe_success), ShadowToast.getTextOfLatestToast());
		gw.gateway.stop(); // no reply comes, and the reconnect's failure message comes before the 5 s
		row(R.id.lv_scene, 1, R.id.bt_item_scene_do_left).performClick();
		// With the gateway stopped, the failure toast must come within toastUntil's 10 s, and the
		// progress dialog must already be closed.
		assertTrue(toastUntil("场景执行失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		sql("DELETE FROM Scene");
		// The tab is opened again so that the list is rebuilt from the now empty Scene table.
		tab(2);
		assertEquals(0, ((ListView) main.findViewById(R.id.lv_scene)).getCount());
	}

	@Test
	public void taskStatesFromGatewayAndSwitch() throws Exception {
		// Switches task 3 off at the gateway before the tab opens, so the states fetched by
		// STATE*6 include an off task.
		send("TASK*3*OFF#", "TASK*3*OFF*OK");
		tab(3);
		reply("STATE*6");
		assertEquals("清晨开帘", text(row(R.id.lv_task, 2, R.id.tv_item_task_name_left)));
		assertEquals(R.drawable.switch_off, background(row(R.id.lv_task, 2, R.id.bt_item_task_switch_left)));
		assertEquals(R.drawable.switch_on, background(row(R.id.lv_task, 0, R.id.bt_item_task_switch_left)));
		// Tapping row 1 turns task 2 on. The gateway keeps 255 for it, and the row's switch image
		// turns on once the reply has come.
		row(R.id.lv_task, 1, R.id.bt_item_task_switch_left).performClick();
		reply("TASK*2*ON*OK");
		assertEquals("255", kept("tasks", "2"));
		assertEquals(R.drawable.switch_on, background(row(R.id.lv_task, 1, R.id.bt_item_task_switch_left)));
		sql("DELETE FROM Task");
		tab(3);
		assertEquals(0, ((ListView) main.findViewById(R.id.lv_task)).getCount());
	}

	/** With two tasks in one room a row's index is no task index: the header names the row's room. */
	@Test
	@Config(qualifiers = "w640dp-h280dp")
	public void taskHeaderNamesTheTopRowsRoom() throws Exception {
		// A fifth task in area 2 puts two tasks in one room, so list positions and task indexes
		// stop lining up.
		sql("INSERT INTO Task (ID, Name, AreaID, State, ImgIco, Enabled, [Index]) VALUES (?, ?, ?, ?, ?, ?, ?)",
				5, "夜灯", 2, 0, "task_night.png", 1, 5);
		tab(3);
		ListView list = (ListView) main.findViewById(R.id.lv_task);
		// On the 280dp-high screen, selecting position 2 brings that row to the top. The 200 ms
		// idle lets the header follow the scroll.
		list.setSelection(2);
		TestGateway.idleFor(200);
		assertEquals("卧室", text(main.findViewById(R.id.tv_type_device_layout_tag)));
	}

	@Test
	public void securityArmDisarmAndStates() throws Exception {
		tab(4);
		row(R.id.lv_security, 0, R.id.btn_item_security_noparent_on).performClick(); // 门厅, a room without floor
		reply("SECURITY*4*ON*OK");
		// After arming, the gateway keeps "1" for room 4.
		assertEquals("1", kept("armStates", "4"));
		tab(4); // a fresh screen takes the arm states from STATE*7
		reply("STATE*7");
		assertEquals(R.drawable.security_defence_set, icon(row(R.id.lv_security, 0, R.id.iv_item_security_noparent_icon)));
		assertEquals(main.getString(R.string.security_on), text(main.findViewById(R.id.tv_security_txt)));
		// The global disarm sends SECURITY*0 and changes room 4's kept state to "2". The header
		// text and the state icon then switch to disarmed.
		click(main, R.id.btn_setting_global_security_off);
		reply("SECURITY*0*OFF*OK");
		assertEquals("2", kept("armStates", "4"));
		assertEquals(main.getString(R.string.security_off), text(main.findViewById(R.id.tv_security_txt)));
		assertEquals(R.drawable.protection_release, icon(main.findViewById(R.id.iv_security_state)));
		row(R.id.elv_security, 0, R.id.rl_item_security_group_layout).performClick(); // opens 一楼
		// The 200 ms idle lets the expanded group lay out its children before they are read.
		TestGateway.idleFor(200);
		// Flat positions count the expanded group row at 0, so position 2 is the group's second
		// child.
		assertEquals("客厅", text(row(R.id.elv_security, 2, R.id.tv_item_security_child_name)));
		row(R.id.elv_security, 2, R.id.btn_item_security_child_on).performClick();
		reply("SECURITY*2*ON*OK");
		assertEquals("1", kept("armStates", "2"));
		// Arming a single child room is enough to turn the header text back to armed.
		assertEquals(main.getString(R.string.security_on), text(main.findViewById(R.id.tv_security_txt)));
	}

	@Test
	public void buildingIntercom() throws Exception {
		tab(5);
		main.findViewById(R.id.btn_building_chat).performClick();
		// Both intercom buttons wait for INTERCOM*OK and then toast their own label.
		reply("INTERCOM*OK");
		assertEquals(main.getString(R.string.chat), ShadowToast.getTextOfLatestToast());
		click(main, R.id.btn_building_unlock);
		reply("INTERCOM*OK");
		assertEquals(main.getString(R.string.unlock), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsHostValuesSwitchesAndExit() throws Exception {
		tab(6);
		reply("USERID*GET");
		// The expected date is formatted from the current day, so the check holds whenever the
		// test runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(main.findViewById(R.id.edit_set_host_date)));
		assertEquals("admin", text(main.findViewById(R.id.edit_set_host_id)));
		click(main, R.id.btn_setting_save_password);
		// The first tap clears admin's saved-password flag in the login database, and the second
		// tap sets it again.
		assertFalse(new LoginDBHelper(main).queryUserByName("admin").getIsSavePwd());
		click(main, R.id.btn_setting_save_password);
		assertEquals(R.drawable.switch_on, background(main.findViewById(R.id.btn_setting_save_password)));
		click(main, R.id.btn_setting_voice_control);
		// The voice switch toggles the floating button custom_main between VISIBLE and GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.custom_main).getVisibility());
		click(main, R.id.btn_setting_voice_control);
		assertEquals(View.GONE, main.findViewById(R.id.custom_main).getVisibility());
		click(main, R.id.btn_setting_auto_login);
		// Parameters keep the auto-login switch as the string "true".
		assertEquals("true", new DBHelper().getParaValue("IsAutoLogin"));
		click(main, R.id.item_setting_exit);
		// Exit first asks in a dialog, and only its ensure button finishes MainActivity.
		click(ShadowDialog.getLatestDialog(), R.id.tv_exit_dialog_ensure);
		assertTrue(main.isFinishing());
		// sessions is the gateway's own list, which the poll below waits on until it is empty.
		final List<?> sessions = gw.kept("sessions");
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sessions.isEmpty(); // the connection is closed
			}
		}, 5000));
		// Starting LoginActivity with no intent must reach MainActivity within 10 s, because
		// IsAutoLogin was turned on above.
		assertNotNull(TestGateway.started(gw.start(LoginActivity.class, null), MainActivity.class, 10000)); // logs in by itself
	}

	/** The served database names scene 2 聚会模式; the login's Parameters survive the update. */
	private void serveRenamedScene() {
		// Edits the file the gateway serves, not the app's database, so the new name can reach the
		// app only through an update.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(served.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE Scene SET SceneDisplayName = ? WHERE SceneID = ?", new Object[] { "聚会模式", 2 });
		db.close();
	}

	private String sceneTwo() {
		// Reads the app's current database, so it returns the old name until an update has
		// replaced the file.
		return new DBHelper().getAllScene().get(0).getSceneName();
	}

	/** The settings with auto-login and voice control turned on. */
	private void switchesOn() throws Exception {
		tab(6);
		// Both switches start off in a fresh test, so one tap each turns them on. updated later
		// checks that they survived the update.
		click(main, R.id.btn_setting_auto_login);
		click(main, R.id.btn_setting_voice_control);
	}

	/** Runs the database update and waits for its result: the toast shows, the spinner has closed. */
	private void update(int result) throws Exception {
		click(main, R.id.item_setting_database_update);
		// Confirming starts the download. The result string then has toastUntil's 10 s to appear.
		click(ShadowDialog.getLatestDialog(), R.id.tv_update_db_dialog_ensure);
		assertTrue(toastUntil(main.getString(result)));
		// The spinner shown during the download must be closed on failure as well as on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The new file holds the served scenes and the pad's own login values and switches. */
	private void updated() {
		assertEquals("聚会模式", sceneTwo());
		DBHelper db = new DBHelper();
		// The IMEI, LastUserName and both switches come from the pad, not from the served file, so
		// these checks show that the Parameters were carried over.
		assertEquals(TestGateway.IMEI, db.getParaValue("IMEI"));
		assertEquals("admin", db.getParaValue("LastUserName"));
		assertEquals("true", db.getParaValue("IsAutoLogin"));
		assertEquals("true", db.getParaValue("isVoiceControl"));
	}

	@Test
	public void databaseUpdateOverSocket() throws Exception {
		serveRenamedScene();
		switchesOn();
		update(R.string.down_success);
		updated();
		// once more, going to another tab before the download ends: the result still shows
		click(main, R.id.item_setting_database_update);
		// Resetting drops the first run's success toast, so only this second download's toast can
		// satisfy toastUntil.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_db_dialog_ensure).performClick();
		ListView tabs = (ListView) main.findViewById(R.id.tab_list);
		// Clicks tab position 5 while the download runs, which takes the settings screen away.
		tabs.performItemClick(tabs.getChildAt(5), 5, 5);
		// The fragment switch is carried out now, before the download result arrives.
		main.getFragmentManager().executePendingTransactions();
		assertTrue(toastUntil(main.getString(R.string.down_success)));
	}

	@Test
	public void databaseUpdateOverP2P() throws Exception {
		// main is replaced by a MainActivity started from loginIntent with the flag true, so the
		// updates below run under that login.
		main = gw.start(MainActivity.class, gw.loginIntent(TestGateway.PASSWORD, true));
		serveRenamedScene();
		File blocked = new File(Constants.DBPATH, "zjdata.db.temp");
		// A directory under the temp file's name means the download can't be written there, so the
		// first update must toast down_fail.
		assertTrue(blocked.mkdir()); // the download can't be saved
		switchesOn();
		update(R.string.down_fail);
		update(R.string.down_success);
		updated();
		// a later P2P download of the init package still lands in files/initDir
		File cfg = new File(main.getFilesDir(), "initDir/init/init.cfg");
		// The extracted init.cfg and the zip are both deleted, so appear can only pass after a new
		// download and unpack.
		assertTrue(cfg.delete() && new File(main.getFilesDir(), "initDir/init.zip").delete());
		gw.start(MainActivity.class, null);
		assertTrue(TestGateway.appear(cfg));
	}

	@Test
	public void pushSwitchBindsAndUnbindsTagsAndShowsRecords() throws Exception {
		main.getSharedPreferences("push_stand_in", 0).edit().putString("tags", "GW0009").commit(); // another host's tag
		// Two records are built with pushTitle set by reflection and written as a single
		// ArrayList, the form read back at the end of the test.
		ArrayList<BPushNotificationBean> records = new ArrayList<BPushNotificationBean>();
		for (String title : new String[] { "门厅布防", "客厅撤防" }) {
			records.add(new BPushNotificationBean());
			ReflectionHelpers.setField(records.get(records.size() - 1), "pushTitle", title);
		}
		ObjectOutputStream out = new ObjectOutputStream(main.openFileOutput("push_record_files", 0));
		out.writeObject(records);
		out.close();
		tab(6);
		click(main, R.id.item_setting_push);
		click(main, R.id.btn_main_back);
		click(main, R.id.item_setting_push); // a second screen; the first one's receiver is gone
		ListView list = (ListView) main.findViewById(R.id.lv_push_record_list);
		// Header rows are subtracted, so 2 counts only the two records written above.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		assertEquals(TestGateway.IMEI, text(main.findViewById(R.id.tv_push_host_id)));
		click(main, R.id.btn_push_bind_switch); // the old tag goes, this host's comes
		assertEquals(TestGateway.IMEI, main.getSharedPreferences("push_stand_in", 0).getString("tags", null));
		assertEquals(R.drawable.switch_on, background(main.findViewById(R.id.btn_push_bind_switch)));
		assertEquals(main.getString(R.string.can_receive_push), ShadowToast.getTextOfLatestToast());
		click(main, R.id.btn_push_bind_switch);
		// Unbinding leaves an empty tags string, not a missing key, and push_set stores false
		// under the host's IMEI.
		assertEquals("", main.getSharedPreferences("push_stand_in", 0).getString("tags", null));
		assertEquals(R.drawable.switch_off, background(main.findViewById(R.id.btn_push_bind_switch)));
		assertFalse(main.getSharedPreferences("push_set", 0).getBoolean(TestGateway.IMEI, true));
		click(main, R.id.iv_push_record_clear);
		// The clear dialog uses the same ensure id as the update dialog. Afterwards the file holds
		// an empty list rather than being deleted.
		click(ShadowDialog.getLatestDialog(), R.id.tv_update_db_dialog_ensure);
		ObjectInputStream in = new ObjectInputStream(main.openFileInput("push_record_files"));
		assertEquals(0, ((List<?>) in.readObject()).size());
		in.close();
	}

	@Test
	public void aboutUsShowsVersionsAndInitLines() throws Exception {
		File cfg = new File(main.getFilesDir(), "initDir/init/init.cfg");
		// init.cfg must exist first, because the about screen lists its lines.
		assertTrue(TestGateway.appear(cfg));
		tab(6);
		click(main, R.id.item_setting_about_us);
		// The VERSION reply fills in the firmware line and is also stored as AppVersion in
		// Parameters.
		reply("VERSION*V4.0.3");
		assertEquals(main.getString(R.string.firmware_version) + "V4.0.3", text(main.findViewById(R.id.tv_about_us_version)));
		assertEquals("V4.0.3", new DBHelper().getParaValue("AppVersion"));
		assertEquals(main.getString(R.string.app_version) + "1.0.0", text(main.findViewById(R.id.tv_about_app_version)));
		final ListView lines = (ListView) main.findViewById(R.id.lv_about_us_company_info);
		// The poll's result is not checked here. If the lines never load, the count assertion
		// below fails instead.
		TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lines.getCount() > 0; // read by a thread of its own
			}
		}, 5000);
		// The list has one row per line of init.cfg.
		assertEquals(Files.readAllLines(cfg.toPath()).size(), lines.getCount());
		assertEquals("网关替身 V4.0.3", lines.getAdapter().getItem(0));
	}

	private String pattern() {
		// Returns null while the gesture lock is off, so assertNull means "off" even if an old
		// password is still stored.
		return ConfigManager.getInstance(main).getGestureState() ? ConfigManager.getInstance(main).getPatternPassword() : null;
	}

	@Test
	public void patternLockOnChangeOffAndForgotten() throws Exception {
		tab(6);
		click(main, R.id.item_setting_pattern);
		click(main, R.id.btn_setting_open_pattern);
		draw(0, 1); // too few points
		draw(0, 1, 2, 5);
		draw(3, 4, 5, 8); // a second drawing that differs starts over
		// Neither the two-point drawing nor the mismatched pair stored anything.
		assertNull(pattern());
		// A second of looper time passes before the next drawing, so the pending hint step has
		// finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		draw(0, 1, 2, 5);
		draw(0, 1, 2, 5);
		// The stored password is the MD5 of the point indexes joined as digits: points 0, 1, 2, 5
		// give "0125".
		assertEquals(MD5Util.generateMD5("0125"), pattern());
		assertEquals(R.drawable.switch_on, background(main.findViewById(R.id.btn_setting_open_pattern)));
		// forgotten, then closed: opened again, the dialog shows its grid and the forget link
		click(main, R.id.btn_setting_open_pattern);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The forget link, then closing the dialog and confirming, leaves the lock on, since the
		// change below still asks for the old drawing.
		click(dialog, R.id.tv_bottom_of_dialog);
		click(dialog, R.id.iv_pattern_exit);
		click(ShadowDialog.getLatestDialog(), R.id.tv_custom_dialog_ensure);
		click(main, R.id.ll_setting_change_pattern);
		// The same dialog object is reused, and its grid ll_pattern shows again after the forget
		// view.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_pattern).getVisibility());
		// A change takes the old drawing first and then the new one twice.
		draw(0, 1, 2, 5);
		draw(6, 7, 8, 5);
		draw(6, 7, 8, 5);
		assertEquals(MD5Util.generateMD5("6785"), pattern());
		click(main, R.id.btn_setting_open_pattern);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_bottom_of_dialog).getVisibility()); // hidden by the change
		// Turning the lock off takes a single drawing of the current pattern.
		draw(6, 7, 8, 5);
		assertNull(pattern());
		assertEquals(R.drawable.switch_off, background(main.findViewById(R.id.btn_setting_open_pattern)));
		// on again, then off by the forgotten-pattern path with the login password
		click(main, R.id.btn_setting_open_pattern);
		draw(0, 4, 8, 7);
		draw(0, 4, 8, 7);
		click(main, R.id.btn_setting_open_pattern);
		dialog = ShadowDialog.getLatestDialog();
		// The forget link asks for the login password. Confirming it clears the pattern and closes
		// the dialog.
		click(dialog, R.id.tv_bottom_of_dialog);
		((EditText) dialog.findViewById(R.id.edit_user_password)).setText(TestGateway.PASSWORD);
		click(dialog, R.id.btn_user_pwd_confirm);
		assertNull(pattern());
		assertFalse(dialog.isShowing());
	}

	/** Opens a page of the pattern lock in the main frame, over the one there. */
	private View page(Fragment page) {
		// addToBackStack lets popBackStack remove the page again. The idle runs the posted commit,
		// so getView returns the page's view.
		main.getFragmentManager().beginTransaction().add(R.id.main_frame, page).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		return page.getView();
	}

	@Test
	public void patternPagesLeftAtOnceAndForgotten() throws Exception {
		Constants.TEMP_PATTERN_PASSWORD = MD5Util.generateMD5("0125");
		main.setPatternType(Constants.ENTER_PATTERN_TYPE);
		for (Fragment open : new Fragment[] { new ChangePatternFragment(), new EnterPatternFragment(),
				new FirstPatternFragment(), new SecondPatternFragment() }) {
			// A two-point drawing raises each page's too-few-points hint, and the page is then
			// popped before that hint's second runs out.
			drawOn(page(open).findViewById(R.id.locus_pwd_view), 0, 1); // too few points
			main.popBackStack(); // left before the hint's second is over
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// After the delay, the popped page's delayed step must not have put
			// FirstPatternFragment into the frame.
			assertFalse(main.getFragmentManager().findFragmentById(R.id.main_frame) instanceof FirstPatternFragment);
		}
		View forget = page(new EnterPatternFragment()).findViewById(R.id.tv_bottom_text);
		forget.performClick();
		forget.performClick(); // tapped twice at once
		shadowOf(Looper.getMainLooper()).idle();
		// isGesture is set to true so that the assertion shows the confirmation turned it off.
		Constants.isGesture = true;
		TestGateway.type(main, R.id.edit_password, TestGateway.PASSWORD);
		click(main, R.id.btn_confirm_of_forget_fragment);
		assertFalse(Constants.isGesture);
	}

	/**
	 * Taps MainActivity's voice button, says phrase into the speech stand-in's dialog, presses OK and
	 * waits for the gateway's reply holding answer (none when answer is null: nothing is sent).
	 */
	private void say(String phrase, String answer) throws Exception {
		View fab = main.findViewById(R.id.custom_main);
		// A down and an up at the same point, both at time 0, make one tap on the floating button.
		fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// Inside the speech dialog's content, the form's child 0 is the text field and child 1 is
		// the OK button.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup form = (ViewGroup) content.getChildAt(0);
		((EditText) form.getChildAt(0)).setText(phrase);
		// Clears the replies here as well, so reply waits only for what this phrase sent.
		gw.replies.clear();
		form.getChildAt(1).performClick();
		if (answer != null) {
			reply(answer);
		}
	}

	@Test
	public void voiceControlSendsTheMatchingFrames() throws Exception {
		tab(6);
		click(main, R.id.btn_setting_voice_control);
		// 打开 sends 255 for device 1, and 关闭 sends 0.
		say("打开吸顶灯", "BROADCAST*1:255");
		assertEquals("255", kept("deviceValues", "1"));
		say("关闭客厅吸顶灯", "BROADCAST*1:0");
		assertEquals("0", kept("deviceValues", "1"));
		tab(2); // the scene screen takes the reply to a scene it did not run
		say("会客模式", "SCENE*EXEC*OK");
		assertEquals("2", gw.kept("scene"));
		// Waits for any reply starting with TASK*2*, whatever its state part.
		say("打开晚间照明", "TASK*2*");
		assertEquals("255", kept("tasks", "2"));
		say("整体布防", "SECURITY*0*");
		assertEquals("1", gw.kept("globalArm"));
		say("播放音乐夜曲", "PLAY*OK");
		// Each music phrase leaves a different song number at the gateway: 夜曲 gives 2 and 小河流水
		// gives 1.
		assertEquals(2, (int) gw.<Integer>kept("song"));
		say("客厅播放音乐小河流水", "PLAY*OK");
		assertEquals(1, (int) gw.<Integer>kept("song"));
		say("一楼布防", "SECURITY*1*ON"); // a name holding a numeral
		assertEquals("1", kept("armStates", "1"));
		say("打开吸顶灯和电视", null); // each device in the chooser gets its own command's value
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("客厅-吸顶灯-打开", chooser.getListView().getAdapter().getItem(0).toString());
		// Choosing the first entry sends device 1's on value, 255.
		chooser.getListView().performItemClick(null, 0, 0);
		reply("BROADCAST*1:");
		assertEquals("255", kept("deviceValues", "1"));
		// Phrases that match nothing, including the empty one, send nothing and only toast
		// error_cmd plus the phrase, or you_say_nothing.
		say("你好", null);
		assertEquals(main.getString(R.string.error_cmd) + "你好", ShadowToast.getTextOfLatestToast());
		say("", null);
		assertEquals(main.getString(R.string.you_say_nothing), ShadowToast.getTextOfLatestToast());
	}
}
