package com.soltavex.huiju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Drives the app in tests as a person would: the stub server started in-process and the server
 * setting pointed at it, the login screen, the main screen's menu, and each screen that opens next.
 */
public final class App {
	/** The screens built so far; stop() closes them, so no timer of a screen runs on into the next test. */
	public static final List<ActivityController<?>> screens = new ArrayList<>();

	/** Starts the stub server on a free port and points the app's server setting at it. */
	public static String start() throws Exception {
		// Port 0 lets the stub server pick a free port; the port it returns goes into the host.
		String host = "127.0.0.1:" + StubServer.start(0);
		GlobalContext.getInstance().setHost(host);
		// Called after setHost, so the request addresses are built from the new host.
		GlobalContext.getInstance().refreshUrls();
		return host;
	}

	/** Closes the screens and stops the stub server. */
	public static void stop() {
		for (ActivityController<?> screen : screens) {
			screen.close();
		}
		// Cleared so the next test starts with no screens.
		screens.clear();
		StubServer.stop();
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 20 s. The looper runs between checks so results posted by other threads
		// get delivered.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			// A short pause gives worker threads time between checks.
			Thread.sleep(10);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the app starts next, built and shown; fails when none starts in time. */
	public static Activity next() throws Exception {
		final Intent[] started = new Intent[1];
		// The array lets the lambda hand the intent it found back to this method.
		waitFor(() -> (started[0] = shadowOf(GlobalContext.getInstance()).getNextStartedActivity()) != null);
		Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup takes the screen through create, start and resume, as a device would.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started[0]).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Waits until the screen's wait cover is gone (its data came back); returns the screen. */
	public static <T extends Activity> T loaded(T screen) throws Exception {
		waitFor(() -> screen.findViewById(R.id.wait_cover).getVisibility() == View.GONE);
		return screen;
	}

	/** Pages the prologue to its last page and taps the button shown there. */
	public static void passPrologue(Activity prologue) {
		ViewPager pages = (ViewPager) prologue.findViewById(R.id.prologue_flipper);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		// Lets the pager lay out the pages around the last one.
		idle();
		// Several pages can be laid out at once; only a visible button is tapped.
		for (int c = 0; c < pages.getChildCount(); c++) {
			View go = pages.getChildAt(c).findViewById(R.id.letsgo);
			if (go.getVisibility() == View.VISIBLE) {
				go.performClick();
			}
		}
	}

	/** Types the phone and password into the login screen and taps the login button. */
	public static void typeLogin(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_name_et)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/** From the start: the server, the login screen, a seeded user's login; returns the main screen. */
	public static Activity loginToMain() throws Exception {
		start();
		// Phone and password of a user seeded in the stub server.
		typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		Activity main = next();
		ViewPager menus = (ViewPager) main.findViewById(R.id.func_pager);
		waitFor(() -> menus.getAdapter().getCount() > 0); // the menu pages come from a task
		return main;
	}

	/** Taps the main screen's menu entry of the given menu id; returns the screen it opens. */
	public static Activity openMenu(Activity main, String menuId) throws Exception {
		tapMenu(main, menuId);
		return next();
	}

	/** Taps the main screen's menu entry of the given menu id (what it opens is left to the caller). */
	public static void tapMenu(Activity main, String menuId) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.func_pager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			// Each page is made current so its grid cells exist to search.
			pager.setCurrentItem(page);
			idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(c);
				for (int i = 0; i < grid.getChildCount(); i++) {
					View cell = grid.getChildAt(i);
					if (menuId.equals(cell.getTag(R.id.func_type_tag))) {
						// performItemClick fires the grid's item listener, as a tap does.
						grid.performItemClick(cell, grid.getPositionForView(cell), 0);
						return;
					}
				}
			}
		}
		// Reached only when no laid-out cell carries the menu id.
		throw new AssertionError("no menu " + menuId);
	}

	/** The first view below root with the given id that is shown on screen (not hidden, not paged off). */
	public static View shown(View root, int id) {
		// getGlobalVisibleRect is false for a view paged off the screen, even when isShown is
		// true.
		if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Drags a pull-to-refresh view down from its start (or up from its end) and lets go, as a finger does. */
	public static void pull(View view, boolean fromStart) {
		long t = android.os.SystemClock.uptimeMillis();
		int[] dy = {0, 40, 80, 400, 400}; // a short move starts the drag, a long one passes the release point
		for (int i = 0; i < dy.length; i++) {
			int action = i == 0 ? 0 : i == dy.length - 1 ? 1 : 2; // MotionEvent DOWN, UP, MOVE
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, action,
					view.getWidth() / 2f, view.getHeight() / 2f + (fromStart ? dy[i] : -dy[i]), 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** A finger's press and lift inside a view (for views that act on touch events, not clicks). */
	public static void touch(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int action = 0; action < 2; action++) { // MotionEvent DOWN, then UP
			// At (1,1), which lies inside any view at least 2 px wide and high.
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + action * 50, action, 1, 1, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Taps a button (DialogInterface.BUTTON_...) of the latest alert dialog, then runs the listener it posts. */
	public static void dialog(int which) {
		((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		idle();
	}

	/** The first view below root whose text is the given text. */
	public static View viewWithText(View root, String text) {
		if (root instanceof android.widget.TextView
				&& text.contentEquals(((android.widget.TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
