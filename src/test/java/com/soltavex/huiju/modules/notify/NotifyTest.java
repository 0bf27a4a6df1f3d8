/*
 * Robolectric tests of the notice screens, read through shown(), which flattens the screen into
 * one string. That string holds the pinned area's rows when the area is visible, then every
 * adapter row, each cut to its first four title characters. A row counts as read when its title
 * colour matches R.color.readed_color. filter() opens the type popup from the right button, taps
 * the given type and waits for the reload. The tests cover filtering, marking a notice read, the
 * detail's PDF, comments and ask entries, paging to the end and an empty type.
 */
package com.soltavex.huiju.modules.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.modules.askanswer.ui.AddAskActivity;
import com.soltavex.huiju.ui.activity.CommentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	@After
	public void tearDown() {
		App.stop();
	}

	/** The notices shown: pinned ones first marked "*", read ones marked "+". */
	private static String shown(Activity n) {
		StringBuilder b = new StringBuilder();
		ViewGroup top = (ViewGroup) n.findViewById(R.id.important_notify_list);
		// The visibility check sits in the loop condition, so a hidden pinned area adds nothing
		// even if it still holds child views.
		for (int i = 0; n.findViewById(R.id.important_notify_area).isShown() && i < top.getChildCount(); i++) {
			b.append('*').append(row(top.getChildAt(i))).append(' ');
		}
		ListView list = (ListView) n.findViewById(R.id.notify_list);
		// Rows come from the adapter's getView with no recycled view, so every row counts, not
		// only those laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(row(list.getAdapter().getView(i, null, list))).append(' ');
		}
		return b.toString().trim();
	}

	private static String row(View item) {
		TextView title = (TextView) item.findViewById(R.id.notify_title);
		// A row is read only when its title colour equals the read colour exactly; any other
		// colour means unread.
		boolean read = title.getCurrentTextColor() == item.getResources().getColor(R.color.readed_color);
		// subSequence(0, 4) needs titles of at least four characters; a shorter title would throw.
		return (read ? "+" : "") + title.getText().subSequence(0, 4);
	}

	private static void filter(Activity n, String type) throws Exception {
		n.findViewById(R.id.right_btn1).performClick();
		// The popup is the application's latest popup window, so it must have been opened by the
		// click just before.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		App.viewWithText(popup, type).performClick();
		App.loaded(n);
	}

	@Test
	public void noticesByTypeOpenWithReadMarkPdfCommentsAndAsk() throws Exception {
		Activity n = App.loaded(App.openMenu(App.loginToMain(), "1"));
		// One pinned notice comes first, then two unpinned rows, none of them read yet.
		assertEquals("*关于春节 年度先进 办公楼消", shown(n));
		filter(n, "公告");
		assertEquals("年度先进", shown(n));

		ListView list = (ListView) n.findViewById(R.id.notify_list);
		// The click uses position 0 with a null view, and the read mark must appear at once,
		// before the detail screen is examined.
		list.performItemClick(null, 0, 0);
		assertEquals("+年度先进", shown(n));
		Activity d = App.next();
		App.waitFor(() -> "1/1".contentEquals(((TextView) d.findViewById(R.id.pdf_count)).getText()));
		assertEquals("参与讨论(0)", ((TextView) d.findViewById(R.id.joinDiscuss)).getText().toString());
		App.touch(d.findViewById(R.id.comments_area));
		Activity comments = App.next();
		assertTrue(comments instanceof CommentsActivity);
		// The comments screen receives catalog 1 and notice id 102 as string extras.
		assertEquals("1/102", comments.getIntent().getStringExtra("catalog") + "/" + comments.getIntent().getStringExtra("id"));
		d.findViewById(R.id.right_btn1).performClick();
		assertTrue(App.next() instanceof AddAskActivity);

		// the server keeps the read mark: a fresh load of all types shows it, the others stay unread
		filter(n, "全部");
		assertEquals("*关于春节 +年度先进 办公楼消", shown(n));
	}

	@Test
	public void settingsEntryOpensNoticesWherePagingEndsAndAnEmptyTypeShowsNone() throws Exception {
		Activity main = App.loginToMain();
		main.findViewById(R.id.notify_more).performClick();
		Activity n = App.loaded(App.next());
		// false asks for older data; the seeded notices fit on one page, so the no-more-history
		// string is shown and the rows stay the same.
		App.pull(n.findViewById(R.id.notify_refresh_scrollview), false);
		App.waitFor(() -> n.getString(R.string.get_null_history_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("*关于春节 年度先进 办公楼消", shown(n));

		filter(n, "简报");
		// A type with no notices gives an empty string, shows content_none and hides the pinned
		// area.
		assertEquals("", shown(n));
		assertTrue(n.findViewById(R.id.content_none).isShown());
		assertFalse(n.findViewById(R.id.important_notify_area).isShown());
	}
}
