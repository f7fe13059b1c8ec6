/*
 * Runs a Gateway inside the test JVM and drives the app against it. The constructor starts the
 * gateway, resets the login flag and records every message the app receives; the start helpers
 * keep each ActivityController so that stop can tear them down newest first. idleUntil is the wait
 * the other helpers build on, and it moves the Robolectric main looper forward by the real time
 * that has passed.
 */
package com.selrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrelio.activity.LoginActivity;
import com.selrelio.activity.MainActivity;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.gateway.Gateway;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Shared test support: the gateway stand-in in the test's JVM, the replies the app receives from it,
 * idling the main looper until something holds, and a login through LoginActivity that hands back
 * the started MainActivity. new TestGateway() in @Before, stop() in @After (it also destroys the
 * activities it started).
 */
public class TestGateway {
	public static final String IMEI = "GW0001";
	public static final String USER = "admin";
	public static final String PASSWORD = "123456";

	public final Gateway gateway;
	/** Every message the app's IMessageEvent listeners receive, in order. */
	public final List<String> replies = new CopyOnWriteArrayList<String>();
	/**
	 * Controllers kept in start order; stop walks them backwards.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	public TestGateway(String... args) throws Exception {
		List<String> a = new ArrayList<String>();
		// These defaults come before the caller's args in the list passed to Gateway.
		Collections.addAll(a, "port=0", "p2p=0");
		Collections.addAll(a, args);
		gateway = new Gateway(a.toArray(new String[0]));
		gateway.start();
		// Publishes the gateway's P2P port as a system property before any activity is started.
		System.setProperty("p2p.port", String.valueOf(gateway.getP2PPort()));
		Constants.loginFlag = false;
		inFront();
		// Registered with this as its source, so stop can remove exactly this listener through
		// removeSource.
		EventCenter.addListenerWithSource(this, new IMessageEvent() {
			public void onReceiveMessage(String message) {
				replies.add(message);
			}
		});
	}

	public void stop() throws Exception {
		try {
			// Newest first; activities that are already destroyed, for example by the app itself,
			// are skipped.
			for (int i = started.size() - 1; i >= 0; i--) {
				if (!((Activity) started.get(i).get()).isDestroyed()) {
					started.get(i).pause().stop().destroy();
				}
			}
			idleFor(300); // takes in the last replies, which stops SmartComm's reconnect clock
		} finally {
			// Inside finally, so removing the listener, closing both connections and stopping the
			// gateway happen even if tearing down an activity throws.
			EventCenter.removeSource(this);
			SmartComm.getInstance().closeSocketConnect();
			SmartComm.getInstance().closeP2PConnect();
			gateway.stop();
			Constants.loginFlag = false; // as a new process has them
			Constants.userGroupId = 1;
		}
	}

	/** Starts an activity as Android would (create, start, resume); stop() destroys it. */
	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the whole launch sequence up to a resumed, visible activity.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Starts LoginActivity, types the host id, user and password (P2P style when p2p), presses Login. */
	public LoginActivity typeLogin(String password, boolean p2p) {
		LoginActivity login = start(LoginActivity.class, null);
		if (p2p) {
			// The P2P radio button is pressed before typing, and in that case the host id goes
			// into both the P2P id field and the uid field.
			login.findViewById(R.id.rb_login_login_style_2).performClick();
			type(login, R.id.edit_p2p_id, IMEI);
		}
		type(login, R.id.edit_uid, IMEI);
		type(login, R.id.edit_user, USER);
		type(login, R.id.edit_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs in as typeLogin does: the intent the login starts MainActivity with, null if none in 10 s. */
	public Intent loginIntent(String password, boolean p2p) throws Exception {
		return started(typeLogin(password, p2p), MainActivity.class, 10000);
	}

	/** Logs in over the socket and starts the MainActivity the login opens. */
	public MainActivity login() throws Exception {
		Intent main = loginIntent(PASSWORD, false);
		// A failed or timed-out login surfaces here as a test failure, not as a null MainActivity.
		if (main == null) {
			throw new AssertionError("the login opened no MainActivity");
		}
		return start(MainActivity.class, main);
	}

	/** The first reply holding part, idling the main looper up to ms; null if none came. */
	public String reply(final String part, long ms) throws Exception {
		final String[] found = new String[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Replies are scanned in arrival order on each pass, so the earliest match wins
				// even if several arrive together.
				for (String r : replies) {
					if (r.contains(part)) {
						found[0] = r;
						return true;
					}
				}
				return false;
			}
		}, ms);
		return found[0];
	}

	/** What the gateway stand-in keeps of the house (a field of it). */
	public <T> T kept(String field) {
		// Reads a private Gateway field by name. T is unchecked, so a wrong type shows up as a
		// ClassCastException at the caller.
		return ReflectionHelpers.getField(gateway, field);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The intent of the next activity a starts if it is of class cls, waiting up to ms. */
	public static Intent started(final Activity a, final Class<?> cls, long ms) throws Exception {
		final Intent[] found = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent from the queue, so intents for other
				// classes are dropped while waiting.
				Intent next = shadowOf(a).getNextStartedActivity();
				if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
					found[0] = next;
				}
				return found[0] != null;
			}
		}, ms);
		return found[0];
	}

	/**
	 * Idles the main looper, its clock going with real time (so delays run as on a device however
	 * slow the machine), until done holds or ms pass.
	 */
	public static boolean idleUntil(Callable<Boolean> done, long ms) throws Exception {
		long last = System.currentTimeMillis(), end = last + ms;
		while (true) {
			// done is checked right after idling, so it runs at least once even when ms is 0.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			// The deadline is checked only after done, so the last check falls just past it.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
			long now = System.currentTimeMillis();
			// Advances the looper clock by the real time since the last advance: a 20 ms sleep
			// plus 15 ms of work moves it 35 ms, and this fires the delayed messages that fall due
			// in that span.
			shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
			last = now;
		}
	}

	/** Idles the main looper until every file exists, up to 5 s. */
	public static boolean appear(final File... files) throws Exception {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// With no files, the condition holds at once and appear returns true.
				for (File f : files) {
					if (!f.exists()) {
						return false;
					}
				}
				return true;
			}
		}, 5000);
	}

	public static void idleFor(long ms) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Never true, so idleFor always idles for the full ms.
				return false;
			}
		}, ms);
	}

	/** The app's task in front, as on a device: BaseActivity.showToast shows only then. */
	public static void inFront() {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A single running task whose top is LoginActivity, whichever activity the test actually
		// has open.
		task.topActivity = new ComponentName(app.getPackageName(), LoginActivity.class.getName());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
				Collections.singletonList(task));
	}
}
