package com.soltavex.huiju.modules.exam.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.ui.activity.StatisticActivity;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exams (menu 3): list by type and paging, detail, taking an exam, its countdown, the answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	/**
	 * Runs after every test, failing ones included.
	 */
	@After
	public void tearDown() {
		App.stop();
	}

	/** The exam list from the main screen's menu, with its three seeded exams and their types loaded. */
	static ExamActivity exams() throws Exception {
		// Menu "3" is the exam entry on the main screen.
		ExamActivity a = (ExamActivity) App.openMenu(App.loginToMain(), "3");
		// The exams and the filter popup's types load separately. Both are awaited because the
		// filter test taps a type in the popup.
		App.waitFor(() -> a.examList.size() == 3 && App.viewWithText(a.filterPopup.getContentView(), "安全考试") != null);
		App.idle();
		return a;
	}

	static View row(ExamActivity a, int i) {
		return a.examsList.getRefreshableView().getChildAt(i + 1); // row 0 is the pull header
	}

	/** Taps row i's state badge, which starts that exam; waits for its questions or a toast. */
	static ExamTestingActivity take(ExamActivity a, int i) throws Exception {
		// Cleared so the wait below cannot end on a toast left over from an earlier step.
		ShadowToast.reset();
		row(a, i).findViewById(R.id.exam_state_img).performClick();
		ExamTestingActivity t = (ExamTestingActivity) App.next();
		// Either outcome ends the wait. Questions loaded means the adapter is set; a refusal, as
		// for an exam not yet open, shows a toast.
		App.waitFor(() -> t.pagerAdapter != null || ShadowToast.getTextOfLatestToast() != null);
		return t;
	}

	static <T extends Activity> T open(ExamActivity a, int i) throws Exception {
		// The list position is i + 1 because the pull header takes position 0.
		a.examsList.getRefreshableView().performItemClick(row(a, i), i + 1, 0);
		// Unchecked cast: the caller picks the screen type, and a wrong one fails when assigned.
		return (T) App.next();
	}

	/**
	 * Clicks the parent of the matched text view, not the text view itself.
	 */
	static void tap(View root, String text) {
		((View) App.viewWithText(root, text).getParent()).performClick();
	}

	/** The handed-in exam's result goes back to the list, which reloads; returns row 0's badge text. */
	static String scoreAfter(ExamActivity a, ExamTestingActivity t) throws Exception {
		// The exam's result is handed to the list by hand, once the testing screen has finished.
		App.waitFor(t::isFinishing);
		shadowOf(a).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), null);
		// State 3 marks the handed-in exam in the reloaded list.
		App.waitFor(() -> a.examList.get(0).getState() == 3);
		App.idle();
		return ((TextView) row(a, 0).findViewById(R.id.exam_state_img)).getText() + "";
	}

	@Test
	public void listFiltersByTypePagesAndRefusesAnExamNotYetOpen() throws Exception {
		ExamActivity a = exams();
		a.rightButton.performClick();
		App.viewWithText(a.filterPopup.getContentView(), "安全考试").performClick();
		App.waitFor(() -> a.examList.size() == 1);
		assertEquals("302", a.examList.get(0).getId());
		App.pull(a.examsList, false); // the next page starts past the last item
		// An empty next page is reported by this toast and leaves the single filtered item in
		// place.
		App.waitFor(() -> a.getString(R.string.get_null_history_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, a.examList.size());

		// Exam 302 is not yet open, so starting it gives a failure toast and no question pages.
		ExamTestingActivity t = take(a, 0);
		assertEquals(t.getString(R.string.get_exam_data_failed), ShadowToast.getTextOfLatestToast());
		assertNull(t.pagerAdapter);
		t.onBackPressed();
		App.dialog(BUTTON_POSITIVE); // leave without handing in
		assertTrue(t.isFinishing());
		// Leaving without handing in sets no OK result, so the list has nothing to reload.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
	}

	@Test
	public void detailShowsTheExamItsStatisticsAndAnEndedExamsAnswers() throws Exception {
		ExamActivity a = exams();
		ExamDetailActivity d = open(a, 0);
		TextView count = d.findViewById(R.id.exam_count), pass = d.findViewById(R.id.exam_pass_score);
		App.waitFor(() -> count.getText().length() > 0);
		// Exam 301's question count and pass score, joined by a space.
		assertEquals("4 60", count.getText() + " " + pass.getText());
		// The detail button stays hidden for this exam.
		assertEquals(View.GONE, d.findViewById(R.id.exam_detail_btn).getVisibility());
		d.rightButton.performClick();
		Activity s = App.next();
		assertTrue(s instanceof StatisticActivity);
		assertEquals("301", s.getIntent().getStringExtra("id"));

		// Row 2 is the ended exam 303, whose detail offers its answers.
		ExamDetailActivity ended = open(a, 2);
		TextView button = ended.findViewById(R.id.exam_detail_btn);
		App.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(ended.getString(R.string.exam_show_answers), button.getText());
		button.performClick();
		String url = shadowOf((WebView) App.next().findViewById(R.id.answer_wv)).getLastLoadedUrl();
		assertEquals(GlobalContext.getInstance().getServerUrl() + "statistics/view_exam_result?EXAM_INFO_ID=303", url);
		// Fetches the loaded page from the stub server to check that the result table carries a
		// full score.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("李娜</td><td>100分"));
	}

	@Test
	public void takingAnExamSubmitsEveryKindOfAnswerAndTheListShowsTheScore() throws Exception {
		ExamActivity a = exams();
		assertNotNull(row(a, 0).findViewById(R.id.exam_state_img).getBackground()); // white text needs a ground
		ExamTestingActivity t = take(a, 0);
		ViewPager p = t.findViewById(R.id.exam_view_paper);
		// The first question is worth 30 points, and it is the first of 4.
		assertEquals("单选题(30分) 1/4", t.typeDesc.getText() + " " + t.countView.getText());
		t.onBackPressed();
		App.dialog(BUTTON_NEGATIVE); // stay
		assertFalse(t.isFinishing());
		tap(p, "3天");
		tap(p, "1小时"); // replaces the first choice
		p.setCurrentItem(1, false);
		for (String c : new String[] {"主动问候", "推诿扯皮", "推诿扯皮"}) {
			tap(p, c); // B checked, then cleared again
		}
		p.setCurrentItem(2, false);
		// Lets the newly selected page be built before its views are looked up.
		App.idle();
		App.shown(p, R.id.jugement_wrong).performClick();
		p.setCurrentItem(3, false);
		App.idle();
		// The hand-in button shows on the last of the 4 questions.
		assertEquals(View.VISIBLE, t.rightButton.getVisibility());
		App.shown(p, R.id.exam_write_area).performClick();
		View pop = shadowOf(GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.finish_answer).performClick(); // the blank is still empty
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(t.getString(R.string.exam_answer_can_not_be_null)));
		((EditText) pop.findViewById(R.id.blank_content)).setText("3");
		pop.findViewById(R.id.finish_answer).performClick();
		p.setCurrentItem(1, false); // the page is built again; its first choice stays chosen
		App.idle();
		tap(p, "耐心解答");
		// The first hand-in tap opens the confirm dialog.
		t.rightButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // backing out of the dialog goes on counting
		App.idle();
		TextView clock = t.findViewById(R.id.exam_timer);
		String left = clock.getText().toString();
		// The clock must still change after the dialog was cancelled.
		App.waitFor(() -> !left.equals(clock.getText().toString()));
		t.rightButton.performClick();
		App.dialog(BUTTON_POSITIVE);
		// Full score for the answers given above.
		assertEquals("100" + t.getString(R.string.exam_score_unit), scoreAfter(a, t));
	}

	@Test
	public void whenTimeRunsOutTheAnswersSoFarAreSubmittedAndAMakeUpIsOffered() throws Exception {
		ExamActivity a = exams();
		ExamTestingActivity t = take(a, 0);
		// The countdown starts at 30 minutes.
		assertEquals("30:00", ((TextView) t.findViewById(R.id.exam_timer)).getText());
		// Only the 30-point first question is answered before time runs out.
		tap(t.findViewById(R.id.exam_view_paper), "1小时");
		// The countdown ticks on a java.util.Timer thread (real time, not Robolectric's clock): its
		// task is run here tick after tick instead of waiting 30 minutes.
		while (!t.submitted) {
			// Each run is one tick. App.idle runs what the tick left queued. The loop ends once
			// the timeout has handed the answers in.
			new CountdownTask(t).run();
			App.idle();
		}
		assertEquals(t.getString(R.string.exam_timeout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Only the first answer counted: 30 points.
		assertEquals("30" + t.getString(R.string.exam_score_unit), scoreAfter(a, t));

		ExamDetailActivity d = open(a, 0); // 30 is below the pass score of 60, and a make-up is allowed
		TextView button = d.findViewById(R.id.exam_detail_btn);
		App.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(d.getString(R.string.exam_makeup), button.getText());
		button.performClick();
		assertTrue(App.next() instanceof ExamTestingActivity);
	}
}
