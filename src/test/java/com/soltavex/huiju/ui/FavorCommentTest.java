package com.soltavex.huiju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J7 favourites (collected on the training list, listed from the mine screen) and J8 comments on an item. */
@RunWith(RobolectricTestRunner.class)
public class FavorCommentTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The texts of one view of each row (the pull-to-refresh header and footer left out). */
	static String rows(ListView l, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
			b.append(((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText()).append('|');
		}
		return b.toString();
	}

	static void toast(String text) throws Exception {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void collectedTrainingsAreListedPagedAndOpen() throws Exception {
		Activity main = App.loginToMain(), train = App.openMenu(main, "2");
		ListView t = list(train, R.id.trains_list);
		App.waitFor(() -> t.getAdapter().getCount() > 4);
		for (int row : new int[] {2, 1}) {
			App.touch(t.getChildAt(row).findViewById(R.id.train_list_collection_area));
			toast("收藏操作成功");
		}
		main.findViewById(R.id.left_btn).performClick();
		App.next().findViewById(R.id.mine_favor).performClick();
		Activity favor = App.next();
		ListView f = list(favor, R.id.favor_list);
		App.waitFor(() -> f.getAdapter().getCount() == 4);
		assertEquals("安全生产基础知识|客户服务礼仪|", rows(f, R.id.favor_title));
		App.pull(favor.findViewById(R.id.favor_list), false); // the next page is empty
		toast("没有更多数据了");
		assertEquals(4, f.getAdapter().getCount());
		f.performItemClick(f.getChildAt(2), 2, 0);
		Activity detail = App.next();
		assertTrue(detail instanceof TrainDetailActivity);
		assertEquals("202", ((InfoListBean) detail.getIntent().getSerializableExtra("train")).getId());
	}

	@Test
	public void commentsOfANoticeAreListedAndAPostedOneShowsFirstButAnEmptyOneIsRefused() throws Exception {
		Activity notices = App.openMenu(App.loginToMain(), "1");
		ViewGroup pinned = (ViewGroup) notices.findViewById(R.id.important_notify_list);
		App.waitFor(() -> pinned.getChildCount() == 1);
		pinned.getChildAt(0).performClick(); // 101, whose comment the seed holds
		Activity detail = App.next();
		App.waitFor(() -> "参与讨论(1)".contentEquals(((TextView) detail.findViewById(R.id.joinDiscuss)).getText()));
		App.touch(detail.findViewById(R.id.comments_area));
		Activity c = App.next();
		ListView l = list(c, R.id.comments_list);
		assertEquals("收到，谢谢！|", rows(l, R.id.comment_content));

		c.findViewById(R.id.white_comments_area).performClick();
		View popup = shadowOf(c.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.send_comment).performClick();
		toast("发表评论失败");
		c.findViewById(R.id.white_comments_area).performClick();
		((EditText) popup.findViewById(R.id.add_comment_content)).setText("已阅，按时值班。");
		popup.findViewById(R.id.send_comment).performClick();
		toast("评论发表成功");
		App.waitFor(() -> l.getAdapter().getCount() == 4);
		assertEquals("已阅，按时值班。|收到，谢谢！|", rows(l, R.id.comment_content));
	}
}
