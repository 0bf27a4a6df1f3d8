/*
 * Exercises the colleague-circle screens from menu 9 of a logged-in main screen against the stub
 * server. It checks list paging, posting with album photos, replies and approvals on a post's
 * detail screen, and deletions, including refused ones. openCircle sets the circle and list fields
 * that the pull helper reads, so each test calls it before pulling. Helpers build adapter rows as
 * fresh views, read a TextView only when it is visible (null otherwise), tap and wait for the
 * toast that follows, and fill in the reply popup. The post helper writes straight to the server
 * through HttpClient with the logged-in session id, so data can change behind the screen.
 */
package com.soltavex.huiju.modules.colleaguecircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.image.AlbumHelper;
import com.soltavex.huiju.ui.MediaStoreFake;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Colleague circle: the list, a post with album photos, a post's replies and approvals, delete. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	/**
	 * Both fields are set by openCircle and stay null until it runs.
	 */
	private Activity circle;
	private ListView list;

	@After
	public void tearDown() {
		App.stop();
	}

	/** From the start: login, the main screen's menu 9, the first page of the circle. */
	private void openCircle() throws Exception {
		circle = App.openMenu(App.loginToMain(), "9");
		list = list(circle, R.id.subject_list);
		App.waitFor(() -> list.getCount() > 2);
	}

	/**
	 * Returns the ListView inside the pull-to-refresh view; counts include its header and footer.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Builds a fresh view with no convertView; the cast lets any AdapterView serve as the parent.
	 */
	static View row(AdapterView<?> l, int position) {
		return l.getAdapter().getView(position, null, (ViewGroup) l);
	}

	static String text(View v, int id) {
		View t = v.findViewById(id);
		// Returns null for a view that is not VISIBLE, so a hidden delete label can be asserted as
		// null instead of reading its stale text.
		return t.getVisibility() == View.VISIBLE ? ((TextView) t).getText().toString() : null;
	}

	/** Taps the view and waits for the toast that answers it. */
	static String tap(View v, String answer) throws Exception {
		// Clearing the toasts first keeps a toast from an earlier tap from ending the wait. An
		// empty answer matches any new toast, and the full text is returned for the caller to
		// check.
		ShadowToast.reset();
		v.performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(answer));
		return ShadowToast.getTextOfLatestToast();
	}

	static View popup() {
		return shadowOf(GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
	}

	/** Types into the reply popup (anonymous or not) and sends it. */
	static String reply(String content, boolean anonymous, String answer) throws Exception {
		// Takes the latest popup, so a reply button or popup row must have been tapped just
		// before.
		View pop = popup();
		((EditText) pop.findViewById(R.id.reply_content)).setText(content);
		((CheckBox) pop.findViewById(R.id.replay_anonymous)).setChecked(anonymous);
		return tap(pop.findViewById(R.id.send_reply), answer);
	}

	/** Pulls the list down from its top, or up from its end, and waits for the load to end. */
	private void pull(boolean down) throws Exception {
		// Twenty scrolls of 400 pixels, 8000 in all, in one direction.
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(down ? -400 : 400); // to the top or the end, where the pull starts
		}
		PullToRefreshListView view = (PullToRefreshListView) circle.findViewById(R.id.subject_list);
		App.pull(view, down);
		// Waits for the refresh to end, whether the load succeeded or failed.
		App.waitFor(() -> !view.isRefreshing());
	}

	private static String post(String content) throws Exception {
		// Returns the raw response body; one test pulls the new post's ArticleID out of it.
		return new HttpClient().post(GlobalContext.getInstance().getPostCircleUrl(), "{\"sid\":\""
				+ GlobalContext.getLoginRandomBean().getSid() + "\",\"Content\":\"" + content + "\"}");
	}

	@Test
	public void listPagesBySixteenAndPullsToRefresh() throws Exception {
		openCircle();
		assertEquals(4, list.getCount()); // the refresh header, two posts, the footer
		assertEquals("李娜", text(row(list, 1), R.id.subject_user_info));
		assertEquals("1", text(row(list, 1), R.id.answerCount));
		assertEquals("匿名", text(row(list, 2), R.id.subject_user_info));
		// With only two posts, pulling up loads nothing more, and the count stays 4.
		pull(false);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getCount());

		// Sixteen new posts fill exactly one page, so the refresh shows only them and the two
		// older posts move to the next page.
		for (int i = 0; i < 16; i++) {
			post("帖子" + i);
		}
		pull(true);
		assertEquals(18, list.getCount()); // one page of 16, newest first
		assertEquals("帖子15", text(row(list, 1), R.id.subject_content));
		assertEquals("刚刚", text(row(list, 1), R.id.subject_time));
		pull(false);
		assertEquals(20, list.getCount()); // the next page begins after the 16 shown
		// Position 18 is the last post, one of the two older ones that follow the sixteen new
		// posts.
		assertEquals("食堂新出的面条不错。", text(row(list, 18), R.id.subject_content));

		// With the stub server stopped, the reload fails. The text after the toast's prefix
		// varies, so only the prefix is checked.
		StubServer.stop();
		pull(true);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取同事圈话题失败:"));
		assertEquals(20, list.getCount()); // a failed reload keeps what was shown
	}

	@Test
	public void postsAlbumPhotosAnonymouslyShowsThemLargeAndDeletesThePost() throws Exception {
		MediaStoreFake.addPhoto("Camera", "c1");
		MediaStoreFake.addPhoto("Camera", "c2");
		openCircle();
		AlbumHelper.getHelper().init(circle);
		AlbumHelper.getHelper().getImagesBucketList(true); // the album as the phone holds it now
		circle.findViewById(R.id.right_btn1).performClick();
		Activity add = App.next();
		// An empty post is refused with a toast, and the add screen stays open.
		assertEquals("内容不能为空", tap(add.findViewById(R.id.right_btn1), ""));
		assertFalse(add.isFinishing());

		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.add_subject_images);
		grid.performItemClick(row(grid, 0), 0, 0); // the add cell, then the popup's album row
		popup().findViewById(R.id.photo_pick_album).performClick();
		Activity album = App.next();
		AdapterView<?> photos = (AdapterView<?>) album.findViewById(R.id.myGrid);
		for (int i = 0; i < 2; i++) {
			row(photos, i).findViewById(R.id.toggle_button).performClick();
		}
		album.findViewById(R.id.ok_button).performClick();
		// Runs the add screen's onRestart so it takes up the album's selection.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(add);
		App.waitFor(() -> grid.getAdapter().getCount() == 3); // two photos and the add cell
		((EditText) add.findViewById(R.id.add_subject_content)).setText("周末加班辛苦了");
		((CheckBox) add.findViewById(R.id.add_subject_anonymous)).setChecked(true);
		add.findViewById(R.id.right_btn1).performClick();
		App.waitFor(add::isFinishing);
		// Hands the add screen's result to the circle, using the add screen's own intent. The
		// circle then reloads and shows the new post, for 5 rows.
		shadowOf(circle).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		App.waitFor(() -> list.getCount() == 5);

		View mine = row(list, 1);
		assertEquals("匿名", text(mine, R.id.subject_user_info));
		assertEquals("周末加班辛苦了", text(mine, R.id.subject_content));
		assertEquals("删除", text(mine, R.id.delete)); // the author may delete an anonymous post
		// text gives null for a hidden view, so the next post shows no delete label.
		assertEquals(null, text(row(list, 2), R.id.delete));
		// Two photos fill the first two thumbnails, and the third image view is gone.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.num2img).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.num3img).getVisibility());
		// Tapping the first thumbnail opens a fragment in the circle activity; idle lets the
		// fragment transaction run.
		mine.findViewById(R.id.num1img).performClick();
		App.idle();
		Fragment large = ((FragmentActivity) circle).getSupportFragmentManager().getFragments().get(0);
		assertTrue(large.isVisible());
		circle.onBackPressed(); // back closes the large image, not the circle
		App.idle();
		assertFalse(large.isVisible() || circle.isFinishing());

		mine.findViewById(R.id.delete).performClick();
		// The negative button dismisses the confirmation and removes nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(5, list.getCount());
		mine.findViewById(R.id.delete).performClick();
		assertEquals("话题已删除", tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton), ""));
		// Confirming removes the post from the list at once, taking the count from 5 to 4.
		assertEquals(4, list.getCount());
		pull(true); // gone from the server too
		assertEquals("李娜", text(row(list, 1), R.id.subject_user_info));
	}

	@Test
	public void detailRepliesApprovesAndDeletesAReply() throws Exception {
		openCircle();
		list.performItemClick(row(list, 2), 2, 0); // the anonymous post, no replies yet
		Activity detail = App.next();
		ListView replies = list(detail, R.id.reply_and_approval_list);
		View screen = detail.getWindow().getDecorView();
		// The detail loads behind a cover view; once the cover is no longer shown, the first load
		// has finished.
		App.waitFor(() -> !detail.findViewById(R.id.wait_cover).isShown());
		assertEquals(5, replies.getCount()); // refresh header, post, spacer, tabs, footer
		detail.findViewById(R.id.reply_btn).performClick();
		// A reply of only whitespace is refused like an empty one.
		assertEquals("回复内容不能为空", reply(" ", false, ""));
		detail.findViewById(R.id.reply_btn).performClick();
		reply("味道确实好", false, "回复成功");
		App.waitFor(() -> replies.getCount() == 6);
		assertEquals("张伟", text(row(replies, 4), R.id.user_info));
		assertEquals("味道确实好", text(row(replies, 4), R.id.reply_content));
		replies.performItemClick(replies.getChildAt(4), 4, 0); // that reply, then the popup's reply row
		popup().findViewById(R.id.list_pop_item_reply).performClick();
		// The anonymous reply to a reply shows the anonymous label and a prefix naming the reply
		// it answers, and the header's reply count reads 2.
		reply("明天一起去", true, "回复成功");
		App.waitFor(() -> replies.getCount() == 7);
		assertEquals("匿名", text(row(replies, 5), R.id.user_info));
		assertEquals("回复@张伟:明天一起去", text(row(replies, 5), R.id.reply_content));
		assertEquals("回复 2", text(screen, R.id.reply_info));

		// A second tap still toasts success, yet the approval count below stays 1.
		tap(detail.findViewById(R.id.approval_btn), "点赞成功");
		tap(detail.findViewById(R.id.approval_btn), "点赞成功"); // one approval a person
		// Tapping the approval label switches the list to approvals: one approval row replaces the
		// two reply rows, so the count goes from 7 to 6.
		detail.findViewById(R.id.approval_info).performClick();
		App.waitFor(() -> !detail.findViewById(R.id.wait_cover).isShown() && replies.getCount() == 6);
		assertEquals("张伟", text(row(replies, 4), R.id.user_info));
		assertEquals("赞 1", text(screen, R.id.approval_info));

		// Back on the replies tab the list holds 7 rows. Confirming the delete leaves 6, and the
		// label counts one reply.
		detail.findViewById(R.id.reply_info).performClick();
		row(replies, 4).findViewById(R.id.delete_reply).performClick();
		assertEquals("回复已删除", tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton), ""));
		assertEquals(6, replies.getCount());
		assertEquals("回复 1", text(screen, R.id.reply_info));

		// Back on the circle; the list field still points to the circle's list, so pull works.
		detail.onBackPressed();
		pull(true); // the server kept the reply and the approval
		assertEquals("1", text(row(list, 2), R.id.answerCount));
		assertEquals("1", text(row(list, 2), R.id.approvalCount));
	}

	@Test
	public void listRowsReplyApproveAndShowRefusals() throws Exception {
		openCircle();
		View first = row(list, 1);
		first.findViewById(R.id.item_answer_btn).performClick();
		assertEquals("回复内容不能为空", reply("", false, ""));
		first.findViewById(R.id.item_answer_btn).performClick();
		reply("加油", false, "回复成功");
		// The first post already had one reply, so the reply from its row button brings it to 2.
		assertEquals("2", text(row(list, 1), R.id.answerCount));
		tap(row(list, 2).findViewById(R.id.item_approval_btn), "点赞成功");
		assertEquals("1", text(row(list, 2), R.id.approvalCount));

		// Creates a post directly on the server and keeps only the ArticleID digits from the
		// response.
		String id = post("马上删除").replaceAll(".*\"ArticleID\":\"(\\d+)\".*", "$1");
		pull(true);
		new HttpClient().post(GlobalContext.getInstance().getDeleteCircleUrl(), "{\"sid\":\""
				+ GlobalContext.getLoginRandomBean().getSid() + "\",\"ArticleID\":\"" + id + "\"}"); // gone elsewhere
		// This row still shows the post deleted on the server. Approving it is refused, and its
		// count stays 0.
		View gone = row(list, 1);
		assertEquals("点赞失败:内容不存在或已删除", tap(gone.findViewById(R.id.item_approval_btn), ""));
		assertEquals("0", text(row(list, 1), R.id.approvalCount));
		gone.findViewById(R.id.delete).performClick();
		assertEquals("删除话题失败:内容不存在或已删除",
				tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton), ""));
		// The refused delete leaves the list as it was: the header, three posts and the footer.
		assertEquals(5, list.getCount());
	}
}
