/*
 * Robolectric tests walk from the main screen to two web pages and to the photo picker. The web
 * pages are the banner's page and a task's statistics page, and the picker serves both the
 * question screen and the circle-post screen. Web checks read the last URL loaded into the shadow
 * WebView and fetch that same URL with pageNames to confirm what the page shows. Photo tests fill
 * MediaStoreFake with ten pictures through album, toggle cells with pick and read titles and
 * buttons with text. Each picker screen is taken in turn from App.next, and App.stop closes what
 * remains after each test.
 */
package com.soltavex.huiju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web page and statistics screens; photos picked from the album for a question or a circle post. */
@RunWith(RobolectricTestRunner.class)
public class WebPhotoTest {
	@After
	public void tearDown() {
		App.stop();
	}

	/**
	 * Reads the whole response body as UTF-8 and reports whether it contains the text; a failed
	 * fetch throws and fails the test.
	 */
	static boolean pageNames(String url, String text) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains(text);
	}

	static void backKey(View v) { // as the page view's own key listener gets it
		// The listener sits in the view's private ListenerInfo, reached by reflection through
		// getListenerInfo and mOnKeyListener. Only a key-down event is delivered.
		View.OnKeyListener l = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(v, "getListenerInfo"), "mOnKeyListener");
		l.onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void bannerOpensItsPageWhereBackGoesBackThenCloses() throws Exception {
		((AdapterView<?>) App.loginToMain().findViewById(R.id.ad_gallery)).performItemClick(null, 1, 1);
		// Banner position 1 opens the web page screen.
		Activity web = App.next();
		WebView view = (WebView) web.findViewById(R.id.ad_wv);
		ShadowWebView shadow = shadowOf(view);
		String url = shadow.getLastLoadedUrl();
		// The loaded URL must request INFO_ID 201, and the fetched page must contain the expected
		// title.
		assertTrue(url, url.endsWith("/huiju/statistics/analyze_info_byid.do?INFO_ID=201") && pageNames(url, "安全生产基础知识"));
		// Reporting the load as finished must hide the wait cover.
		shadow.getWebViewClient().onPageFinished(view, url);
		assertFalse(web.findViewById(R.id.wait_cover).isShown());
		// Two history entries give the first back key a page to return to.
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(url + "&page=2"); // a link followed on the page
		backKey(view);
		// After the first back key there must be exactly one goBack and the screen still open.
		assertFalse(shadow.getGoBackInvocations() != 1 || web.isFinishing());
		// No earlier entry is left now, so this back key closes the screen.
		backKey(view);
		assertTrue(web.isFinishing());
	}

	@Test
	public void taskDetailOpensTheStatisticsOfItsTask() throws Exception {
		// Menu 4 opens the task list, whose first entry is opened after loading.
		Activity tasks = App.openMenu(App.loginToMain(), "4");
		ListView l = ((PullToRefreshListView) tasks.findViewById(R.id.check_task_list)).getRefreshableView();
		App.waitFor(() -> l.getAdapter().getCount() > 3);
		l.performItemClick(l.getChildAt(1), 1, 0);
		App.next().findViewById(R.id.right_btn1).performClick();
		String url = shadowOf((WebView) App.next().findViewById(R.id.statistic_wv)).getLastLoadedUrl();
		// The task's statistics page must request INFO_ID 401 and contain its title.
		assertTrue(url, url.endsWith("/huiju/statistics/analyze_info_byid.do?INFO_ID=401") && pageNames(url, "季度工作会议签到"));
	}

	/** Ten photos in the media store, nine in one album; then, from the asking screen's add cell, the album. */
	static Activity album(Activity asking, int grid) throws Exception {
		// photo0 to photo8 go to one album and photo9 to a second one, so the full grid shows 10
		// and the first folder shows 9.
		for (int i = 0; i < 10; i++) MediaStoreFake.addPhoto(i < 9 ? "Camera" : "截屏", "photo" + i);
		((GridView) asking.findViewById(grid)).performItemClick(null, 0, 0);
		// The add cell opens a popup, whose album button starts the picker.
		shadowOf(asking.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_pick_album).performClick();
		return App.next();
	}

	static void pick(Activity a, int grid, int i) {
		((GridView) a.findViewById(grid)).getChildAt(i).findViewById(R.id.toggle_button).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void photosPickedInTheAlbumAndAFolderComeBackToTheQuestion() throws Exception {
		App.openMenu(App.loginToMain(), "8").findViewById(R.id.right_btn2).performClick();
		Activity ask = App.next(), album = album(ask, R.id.add_ask_images);
		assertEquals(10, ((GridView) album.findViewById(R.id.myGrid)).getAdapter().getCount());
		pick(album, R.id.myGrid, 0);
		pick(album, R.id.myGrid, 1);
		// Back from the all-photos grid opens the folder list.
		album.findViewById(R.id.back).performClick();
		Activity folders = App.next();
		GridView f = (GridView) folders.findViewById(R.id.fileGridView);
		assertEquals("9", ((TextView) f.getChildAt(0).findViewById(R.id.filenum)).getText());
		// Child 1 is the second album, which holds the single remaining photo.
		f.getChildAt(1).performClick();
		Activity folder = App.next();
		pick(folder, R.id.showallphoto_myGrid, 0);
		// With two picked in the grid and one here, the done button counts 3 against the 9-photo
		// limit.
		assertEquals("截屏 完成(3/9)", text(folder, R.id.showallphoto_headtitle) + " " + text(folder, R.id.showallphoto_ok_button));
		folder.findViewById(R.id.showallphoto_preview).performClick();
		Activity gallery = App.next();
		// The preview pages through all three picks.
		assertEquals(3, ((ViewPager) gallery.findViewById(R.id.gallery01)).getAdapter().getCount());
		// Deleting the shown photo drops the count to 2.
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals("完成(2/9)", text(gallery, R.id.send_button));
		gallery.findViewById(R.id.send_button).performClick();
		// Sending closes all four picker screens at once.
		assertTrue(album.isFinishing() && folders.isFinishing() && folder.isFinishing() && gallery.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(ask); // the question screen shows again
		// Runs the queued work so the question's grid shows the returned photos.
		App.idle();
		assertEquals(3, ((GridView) ask.findViewById(R.id.add_ask_images)).getAdapter().getCount()); // two photos, the add cell
		((EditText) ask.findViewById(R.id.add_ask_content)).setText("这两张单据怎么填？");
		ask.findViewById(R.id.right_btn1).performClick();
		// Submitting is asynchronous; the test waits until the question screen finishes.
		App.waitFor(ask::isFinishing);
	}

	@Test
	public void theAlbumRefusesPhotosPastTheLimitForACirclePost() throws Exception {
		// Menu 9 is the circle screen, whose right button opens a new post.
		App.openMenu(App.loginToMain(), "9").findViewById(R.id.right_btn1).performClick();
		Activity post = App.next(), album = album(post, R.id.add_subject_images);
		// All ten cells are tried; the tenth is refused with a toast and the count stays at 9.
		for (int i = 0; i < 10; i++) pick(album, R.id.myGrid, i);
		assertEquals("已达到可选图片的最大张数 完成(9/9)", ShadowToast.getTextOfLatestToast() + " " + text(album, R.id.ok_button));
		// Done returns the nine picks to the post screen.
		album.findViewById(R.id.ok_button).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(post);
		App.idle();
		assertEquals(9, ((GridView) post.findViewById(R.id.add_subject_images)).getAdapter().getCount()); // full: no add cell
	}
}
