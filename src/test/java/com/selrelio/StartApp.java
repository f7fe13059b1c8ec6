/*
 * Each pass resolves the next intent's class by name, starts it through TestGateway and saves a
 * picture of it. A GuideActivity is paged through and its to_login button pressed, then the shadow
 * is polled up to 10 s for the next started activity. The loop ends on LoginActivity, or when a
 * screen starts nothing in that time.
 */
package com.selrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrelio.activity.GuideActivity;
import com.selrelio.activity.LoginActivity;
import com.smart.home.v4_pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start (README), not a test: the gateway stand-in comes up, the manifest's launcher activity
 * starts under Robolectric and the run goes on, as a user would, until the login screen shows. Each
 * screen shown is saved as target/start-N-Screen.png. Run it by name:
 * mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	/**
	 * Counts the saved pictures so each file name gets the next number, starting at 1.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		TestGateway gw = new TestGateway();
		System.out.println("gateway stand-in: tcp 127.0.0.1:" + gw.gateway.getPort() + ", lookup and port 8088 up");
		Context app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen;
		do {
			screen = gw.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			shot(screen, "");
			if (screen instanceof GuideActivity) {
				// the guide waits for the user: leaf through its pages, then press to_login
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_guide);
				// Page 0 was already saved by the shot above, so paging starts at 1.
				for (int i = 1; i < pager.getAdapter().getCount(); i++) {
					pager.setCurrentItem(i, false);
					shot(screen, "-page" + (i + 1));
				}
				screen.findViewById(R.id.to_login).performClick();
			}
			final Activity shown = screen;
			final Intent[] started = new Intent[1];
			TestGateway.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					started[0] = shadowOf(shown).getNextStartedActivity();
					// A LoginActivity ends the wait at once, since the loop stops there anyway.
					return started[0] != null || shown instanceof LoginActivity;
				}
			}, 10000);
			// null when nothing was started in time, which ends the loop.
			next = started[0];
		} while (!(screen instanceof LoginActivity) && next != null);
		gw.stop();
	}

	private void shot(Activity screen, String suffix) throws Exception {
		// Running queued main-thread work first lets layout and posted updates settle, so the
		// decor view has its size before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// Names look like target/start-2-GuideActivity-page2.png; FileOutputStream fails if the
		// target directory is missing.
		File file = new File("target", "start-" + (++shots) + "-" + screen.getClass().getSimpleName() + suffix + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen shown: " + file);
	}
}
