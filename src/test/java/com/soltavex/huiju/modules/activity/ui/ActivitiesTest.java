package com.soltavex.huiju.modules.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Events (menu 7): the list by type, an event's items and signing up for one of them. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	private ActivitiesActivity list;
	private ActivityDetailActivity detail;

	@Before
	public void openList() throws Exception {
		list = (ActivitiesActivity) App.openMenu(App.loginToMain(), "7");
		// The filter button has to be visible before filter() can tap it.
		App.waitFor(() -> list.activities.size() > 0 && list.rightButton.getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	/** Picks a type in the filter popup and waits for the list of that type. */
	private void filter(String type, String firstId) throws Exception {
		list.rightButton.performClick();
		App.viewWithText(list.filterPopup.getContentView(), type).performClick();
		// Waits for the first id, since the size alone could still match the previous list.
		App.waitFor(() -> list.activities.get(0).getId().equals(firstId));
	}

	/** Opens the first listed event and waits for its items. */
	private ListView openFirst() throws Exception {
		ListView lv = list.refreshList.getRefreshableView();
		// Child 1 and position 1 are the row of the first listed event.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		// Also kept in the field, for tests that need the screen itself.
		ActivityDetailActivity d = detail = (ActivityDetailActivity) App.next();
		App.loaded(d);
		// Lets the rows of the item list lay out before they are read.
		App.idle();
		return (ListView) d.findViewById(R.id.activity_list);
	}

	private static View state(ListView rows, int i) {
		return rows.getChildAt(i).findViewById(R.id.activity_item_state_img);
	}

	@Test
	public void listsEventsByTypeAndEachItemOpensItsScreen() throws Exception {
		// Six events are seeded in the stub server.
		assertEquals(6, list.activities.size());
		filter("志愿服务", "702");
		assertEquals(1, list.activities.size());
		assertFalse(list.filterPopup.isShowing());
		filter("主题活动", "701");
		ListView rows = openFirst();
		// the related items in publish-time order, each row opening its module's screen
		String[] screens = {"train.ui.TrainDetailActivity", "notify.ui.NotifyDetailActivity",
				"exam.ui.ExamDetailActivity", "signup.ui.SignupDetailActivity", "task.ui.CheckDetailActivity"};
		assertEquals(screens.length, rows.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			rows.getChildAt(i).findViewById(R.id.activity_detail_item).performClick();
			assertEquals("com.soltavex.huiju.modules." + screens[i], App.next().getClass().getName());
		}
	}

	@Test
	public void signsUpOnTheRowAndTakesTheSignupScreensCancel() throws Exception {
		ListView rows = openFirst();
		ActivityDetailActivity d = detail;
		// only the sign-up row's state image signs up; the training row's holds no recycled listener
		assertFalse(state(rows, 0).hasOnClickListeners());
		// Row 3 is the sign-up item, following the order of screens in the first test.
		state(rows, 3).performClick();
		App.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// pulled down, the items come again from the server, which kept the sign-up
		new DetailRefreshListener(d).onRefresh(d.refreshScrollView);
		App.waitFor(() -> !d.loading);
		App.idle();
		assertFalse(state(rows, 3).isEnabled());
		// the row's sign-up screen cancels, and its result enables the row's button again
		rows.getChildAt(3).findViewById(R.id.activity_detail_item).performClick();
		// Peeked, not taken, so App.next() still finds the same intent.
		Intent asked = shadowOf(d).peekNextStartedActivityForResult().intent;
		Activity s = App.next();
		App.loaded(s);
		assertEquals("取消报名", ((TextView) s.findViewById(R.id.signup_btn)).getText().toString());
		s.findViewById(R.id.signup_btn).performClick();
		App.waitFor(s::isFinishing);
		// The extra set by the cancelling sign-up screen; 0 would mean it was missing.
		assertEquals(4, shadowOf(s).getResultIntent().getIntExtra("signup", 0));
		// Robolectric does not pass the result back on its own, so it is delivered by hand.
		shadowOf(d).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		App.idle();
		assertTrue(state(rows, 3).isEnabled());
	}

	@Test
	public void endedSignupIsRefusedAndPullingPastTheEndSaysNoMore() throws Exception {
		int listed = list.activities.size();
		// The stub server has no further page, so the list size must not change.
		new ActivitiesRefreshListener(list).onPullUpToRefresh(list.refreshList);
		App.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(listed, list.activities.size());
		filter("志愿服务", "702");
		ListView rows = openFirst();
		state(rows, 0).performClick(); // 冬季长跑报名, closed on 2024-01-09
		App.waitFor(() -> "报名失败:已经结束".equals(ShadowToast.getTextOfLatestToast()));
	}
}
