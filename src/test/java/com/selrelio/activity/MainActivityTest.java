/*
 * Drives a logged-in MainActivity under Robolectric. Each test gets a new TestGateway in setUp,
 * which is stopped in tearDown, and gets the activity from gw.login(). The tests click through the
 * seven tabs and check which fragment fills main_frame and what title shows. They press back to
 * raise the exit dialog and cancel it. They also check that the init package is unpacked into the
 * files directory after both an ordinary and a P2P login, and that it is not fetched again once it
 * has been unpacked.
 */
package com.selrelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.selrelio.TestGateway;
import com.selrelio.activity.fragment.AreaFragment;
import com.selrelio.activity.fragment.BuildingFragment;
import com.selrelio.activity.fragment.SceneFragment;
import com.selrelio.activity.fragment.SecurityFragment;
import com.selrelio.activity.fragment.SettingFragment;
import com.selrelio.activity.fragment.TaskFragment;
import com.selrelio.activity.fragment.TypeFragment;
import com.selrelio.activity.view.ExitDialog;
import com.selrelio.model.Tab;
import com.smart.home.v4_pad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** MainActivity after a login against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private TestGateway gw;

	@Before
	public void setUp() throws Exception {
		gw = new TestGateway();
	}

	@After
	public void tearDown() throws Exception {
		// Each test's gateway is stopped here, so the next setUp always starts from a new one.
		gw.stop();
	}

	@Test
	public void sevenTabsOpenTheirScreens() throws Exception {
		MainActivity main = gw.login();
		ListView tabs = (ListView) main.findViewById(R.id.tab_list);
		Class<?>[] screens = { AreaFragment.class, TypeFragment.class, SceneFragment.class, TaskFragment.class,
				SecurityFragment.class, BuildingFragment.class, SettingFragment.class };
		// The screens array follows the tab list's order, so clicking position i must bring
		// screens[i]. The idle after each click lets the fragment transaction run before
		// main_frame is checked.
		for (int i = 0; i < screens.length; i++) {
			tabs.performItemClick(null, i, i);
			TestGateway.idleFor(100);
			assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.main_frame).getClass());
			// The activity's title must equal the text of the Tab at the same adapter position.
			assertEquals(((Tab) tabs.getAdapter().getItem(i)).getText(), main.getTagTitle());
		}
	}

	@Test
	public void backWithNothingStackedAsksToExit() throws Exception {
		MainActivity main = gw.login();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Cancelling must close the dialog and leave the activity running, so isFinishing stays
		// false.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(main.isFinishing());
	}

	/**
	 * True once TestGateway.appear reports both init.cfg and title.png under initDir/init, which
	 * is how the tests tell that the package was unpacked.
	 */
	private boolean unpacked(MainActivity main) throws Exception {
		return TestGateway.appear(new File(main.getFilesDir(), "initDir/init/init.cfg"),
				new File(main.getFilesDir(), "initDir/init/title.png"));
	}

	@Test
	public void initPackageIsFetchedOnce() throws Exception {
		MainActivity main = gw.login();
		assertTrue(unpacked(main));
		File zip = new File(main.getFilesDir(), "initDir/init.zip");
		// The zip left by the first unpack is deleted. If the second start fetched the package
		// again, the zip would reappear within the second of idling and the last assertion would
		// fail.
		assertTrue(zip.delete());
		gw.start(MainActivity.class, null);
		TestGateway.idleFor(1000);
		assertFalse(zip.exists());
	}

	@Test
	public void initPackageOverP2P() throws Exception {
		// The login intent is built with true as its second argument; the package must still end
		// up unpacked.
		assertTrue(unpacked(gw.start(MainActivity.class, gw.loginIntent(TestGateway.PASSWORD, true))));
	}
}
