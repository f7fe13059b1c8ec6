/*
 * Opens device control screens from rooms through the RoomScreens helpers. Each test checks, by
 * the gateway replies an action brings, that the screen sends its command and shows the answer.
 * The devices covered are the light level, colour light, TV, air conditioner, DVD, curtain, music
 * player, water purifier and camera. Every action is followed by reply(), which waits for a reply
 * holding the given text and then idles, so actions and expected replies must come in matching
 * order. The gateway's stored values are read back through kept().
 */
package com.selrelio.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelio.TestGateway;
import com.selrelio.activity.MainActivity;
import com.selrelio.activity.VstarActivity;
import com.selrelio.model.DeviceBean;
import com.selrelio.vstar.BridgeService;
import com.selrelio.vstar.SystemValue;
import com.smart.home.v4_pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** The device control screens the room rows open, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends RoomScreens {

	@Test
	public void controlScreensSendTheirValues() throws Exception {
		room("客厅");
		open(1);
		assertEquals("50%", text(find(R.id.tv_light_state)));
		hold(find(R.id.iv_light_add)); // the level reached goes to the light on release
		// Nothing follows the colon, so this only waits for the light's broadcast; the level
		// itself is read from the screen.
		reply("BROADCAST*2:");
		int level = Integer.parseInt(text(find(R.id.tv_light_state)).replace("%", ""));
		assertTrue(level > 50);
		// The screen shows a percent, while the gateway keeps 0 to 255. A level of 60 should
		// therefore be near 60 × 2.55 = 153, and the delta of 3 allows one extra step.
		assertEquals(level * 2.55, Integer.parseInt(kept("deviceValues", "2")), 3); // one step may follow the release
		find(R.id.bt_light_open).performClick();
		// The open button sends 255, full on.
		reply("BROADCAST*2:255");
		back();
		open(2);
		find(R.id.btn_color_default_0).performClick(); // red: (B<<16)|(R<<8)|G
		// 65280 is 255 << 8: the red byte at full, with blue and green zero, under the layout in
		// the comment above.
		reply("BROADCAST*3:65280");
		back();
		open(4);
		find(R.id.bt_remote_control_tv_3).performClick();
		reply("BROADCAST*5:13");
		// Some remote buttons react to touch events rather than clicks, so touch() sends a down
		// and an up instead of performClick.
		touch(find(R.id.ll_remote_control_tv_ok));
		reply("BROADCAST*5:5");
		groupCommand(R.id.lv_tv_group_cmd, "看新闻");
		back();
		open(5);
		touch(find(R.id.ll_remote_control_air_condition_switch_on));
		reply("BROADCAST*6:1");
		touch(find(R.id.ll_remote_control_air_condition_temp_add)); // 16℃ up to 17℃, sent as 17 - 6
		reply("BROADCAST*6:11");
		assertEquals("17℃", text(find(R.id.tv_air_condition_temp)));
		groupCommand(R.id.lv_air_group_cmd, "急速制冷");
		back();
		open(6);
		find(R.id.ll_remote_control_dvd_center_menu).performClick();
		reply("BROADCAST*7:1");
		touch(find(R.id.ll_remote_control_dvd_bottom_next));
		reply("BROADCAST*7:6");
		groupCommand(R.id.lv_dvd_group_cmd, "播放光盘");
		back();
		// The second back leaves the room for the area tab, so that room() can find the area lists
		// again.
		back();
		room("卧室");
		open(0);
		touch(find(R.id.rl_blind_switch_close));
		// Closing reports 0, which the progress shows as 0%.
		reply("BROADCAST*9:0");
		assertEquals("0%", text(find(R.id.tv_blind_progress_percent)));
		touch(find(R.id.rl_blind_switch_stop));
		reply("BROADCAST*9:240");
		// The gateway stores the stop code itself as device 9's value.
		assertEquals("240", kept("deviceValues", "9"));
		assertEquals("0%", text(find(R.id.tv_blind_progress_percent))); // a stop (240) is no position
	}

	/** Taps a remote's combined command: its name shows and the gateway runs it. */
	private void groupCommand(int listId, String name) throws Exception {
		// Only the first command in the list is checked by name and tapped. Clearing the replies
		// first makes reply() find this tap's GRPCMD answer, not an earlier one.
		ListView cmds = (ListView) find(listId);
		assertEquals(name, text(cmds.getChildAt(0), R.id.tv_item_group_cmd));
		gw.replies.clear();
		cmds.performItemClick(cmds.getChildAt(0), 0, 0);
		reply("GRPCMD*OK");
		assertEquals(name, ShadowToast.getTextOfLatestToast());
	}

	/** Holds a button down for half a second, then lets it go. */
	private static void hold(View v) throws Exception {
		// Both events share the down time t. The up's event time, t + 500, matches the half second
		// idled between them, during which the screen may keep raising the level.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestGateway.idleFor(500);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void musicListPlayerCommandsAndState() throws Exception {
		room("客厅");
		open(7);
		// Opening the player brings a query whose reply lists the songs. The list must show three
		// rows, with the player shown as stopped.
		reply("MP3*2*QUERY*a:0;b:晨曲");
		ListView songs = (ListView) find(R.id.lv_music_list);
		assertEquals(3, songs.getCount());
		assertEquals(main.getString(R.string.stop_play), text(find(R.id.tv_music_play_state)));
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		reply("MP3*2*PLAY*OK");
		// Tapping row 1 plays song index 1, as the gateway's stored song shows.
		assertEquals(1, (int) gw.<Integer>kept("song"));
		find(R.id.iv_music_play).performClick();
		reply("MP3*2*PAUSE*OK");
		assertEquals(main.getString(R.string.pause), text(find(R.id.tv_music_play_state)));
		assertEquals(R.drawable.play, icon(find(R.id.iv_music_play)));
		// Pausing swaps the icon to the play drawable and leaves playState 2 in the gateway.
		assertEquals(2, (int) gw.<Integer>kept("playState"));
		find(R.id.iv_music_next).performClick();
		reply("MP3*2*NEXT*OK");
		// From song 1, NEXT and then PREV move to the next title and back again.
		assertEquals("夜曲", text(find(R.id.tv_music_current_play_name)));
		find(R.id.iv_music_pre).performClick();
		reply("MP3*2*PREV*OK");
		assertEquals("小河流水", text(find(R.id.tv_music_current_play_name)));
		find(R.id.iv_play_mode).performClick();
		// The mode choices sit in a popup held in the screen's private mPopupWindow field, which
		// no view id reaches, so it is read by reflection.
		PopupWindow modes = ReflectionHelpers.getField(top(), "mPopupWindow");
		modes.getContentView().findViewById(R.id.rl_music_play_mode_single).performClick();
		reply("MP3*2*MODE*OK");
		// Choosing single mode stores "1" as the gateway's playMode.
		assertEquals("1", gw.kept("playMode"));
		back();
		open(7); // the player state as the gateway now keeps it
		// Reopening the screen queries again. The reply must show the state set above: playing,
		// the same song and the single-mode icon.
		reply("QUERY*a:1;b:小河流水;c:;d:1");
		assertEquals(main.getString(R.string.playing), text(find(R.id.tv_music_play_state)));
		assertEquals("小河流水", text(find(R.id.tv_music_current_play_name)));
		assertEquals(R.drawable.music_single, background(find(R.id.iv_play_mode)));
		back();
		gw.<List<String>>kept("songs").clear(); // the player has nothing loaded now
		open(7);
		// With no songs, the reply's b: field is empty, and the title must be empty rather than
		// keep the last song.
		reply(";b:;");
		assertEquals("", text(find(R.id.tv_music_current_play_name)));
	}

	@Test
	public void musicPlayerWithoutSongs() throws Exception {
		// The songs are emptied before the room opens, so the screen's first query already finds
		// none.
		gw.<List<String>>kept("songs").clear();
		room("客厅");
		open(7);
		final String none = main.getString(R.string.no_music_file);
		// The no-file toast can come some time after the screen opens, so the test idles for up to
		// 5 s until it shows.
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000));
		find(R.id.iv_music_next).performClick(); // the list's next song: there is none
		reply("MP3*2*NEXT*OK");
		assertEquals("", text(find(R.id.tv_music_current_play_name)));
	}

	@Test
	public void musicListOverP2P() throws Exception {
		// main is replaced by a new start through the P2P login intent, so room() and find() drive
		// this activity rather than the one setUp logged in.
		main = gw.start(MainActivity.class, gw.loginIntent(TestGateway.PASSWORD, true));
		room("客厅");
		open(7);
		reply("MP3*2*QUERY*");
		assertEquals(3, ((ListView) find(R.id.lv_music_list)).getCount());
		// The names must match the ordinary list, even though the list came another way.
		assertEquals("晨曲", text(row(R.id.lv_music_list, 0), R.id.tv_item_music_song));
		assertTrue(new File(main.getFilesDir(), "music_2_8").exists()); // the list came as a P2P download
	}

	@Test
	public void waterPurifierQueriesRefreshAndFlush() throws Exception {
		room("卧室");
		open(1);
		// The readings come with the purifier's query reply, and the progress bar hides once they
		// are shown.
		reply("QUERY*LVXIN5*30");
		idleUntilHidden(R.id.pb_water_filter);
		assertEquals("180", text(find(R.id.tv_water_filter_before_filter)));
		assertEquals("12", text(find(R.id.tv_water_filter_after_filter)));
		assertEquals(main.getString(R.string.high_quality), text(find(R.id.tv_water_filter_quality)));
		assertEquals("356", text(find(R.id.tv_water_filter_total)));
		assertEquals(">100", text(find(R.id.tv_water_filter_flow)));
		int highlight = main.getResources().getColor(R.color.color_main_color);
		assertEquals(highlight, ((TextView) find(R.id.tv_water_filter_make_water)).getCurrentTextColor());
		assertEquals(highlight, ((TextView) find(R.id.tv_water_filter_normal)).getCurrentTextColor());
		// The ring's progress is a private field, read by reflection; it must be 50 for the served
		// readings.
		assertEquals(50, (int) (Integer) ReflectionHelpers.getField(find(R.id.rp_water_filter_3), "progress"));
		// Clearing the replies makes the next QUERY wait match the refresh's answer, not the one
		// that opened the screen.
		gw.replies.clear();
		find(R.id.rl_water_filter_refreshing).performClick();
		// The bar shows again as soon as refresh is tapped, before any answer.
		assertEquals(View.VISIBLE, find(R.id.pb_water_filter).getVisibility());
		reply("QUERY*LVXIN5*30");
		idleUntilHidden(R.id.pb_water_filter);
		find(R.id.rl_water_filter_flushing).performClick();
		assertEquals(View.VISIBLE, find(R.id.pb_water_filter).getVisibility());
		reply("WATERFILTER*3*72*13*OK#");
		// The flush answer hides the bar as INVISIBLE, not GONE, and leaves the flushing icon in
		// its pressed drawable.
		assertEquals(View.INVISIBLE, find(R.id.pb_water_filter).getVisibility());
		assertEquals(R.drawable.ic_water_filter_flushing_press, background(find(R.id.iv_water_filter_flushing)));
		find(R.id.rl_water_filter_flushing).performClick();
		back(); // left before the answer: the flush's 5 s timeout goes with the screen
		// 5.5 s runs past the 5 s timeout; no flush-failed toast may appear once the screen is
		// gone.
		TestGateway.idleFor(5500);
		assertFalse(main.getString(R.string.flush_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cameraOpensItsLiveView() throws Exception {
		room("门厅");
		open(0);
		Intent intent = TestGateway.started(main, VstarActivity.class, 3000);
		// The started intent carries device 14, and SystemValue.deviceId must already hold the
		// camera's id before the live view starts.
		assertEquals(14, ((DeviceBean) intent.getSerializableExtra("extra_currentDevice")).getDeviceID());
		assertEquals("VSTC000001ABCDE", SystemValue.deviceId);
		// BridgeService is created before VstarActivity starts.
		Robolectric.buildService(BridgeService.class).create();
		final VstarActivity vstar = gw.start(VstarActivity.class, intent);
		final String online = "摄像头  " + main.getString(R.string.pppp_status_online);
		// Waits for the state line to read the camera name, two spaces and the online text, and
		// for a frame to be set in the video view.
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return online.equals(text(vstar.findViewById(R.id.tv_state)))
						&& ((ImageView) vstar.findViewById(R.id.vedioview)).getDrawable() != null;
			}
		}, 5000));
		assertNotNull(((ImageView) vstar.findViewById(R.id.vedioview)).getDrawable());
	}

	/**
	 * Any state other than VISIBLE ends the wait, so INVISIBLE and GONE both count. 5 s without it
	 * fails the test.
	 */
	private void idleUntilHidden(final int id) throws Exception {
		assertTrue(TestGateway.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return find(id).getVisibility() != View.VISIBLE;
			}
		}, 5000));
	}
}
