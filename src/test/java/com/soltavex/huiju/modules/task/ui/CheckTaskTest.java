package com.soltavex.huiju.modules.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Check-in tasks (menu 4): the list by type and page, a task's place on the map, checking in there. */
@RunWith(RobolectricTestRunner.class)
public class CheckTaskTest {
	private CheckTaskListActivity list;

	@Before
	public void openList() throws Exception {
		list = (CheckTaskListActivity) App.openMenu(App.loginToMain(), "4");
		// Two tasks are seeded; the filter button must be shown before the tests tap it.
		App.waitFor(() -> list.checkTasks.size() == 2 && list.rightButton.getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	/** Opens the task at the list row (row 0 is the pull header) once its place has come from the server. */
	private CheckDetailActivity open(int row) throws Exception {
		// Row 1 is the first task, since row 0 is the pull header.
		list.pullToRefreshList.getRefreshableView().performItemClick(null, row, 0);
		CheckDetailActivity d = (CheckDetailActivity) App.next();
		// Until targetLatLng arrives from the server there is no point to measure the distance
		// from.
		App.waitFor(() -> ReflectionHelpers.getField(d, "targetLatLng") != null);
		return d;
	}

	/** The device's network location reports a fix. */
	private static void locate(Context c, double lat, double lon) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// The reported location carries the current time.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		App.idle();
	}

	private static void tapAndWaitToast(CheckDetailActivity d, int string) throws Exception {
		// Counts toasts instead of reading text, since two taps in a row can show the same text
		// and a text wait would return at once.
		int shown = ShadowToast.shownToastCount();
		d.findViewById(R.id.check_btn).performClick();
		App.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(d.getString(string), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkInNearTheTasksPlace() throws Exception {
		CheckDetailActivity d = open(1);
		assertEquals("2024-02-03 08:30:00", ((TextView) d.findViewById(R.id.begintime)).getText().toString());
		locate(d, 39.9100, 116.3980); // about 150 m from the task's point
		tapAndWaitToast(d, R.string.check_success);
		// The button is disabled only once the server has answered, hence the wait.
		App.waitFor(() -> !d.findViewById(R.id.check_btn).isEnabled());
		App.pull(list.pullToRefreshList, true);
		// After a reload the checked task reads checktype 3, and its detail keeps the button
		// disabled.
		App.waitFor(() -> list.checkTasks.get(0).getChecktype() == 3);
		assertFalse(open(1).findViewById(R.id.check_btn).isEnabled());
	}

	@Test
	public void noFixOrOutOfRangeIsRefused() throws Exception {
		CheckDetailActivity d = open(1);
		d.findViewById(R.id.check_btn).performClick();
		// With no location reported yet the tap is refused at once, with no server call.
		assertEquals("请打开GPS进行定位", ShadowToast.getTextOfLatestToast());
		locate(d, 39.9287, 116.3975); // 2.2 km away: refused on the device
		d.findViewById(R.id.check_btn).performClick();
		assertEquals("不在签到点范围内，不能签到", ShadowToast.getTextOfLatestToast());

		// A new detail screen, which has no location until one is reported.
		CheckDetailActivity near = open(1);
		locate(near, 39.9150, 116.3975); // 700 m: within the app's limit, outside the task's 500 m radius
		tapAndWaitToast(near, R.string.check_failed);
		tapAndWaitToast(near, R.string.check_failed); // a refused check-in can be tried again
		assertTrue(near.findViewById(R.id.check_btn).isEnabled());
	}

	@Test
	public void filterByTypeAndReachTheEnd() throws Exception {
		list.rightButton.performClick();
		App.viewWithText(list.filterPopup.getContentView(), "活动签到").performClick();
		App.waitFor(() -> list.checkTasks.size() == 1);
		assertEquals("植树活动签到", list.checkTasks.get(0).getTitle());
		App.pull(list.pullToRefreshList, false);
		App.waitFor(() -> list.getString(R.string.get_null_history_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.checkTasks.size());
	}
}
