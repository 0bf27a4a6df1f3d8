/*
 * Robolectric tests of the training list from menu 2 and its detail screens. The helpers read the
 * ListView under android.R.id.list through its HeaderViewListAdapter, so rows and indexes exclude
 * the pull header, and open() adds 1 to click the right position. The tests cover filtering by
 * type and paging to the end. They add a favourite and check it with a direct HTTP call, follow
 * comment routing and open an HTML detail and a PDF detail with comments and ask. A plugin
 * download dialog is declined first, then confirmed once storage is mounted.
 */
package com.soltavex.huiju.modules.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.askanswer.ui.AddAskActivity;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.ui.activity.CommentsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	@After
	public void tearDown() {
		App.stop();
	}

	private static ListView list(Activity t) {
		return (ListView) t.findViewById(android.R.id.list);
	}

	/** The list's own rows, without the pull header and footer. */
	private static android.widget.Adapter rows(Activity t) {
		// The cast holds only while the list has a header or footer, because ListView then wraps
		// its adapter in HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list(t).getAdapter()).getWrappedAdapter();
	}

	/** The titles of the rows shown, each cut to 4 characters. */
	private static String shown(Activity t) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows(t).getCount(); i++) {
			// Each title is cut to four characters, so a title shorter than four would throw.
			b.append(((TextView) row(t, i).findViewById(R.id.trains_list_item_title)).getText().subSequence(0, 4)).append(' ');
		}
		return b.toString().trim();
	}

	private static View row(Activity t, int i) {
		// A fresh view from the adapter, not a child of the list, so rows off screen can be read
		// and tapped too.
		return rows(t).getView(i, null, list(t));
	}

	private static void filter(Activity t, String type) throws Exception {
		t.findViewById(R.id.right_btn1).performClick();
		// Looked up on the application, where Robolectric records the latest popup window, not on
		// the activity.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		App.viewWithText(popup, type).performClick();
		App.loaded(t);
	}

	/** Opens row i of the training list (position i + 1: the pull header comes first); returns the detail screen. */
	private static Activity open(Activity t, int i) throws Exception {
		// The row view is built fresh while the position includes the header; the position picks
		// the item.
		list(t).performItemClick(row(t, i), i + 1, 0);
		return App.next();
	}

	@Test
	public void trainingsByTypePagedCollectedAndCommented() throws Exception {
		Activity t = App.loaded(App.openMenu(App.loginToMain(), "2"));
		// Five seeded trainings in server order, before any filter.
		assertEquals("安全生产 客户服务 《高效能 《平凡的 消防演练", shown(t));
		filter(t, "安全培训");
		assertEquals("安全生产 消防演练", shown(t));
		// false asks for the next page; with both items already shown, the no-more-history toast
		// appears and the rows stay the same.
		App.pull(t.findViewById(R.id.trains_list), false);
		App.waitFor(() -> t.getString(R.string.get_null_history_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("安全生产 消防演练", shown(t));

		// Row 1 under the safety filter is item 205; tapping its favourite area must make the
		// favourites fetched below contain that id.
		App.touch(row(t, 1).findViewById(R.id.train_list_collection_area));
		App.waitFor(() -> t.getString(R.string.trigger_favor_success).equals(ShadowToast.getTextOfLatestToast()));
		// Asks the stub server directly with the login's session id, checking the stored favourite
		// rather than the screen.
		String favorites = new HttpClient().post(GlobalContext.getInstance().getFavoriteListUrl(),
				"{\"sid\":\"" + GlobalContext.getLoginRandomBean().getSid() + "\"}");
		assertTrue(favorites, favorites.contains("\"id\":\"205\""));

		App.touch(row(t, 0).findViewById(R.id.train_list_comments_area));
		Activity comments = App.next();
		assertTrue(comments instanceof CommentsActivity);
		// Catalog 2 and id 201 come from row 0 of the filtered list.
		assertEquals("2/201", comments.getIntent().getStringExtra("catalog") + "/" + comments.getIntent().getStringExtra("id"));

		filter(t, "技能培训");
		// The skills type has no items: nothing is listed and content_none shows.
		assertEquals("", shown(t));
		assertTrue(t.findViewById(R.id.content_none).isShown());
	}

	@Test
	public void detailShowsPageOrPdfWithCommentsAndAsk() throws Exception {
		Activity t = App.loaded(App.openMenu(App.loginToMain(), "2"));
		Activity html = App.loaded(open(t, 0));
		// Row 0 is an HTML training whose content reaches the web view through loadDataWithBaseURL
		// and contains the expected text.
		assertTrue(shadowOf((android.webkit.WebView) html.findViewById(R.id.train_wv)).getLastLoadDataWithBaseURL().data.contains("安全第一"));

		Activity d = open(t, 1);
		// Row 1 is a PDF, and the counter reaching 1/1 shows its single page was opened.
		App.waitFor(() -> "1/1".contentEquals(((TextView) d.findViewById(R.id.pdf_count)).getText()));
		assertEquals("参与讨论(0)", ((TextView) d.findViewById(R.id.joinDiscuss)).getText().toString());
		App.touch(d.findViewById(R.id.comments_area));
		Activity comments = App.next();
		// 2/202 is catalog 2 with row 1's id.
		assertEquals("2/202", comments.getIntent().getStringExtra("catalog") + "/" + comments.getIntent().getStringExtra("id"));
		d.findViewById(R.id.right_btn1).performClick();
		assertTrue(App.next() instanceof AddAskActivity);
	}

	@Test
	public void pluginDownloadAsksFirstAndInstallsWhenConfirmed() throws Exception {
		Activity t = App.loaded(App.openMenu(App.loginToMain(), "2"));
		// Row 4's detail asks before downloading the plugin.
		App.loaded(open(t, 4));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.negativeButton).performClick();
		App.idle();
		// After declining, the dialog is hidden, no other dialog took its place and no activity
		// was started.
		assertTrue(!ask.isShowing() && ShadowDialog.getLatestDialog() == ask);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage card in
		// Opened again with storage mounted, the confirm button downloads the plugin and the
		// detail then finishes.
		Activity again = App.loaded(open(t, 4));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		App.waitFor(() -> again.isFinishing());
		// The install intent is taken from the application, carries the APK MIME type, and its
		// data URI points at the downloaded file.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8");
		// The file must begin with the bytes the stub server serves, showing the download was
		// written before the install started.
		assertTrue(apk, apk.startsWith("stand-in package flashfox.apk"));
	}
}
