/*
 * Robolectric tests drive the app from a signed-in main screen through the mine menu (password
 * change and log out, favourites) and through a notice's comments. Each test opens screens by
 * clicking and then taking the screen that opened from App.next(). Work that finishes later is
 * awaited with App.waitFor on a toast text or an adapter count. The static helpers are shared by
 * all tests, and tearDown undoes the JVM-wide exit guard that the log-out test installs, then
 * stops the app.
 */
package com.soltavex.huiju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;
import com.soltavex.huiju.support.login.LoginTask;
import com.soltavex.huiju.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account (password, log out) and favourites from the mine screen; comments on an item. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@After
	public void tearDown() {
		// A security manager is JVM-wide, so without this reset the exit guard set in the log-out
		// test would stay in force for every later test.
		System.setSecurityManager(null);
		App.stop();
	}

	/**
	 * Two App.next() calls in order: the first takes the menu opened by left_btn, the second takes
	 * the screen that the clicked entry starts.
	 */
	static Activity mine(Activity main, int entry) throws Exception {
		main.findViewById(R.id.left_btn).performClick();
		App.next().findViewById(entry).performClick();
		return App.next();
	}

	static void tap(Activity a, String text) {
		App.viewWithText(a.getWindow().getDecorView(), text).performClick();
	}

	/**
	 * Resetting after the match keeps a later wait from being satisfied by this same stale toast.
	 */
	static void toast(String text) throws Exception {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * Returns the password screen so a caller can still inspect it once the expected toast has
	 * appeared.
	 */
	static Activity changePassword(Activity account, String old, String pwd, String again, String toast) throws Exception {
		tap(account, "修改密码");
		Activity p = App.next();
		((EditText) p.findViewById(R.id.oldPasswordEditText)).setText(old);
		((EditText) p.findViewById(R.id.newPasswordEditText)).setText(pwd);
		((EditText) p.findViewById(R.id.repasswordEditText)).setText(again);
		tap(p, "确定");
		toast(toast);
		return p;
	}

	static boolean logsIn(String password) throws Exception { // through the app's own login task
		// A one-element array lets the callback lambda write the code; 0 means no reply yet, 1
		// means success, and any other nonzero value counts as failure.
		int[] code = {0};
		new LoginTask("13800000001", password, (c, m) -> code[0] = c).start();
		App.waitFor(() -> code[0] != 0);
		return code[0] == 1;
	}

	@Test
	public void changesPasswordThenLogsOutToTheLoginScreen() throws Exception {
		// Starts from the account entry of the mine menu.
		Activity main = App.loginToMain(), account = mine(main, R.id.mine_account);
		assertEquals("张伟", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
		changePassword(account, "123456", "654321", "654321", "密码修改成功");
		// Logging in with the new password shows the change reached the server side.
		assertTrue(logsIn("654321"));
		tap(account, "退出登录");
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.negativeButton).performClick();
		// Cancel must close the dialog and leave the account screen open.
		assertFalse(d.isShowing() || account.isFinishing());
		tap(account, "退出登录");
		System.setSecurityManager(new SecurityManager() { // the app ends its process last: stop it there
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) { throw new SecurityException(); }
		});
		try {
			// The confirm path ends in the exit call, which the guard turns into a
			// SecurityException, so the checks below can still run.
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		} catch (SecurityException expected) {
		}
		// Both screens finish, and the login screen is started from the account screen.
		assertTrue(account.isFinishing() && main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrUnequalNewPasswordsStayHereAndAWrongOldOneIsRefused() throws Exception {
		Activity account = mine(App.loginToMain(), R.id.mine_account);
		changePassword(account, "123456", "", "", "密码不能为空");
		changePassword(account, "123456", "abc", "abd", "两次输入的密码必须相同");
		Activity p = changePassword(account, "wrong", "abc", "abc", "密码修改失败"); // no reply to wait for: after 5 s
		// After the failure, the wait indicator must be hidden again.
		assertFalse(p.findViewById(R.id.initdata_wait_progress2).isShown());
		// The old password still works, so none of the three attempts changed it.
		assertTrue(logsIn("123456"));
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static String rows(ListView l, int id) { // one text of each row, the pull-to-refresh header and footer left out
		StringBuilder b = new StringBuilder();
		// For example, a count of 4 reads only positions 1 and 2.
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
			b.append(((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText()).append('|');
		}
		return b.toString();
	}

	@Test
	public void collectedTrainingsAreListedPagedAndOpen() throws Exception {
		Activity main = App.loginToMain(), train = App.openMenu(main, "2");
		ListView t = list(train, R.id.trains_list);
		App.waitFor(() -> t.getAdapter().getCount() > 4);
		// Row 2 is collected before row 1, and each toast is awaited before the next tap.
		for (int row : new int[] {2, 1}) {
			App.touch(t.getChildAt(row).findViewById(R.id.train_list_collection_area));
			toast("收藏操作成功");
		}
		Activity favor = mine(main, R.id.mine_favor);
		ListView f = list(favor, R.id.favor_list);
		// A count of 4 is two collected rows plus header and footer.
		App.waitFor(() -> f.getAdapter().getCount() == 4);
		assertEquals("安全生产基础知识|客户服务礼仪|", rows(f, R.id.favor_title));
		App.pull(favor.findViewById(R.id.favor_list), false); // the next page is empty
		toast("没有更多数据了");
		// The empty page adds no rows.
		assertEquals(4, f.getAdapter().getCount());
		f.performItemClick(f.getChildAt(2), 2, 0);
		Activity detail = App.next();
		assertTrue(detail instanceof TrainDetailActivity);
		// The opened detail carries the item whose id is 202 as its "train" extra.
		assertEquals("202", ((InfoListBean) detail.getIntent().getSerializableExtra("train")).getId());
	}

	@Test
	public void commentsOfANoticeAreListedAndAPostedOneShowsFirstButSendWaitsForText() throws Exception {
		ViewGroup pinned = (ViewGroup) App.openMenu(App.loginToMain(), "1").findViewById(R.id.important_notify_list);
		App.waitFor(() -> pinned.getChildCount() == 1);
		pinned.getChildAt(0).performClick(); // 101, whose comment the seed holds
		Activity detail = App.next();
		// The label shows a count of one comment before the comments are opened.
		App.waitFor(() -> "参与讨论(1)".contentEquals(((TextView) detail.findViewById(R.id.joinDiscuss)).getText()));
		App.touch(detail.findViewById(R.id.comments_area));
		Activity c = App.next();
		ListView l = list(c, R.id.comments_list);
		assertEquals("收到，谢谢！|", rows(l, R.id.comment_content));
		c.findViewById(R.id.white_comments_area).performClick();
		View popup = shadowOf(c.getApplication()).getLatestPopupWindow().getContentView();
		// Send stays disabled while the text is empty and enables as soon as text is typed.
		assertFalse(popup.findViewById(R.id.send_comment).isEnabled());
		((EditText) popup.findViewById(R.id.add_comment_content)).setText("已阅，按时值班。");
		assertTrue(popup.findViewById(R.id.send_comment).isEnabled());
		popup.findViewById(R.id.send_comment).performClick();
		toast("评论发表成功");
		Thread.sleep(500); // the reload is back by now, but the shown list may change only on the main thread
		// Right after the post, the list still holds only the old comment plus header and footer.
		assertEquals(3, l.getAdapter().getCount());
		App.waitFor(() -> l.getAdapter().getCount() == 4);
		// The posted comment is listed before the older one.
		assertEquals("已阅，按时值班。|收到，谢谢！|", rows(l, R.id.comment_content));
	}
}
