/*
 * Drives the question-and-answer screens through their real UI against the stub server, logging in
 * afresh in each test through the shared App helpers and stopping everything in tearDown. Static
 * helpers get the inner ListView of a pull-to-refresh view, build a row by asking the adapter for
 * a fresh view, read a TextView's text and take the latest popup window registered on the
 * application context. Row counts include the pull header and footer, so n questions give a count
 * of n + 2. The tests cover listing by type and paging, answering from a list row, answering from
 * the detail screen, and asking a question with album photos that are previewed and removed.
 */
package com.soltavex.huiju.modules.askanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.askanswer.ui.AddAskActivity;
import com.soltavex.huiju.support.image.AlbumHelper;
import com.soltavex.huiju.ui.MediaStoreFake;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions and answers, from the main screen's menu 8 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AskAnswerTest {

	/**
	 * Runs after every test, pass or fail, so the App.stop cleanup still happens when an assertion
	 * throws.
	 */
	@After
	public void tearDown() {
		App.stop();
	}

	/** The question list of menu 8, loaded (list rows sit between the pull header and footer). */
	static Activity asks(int rows) throws Exception {
		// Logs in, reaches the main screen and opens menu 8. waitFor then polls until the adapter
		// holds rows + 2 entries; for example, asks(2) waits for a count of 4.
		Activity ask = App.openMenu(App.loginToMain(), "8");
		App.waitFor(() -> list(ask, R.id.ask_list).getCount() == rows + 2);
		return ask;
	}

	/**
	 * The pull-to-refresh view wraps a ListView, and positions and counts here are those of that
	 * inner list, with the header at position 0.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Builds a fresh view for the position with no convertView instead of reading an on-screen
	 * child, so a row's content can be checked even when it is not laid out; clicks on it act on
	 * that detached view.
	 */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the most recent popup window shadowed on the application context, which is the one
	 * opened by the last tap, or an older one if that tap opened none.
	 */
	static PopupWindow popup() {
		return shadowOf(GlobalContext.getInstance()).getLatestPopupWindow();
	}

	/**
	 * Waits until the latest toast's text equals text exactly; a prefix does not match.
	 */
	static void toast(String text) throws Exception {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types into the shown answer popup and taps its send button. */
	static void answer(String content) {
		// Uses whatever popup was shown last, so the caller must tap an answer button first.
		View pop = popup().getContentView();
		((TextView) pop.findViewById(R.id.answer_content)).setText(content);
		pop.findViewById(R.id.send_answer).performClick();
	}

	@Test
	public void listsQuestionsByTypeAndPages() throws Exception {
		Activity ask = asks(2);
		ListView list = list(ask, R.id.ask_list);
		// Two questions give a count of 4, and position 1 holds the first question.
		assertEquals("报销单据需要哪些签字？", text(row(list, 1), R.id.ask_content));
		assertEquals("2024-01-29 17:45:00", text(row(list, 2), R.id.ask_time));
		assertEquals("2", text(row(list, 1), R.id.answerCount));
		ask.findViewById(R.id.right_btn1).performClick();
		assertTrue(popup().isShowing());
		// Choosing a type in the filter popup reloads the list. That type holds one question, so
		// the count becomes 3.
		App.viewWithText(popup().getContentView(), "生活杂谈").performClick();
		App.waitFor(() -> list.getCount() == 3);
		assertEquals("周末有一起爬山的吗？", text(row(list, 1), R.id.ask_content));
		PullToRefreshListView pull = (PullToRefreshListView) ask.findViewById(R.id.ask_list);
		// A one-element array lets the observer set a flag that the lambda below can read, because
		// locals captured by lambdas and inner classes must be effectively final.
		boolean[] reloaded = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		App.pull(pull, true); // reloads the chosen type
		// The count is already 3 before the reload, so the wait needs both the observer's flag and
		// the end of refreshing to know the reload really ran.
		App.waitFor(() -> reloaded[0] && !pull.isRefreshing());
		assertEquals(3, list.getCount());
		App.pull(pull, false); // one question only: no more history
		toast("没有更多数据了");
	}

	@Test
	public void answersFromTheListButton() throws Exception {
		ListView list = list(asks(2), R.id.ask_list);
		View row = row(list, 2);
		// The second question starts with no answers.
		assertEquals("0", text(row, R.id.answerCount));
		row.findViewById(R.id.item_answer_btn).performClick();
		assertTrue(popup().isShowing());
		// An empty answer is refused with a toast, and the popup has to be opened again before the
		// second try.
		answer("");
		toast("回答内容不能为空");
		row.findViewById(R.id.item_answer_btn).performClick();
		answer("算我一个");
		toast("回答成功");
		// A fresh view of row 2 is built because the old one was bound before the answer; the new
		// one reads a count of 1.
		assertEquals("1", text(row(list, 2), R.id.answerCount));
	}

	@Test
	public void detailShowsAnswersAndTakesANewOne() throws Exception {
		ListView list = list(asks(2), R.id.ask_list);
		// Position 1 opens the first question's detail screen.
		list.performItemClick(row(list, 1), 1, 0);
		Activity detail = App.next();
		ListView answers = list(detail, R.id.answer_list);
		App.waitFor(() -> answers.getCount() == 7); // pull header, question, spacer, count, 2 answers, footer
		assertEquals("部门负责人和财务各签一次。", text(row(answers, 4), R.id.answer_content));
		assertEquals("2024-02-01 10:10:00", text(row(answers, 4), R.id.answer_time));
		// An answer given to another answer is shown with a prefix naming the person it answers.
		assertEquals("回答@张伟:超过五千元还要分管领导签字。", text(row(answers, 5), R.id.answer_content));
		detail.findViewById(R.id.answer_btn).performClick();
		answer("发票也要附上。");
		toast("回答成功");
		// The new answer adds one row, taking the count from 7 to 8. It lands at position 6, just
		// before the footer, and shows a relative time instead of a timestamp.
		App.waitFor(() -> answers.getCount() == 8);
		assertEquals("发票也要附上。", text(row(answers, 6), R.id.answer_content));
		assertEquals("刚刚", text(row(answers, 6), R.id.answer_time));
	}

	@Test
	public void asksWithPhotosPickedPreviewedAndRemoved() throws Exception {
		// Two photos go into the fake media store's Camera bucket; the value returned for the
		// first is kept so it can be identified after the removal.
		String first = MediaStoreFake.addPhoto("Camera", "p1");
		MediaStoreFake.addPhoto("Camera", "p2");
		Activity ask = asks(2);
		AlbumHelper.getHelper().init(ask);
		AlbumHelper.getHelper().getImagesBucketList(true); // the album as the phone holds it now
		ask.findViewById(R.id.right_btn2).performClick();
		Activity add = App.next();
		// Sending with no text is refused before any photo has been added.
		add.findViewById(R.id.right_btn1).performClick();
		toast("回答内容不能为空");
		AdapterView<?> grid = (AdapterView<?>) add.findViewById(R.id.add_ask_images);
		grid.performItemClick(row(grid, 0), 0, 0); // the add cell
		popup().getContentView().findViewById(R.id.photo_pick_album).performClick();
		Activity album = App.next();
		AdapterView<?> photos = (AdapterView<?>) album.findViewById(R.id.myGrid);
		// Ticks both photos, each through the toggle of a freshly built grid cell.
		for (int i = 0; i < 2; i++) {
			photos.getAdapter().getView(i, null, photos).findViewById(R.id.toggle_button).performClick();
		}
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		// Runs the add screen's onRestart, after which its grid should hold 3 cells: the two
		// picked photos and the add cell.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(add);
		App.waitFor(() -> grid.getAdapter().getCount() == 3);
		// The click carries position 1, the second photo, and opens the preview gallery.
		grid.performItemClick(row(grid, 0), 1, 0); // the second photo, previewed
		Activity gallery = App.next();
		gallery.findViewById(R.id.gallery_del).performClick();
		gallery.findViewById(R.id.gallery_back).performClick();
		// After the deletion in the gallery and the return, a second restart leaves one photo and
		// the add cell.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(add);
		App.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(first, row(grid, 0).getTag()); // the previewed photo was the one removed
		((TextView) add.findViewById(R.id.add_ask_content)).setText("工作证丢了怎么补办？");
		add.findViewById(R.id.right_btn1).performClick();
		App.waitFor(add::isFinishing);
		// Hands the add screen's result code to the list screen, which reloads. The new question,
		// the two older ones, the header and the footer make 5.
		shadowOf(ask).receiveResult(new Intent(ask, AddAskActivity.class), shadowOf(add).getResultCode(), null);
		ListView list = list(ask, R.id.ask_list);
		App.waitFor(() -> list.getCount() == 5);
		assertEquals("工作证丢了怎么补办？", text(row(list, 1), R.id.ask_content));
		assertEquals("刚刚", text(row(list, 1), R.id.ask_time));
		list.performItemClick(row(list, 1), 1, 0);
		FragmentActivity detail = (FragmentActivity) App.next();
		View large = detail.findViewById(R.id.ask_large_img); // one photo is shown large
		assertTrue(large.isShown());
		large.performClick();
		App.idle();
		// The first fragment in the support manager holds the large image; it becomes visible once
		// the tap's work has run.
		assertTrue(detail.getSupportFragmentManager().getFragments().get(0).isVisible());
		detail.onBackPressed(); // back closes the large image first
		App.idle();
		assertFalse(detail.getSupportFragmentManager().getFragments().get(0).isVisible());
		assertFalse(detail.isFinishing());
	}
}
