package com.lorvovo.ruiyan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityPerformance;
import com.lorvovo.ruiyan.server.RuiyanServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays the host's part for the tests and the start: the server stand-in on 127.0.0.1, the two settings,
 * activities launched as Android launches them (the running-task list naming the top one), the main looper
 * run by bounded time, and a user's touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected static RuiyanServer server;
	/** The activities launched so far, the newest last. */
	protected final List<ActivityController<? extends Activity>> launched = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void host() throws Exception {
		if (server == null) {
			server = new RuiyanServer();
			server.start(0);
			// Both properties are taken from getUrl() after start, so they carry whatever address
			// the server ended up on.
			System.setProperty("ruiyan.server", server.getUrl());
			System.setProperty("ruiyan.images", server.getUrl() + "/");
		}
		// Reset before every test, the first included, so data a test removes or changes never
		// reaches the next one; the chat side is reset the same way.
		server.reset();
		EMChatServer.reset();
	}

	/** Launches the activity the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch(Intent intent) {
		Class<T> cls;
		try {
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// The running-task list names this activity before it is built, so code that asks the
		// ActivityManager for the top task while creating it finds itself.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = intent.getComponent();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		// setup() takes the activity through create, start, postCreate, resume and visible; focus
		// is then given as a real window would get it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		// Kept so resume() can find the controller by its activity and tests can reach the newest
		// one.
		launched.add(c);
		return c.get();
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The launcher activity of the manifest, started from the home screen. */
	protected Activity launcher() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity", i);
		return launch(i);
	}

	/** Launches the activity the app asks to start next (waiting for it), and checks it is of the given class. */
	protected <T extends Activity> T next(Class<T> cls) {
		// Peeks while waiting so the intent is not used up; getNextStartedActivity then takes it,
		// so each started intent is launched at most once.
		until("start of " + cls.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("started " + i.getComponent().getClassName(), i.getComponent().getClassName().equals(cls.getName()));
		return launch(i);
	}

	/** Opens the login screen, types the name and password and taps 登录. */
	protected ActivityLogin login(String name, String pwd) {
		ActivityLogin login = launch(ActivityLogin.class);
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, pwd);
		tap(login, "登录");
		return login;
	}

	/** Logs in and follows to the performance home, its first figures shown. */
	protected ActivityPerformance home(String name, String pwd) {
		login(name, pwd);
		final ActivityPerformance home = next(ActivityPerformance.class);
		until("figures", () -> ((TextView) home.findViewById(R.id.cashIncomeTextView)).length() > 0);
		return home;
	}

	/** Hands the result a finished activity set to the activity that started it, as Android does. */
	protected void result(Activity from, Activity to) {
		Intent started = from.getIntent();
		// The intent must be the one 'to' started for a result, since the request code is looked
		// up by it.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Brings the activity back to the front (back from the screen it started), as Android does. */
	protected void resume(Activity a) {
		// Matched by identity; an activity not started through launch() is left alone. Pausing
		// then resuming runs onResume again, as on returning from another screen.
		for (ActivityController<? extends Activity> c : launched)
			if (c.get() == a)
				c.pause().resume();
	}

	/** The row count of the screen's list (id listview). */
	protected static int rows(Activity a) {
		return ((android.widget.ListView) a.findViewById(R.id.listview)).getCount();
	}

	/** Runs the main looper for the given time, letting worker threads run meanwhile. */
	protected void run(long ms) {
		// Looper time moves in 20 ms steps, so it advances by ms rounded up to a multiple of 20:
		// run(2100) is 105 steps, 2100 ms of looper time and about 210 ms of real sleep; run(30)
		// is 2 steps, 40 ms.
		for (long t = 0; t < ms; t += 20) {
			// The real sleep gives worker threads time to answer between idles.
			sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the main looper until the condition holds (10 s of real time at most). */
	protected void until(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, since idleFor only moves the looper's clock. A
		// condition already true returns at once, without idling.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Takes the step with the app's server address set to base (a closed port, say), then sets it back. */
	protected static void via(String base, Runnable step) {
		String url = System.getProperty("ruiyan.server");
		System.setProperty("ruiyan.server", base);
		try {
			step.run();
		} finally {
			System.setProperty("ruiyan.server", url);
		}
	}

	/** Waits until the latest dialog, the screen's loading one, is closed: its answer is in. */
	protected void answered() {
		// No dialog at all also counts as answered.
		until("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits for a toast with this text. */
	protected void toast(final String text) {
		// Only the latest toast is compared: a matching toast followed by another one is not seen.
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the screen shows this text. */
	protected void shows(final Activity a, final String text) {
		until("text " + text, () -> texts(a).contains(text));
	}

	/** The texts of the shown TextViews (buttons and edits included), in layout order. */
	protected static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown() is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Types into the view with this id. */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the view with this id. */
	protected static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		// A Checkable with no click listener toggles yet returns false from performClick, so it
		// still counts as tapped.
		assertTrue(v.performClick() || v instanceof Checkable);
	}

	/** The shown views with this text, at least one. */
	protected static List<View> views(Activity a, String text) {
		List<View> found = new ArrayList<View>();
		find(a.getWindow().getDecorView(), text, found);
		assertTrue("no view shows " + text, !found.isEmpty());
		return found;
	}

	/** Taps the shown view with this text (a clickable one first, else the clickable parent of one). */
	protected static void tap(Activity a, String text) {
		List<View> found = views(a, text);
		View v = found.get(0);
		for (View f : found)
			if (f.isClickable()) {
				v = f;
				break;
			}
		// Climbs to the first clickable ancestor; stops at the root, whose parent is not a View.
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		assertTrue(v.performClick());
	}

	private static void find(View v, String text, List<View> found) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), text, found);
	}

	/** Presses and lets go of the back key on the activity. */
	protected static void back(Activity a) {
		// Down then up: the activity starts tracking back on the down and handles it only on the
		// matching up.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A finger drag across the view, from (x0,y0) to (x1,y1) in its own coordinates, over the given time. */
	protected static void drag(View v, float x0, float y0, float x1, float y1, long ms) {
		drag(v::dispatchTouchEvent, x0, y0, x1, y1, ms);
	}

	/** The same drag on the screen, through the activity (as the window hands it touches). */
	protected static void drag(Activity a, float x0, float y0, float x1, float y1, long ms) {
		drag(a::dispatchTouchEvent, x0, y0, x1, y1, ms);
	}

	private static void drag(Predicate<MotionEvent> to, float x0, float y0, float x1, float y1, long ms) {
		// Every event carries this down time, so they form one gesture.
		long down = SystemClock.uptimeMillis();
		to.test(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves at even steps: x from 900 to 100 goes 820, 740, … 100. Each step idles ms / 10
		// of looper time (integer division, so ms under 10 gives none), which also moves
		// SystemClock and gives the gesture a speed.
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 10));
			to.test(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		to.test(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}
}
