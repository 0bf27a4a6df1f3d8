/*
 * Robolectric tests of the sign-up list from menu 6. openList waits until the list has items and
 * its filter button is visible. signupInDetail opens the first row's detail, checks the limit
 * field and the ask entry, taps the sign-up button and passes the detail's result back to the
 * list. reload calls the pull-down listener directly and waits until item 0 is a new object.
 * Together they check that signing up and cancelling change the state the server returns, that an
 * ended item is refused and that paging past the end adds nothing.
 */
package com.soltavex.huiju.modules.signup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-ups (menu 6): the list by type, the detail with sign up / cancel and the ask entry. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
	private SignupActivity list;

	@Before
	public void openList() throws Exception {
		list = (SignupActivity) App.openMenu(App.loginToMain(), "6");
		App.waitFor(() -> list.infoList.size() > 0 && list.rightButton.getVisibility() == View.VISIBLE);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	private View row(int position) {
		ListView lv = list.listView.getRefreshableView();
		App.idle();
		// Adding 1 skips the pull header, and subtracting the first visible position turns the
		// adapter position into a child index, which holds only for rows laid out on screen.
		return lv.getChildAt(position + 1 - lv.getFirstVisiblePosition());
	}

	/** Reloads the list from the top and waits until it holds the server's new copies. */
	private void reload() throws Exception {
		InfoListBean old = list.infoList.get(0);
		new PullRefreshListener(list).onPullDownToRefresh(list.listView);
		// The wait compares object identity, not values, so a reload that returns the same state
		// still ends it.
		App.waitFor(() -> list.infoList.get(0) != old);
	}

	/** Opens the detail of the first item, taps its button and hands the result back to the list. */
	private Intent signupInDetail(String button) throws Exception {
		list.listView.getRefreshableView().performItemClick(row(0), 1, 0);
		// Peeked rather than taken, so the recorded start is not consumed here.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		SignupDetailActivity d = (SignupDetailActivity) App.next();
		App.loaded(d);
		assertEquals("2", ((TextView) d.findViewById(R.id.signup_max)).getText().toString());
		d.rightButton.performClick(); // the ask entry
		assertEquals("com.soltavex.huiju.modules.askanswer.ui.AddAskActivity",
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		TextView btn = (TextView) d.findViewById(R.id.signup_btn);
		assertEquals(button, btn.getText().toString());
		btn.performClick();
		App.waitFor(d::isFinishing);
		// Delivers the detail's result code and intent to the list under the original request, as
		// the platform would once the detail finishes.
		shadowOf(list).receiveResult(asked, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		return shadowOf(d).getResultIntent();
	}

	@Test
	public void signsUpAndCancelsThroughTheDetail() throws Exception {
		assertEquals(3, list.infoList.size());
		list.rightButton.performClick();
		App.viewWithText(list.filterPopup.getContentView(), "文体活动").performClick();
		// The type filter reloads the list; two of the three seeded items have this type.
		App.waitFor(() -> list.infoList.size() == 2);
		assertEquals("职工篮球赛报名", list.infoList.get(0).getTitle());

		// The detail's result extra signup is 3 after signing up and 4 after cancelling; 0 is only
		// the default when the extra is absent.
		assertEquals(3, signupInDetail("我要报名").getIntExtra("signup", 0));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// The row's state button is disabled right after the result arrives, before any reload.
		assertFalse(row(0).findViewById(R.id.signup_state_img).isEnabled());
		reload(); // the server kept the sign-up
		assertEquals(3, list.infoList.get(0).getState());

		assertEquals(4, signupInDetail("取消报名").getIntExtra("signup", 0));
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
		reload();
		assertEquals(1, list.infoList.get(0).getState());
		// After cancelling, the reloaded state is 1 and the row's button is enabled again.
		assertTrue(row(0).findViewById(R.id.signup_state_img).isEnabled());
	}

	@Test
	public void endedSignupIsRefusedAndPullingPastTheEndSaysNoMore() throws Exception {
		assertEquals("冬季长跑报名", list.infoList.get(2).getTitle());
		// Tapping the row's state image signs up from the list itself; for the ended item the
		// server refuses and the state stays 4.
		row(2).findViewById(R.id.signup_state_img).performClick();
		App.waitFor(() -> "报名失败:已经结束".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, list.infoList.get(2).getState());
		// Calling the listener directly pulls up for the next page without a gesture; three items
		// are the whole list.
		new PullRefreshListener(list).onPullUpToRefresh(list.listView);
		App.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.infoList.size());
	}
}
