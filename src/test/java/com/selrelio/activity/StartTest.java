/*
 * Finds the launcher activity through the package manager, as the system would, and runs it under
 * Robolectric. The first test checks that the splash shows version 1.0.0, opens GuideActivity
 * within 3 s and finishes. It then checks that a second launch goes to LoginActivity instead. The
 * second test moves the guide to its last page and taps its login button.
 */
package com.selrelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selrelio.TestGateway;
import com.smart.home.v4_pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher (SplashActivity), then the guide on a version's first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@SuppressWarnings("unchecked")
	private static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names its activity only by class name, so the class is loaded by
		// reflection. The unchecked cast holds while the manifest's launcher is an Activity.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		return Robolectric.buildActivity(cls, launcher).setup().get();
	}

	@Test
	public void splashOpensGuideOnFirstLaunchThenLogin() throws Exception {
		Activity splash = launch();
		assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tv_welcome_app_version)).getText().toString());
		assertNotNull(TestGateway.started(splash, GuideActivity.class, 3000));
		assertTrue(splash.isFinishing());
		// The guide was already shown on the first launch, so this launch must lead to the login.
		assertNotNull(TestGateway.started(launch(), LoginActivity.class, 3000));
	}

	@Test
	public void guidePagesThenLogin() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		assertEquals(4, pager.getAdapter().getCount());
		// The pager has 4 pages; index 3 is the last, and false moves there without a smooth
		// scroll.
		pager.setCurrentItem(3, false);
		guide.findViewById(R.id.to_login).performClick();
		// Given 0 as its wait, the call expects the login start to be recorded by the time the
		// click returns.
		assertNotNull(TestGateway.started(guide, LoginActivity.class, 0));
		assertTrue(guide.isFinishing());
	}
}
