package com.soltavex.huiju.modules.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

import stubserver.StubServer;

/** Exams (menu 3): list by type and paging, detail, taking an exam, its countdown, the answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The exam list opened from the main screen's menu, with its three seeded exams and their types. */
	static ExamActivity exams() throws Exception {
		ExamActivity a = (ExamActivity) App.openMenu(App.loginToMain(), "3");
		App.waitFor(() -> a.examList.size() == 3 && App.viewWithText(a.filterPopup.getContentView(), "安全考试") != null);
		App.idle();
		return a;
	}

	static View row(ExamActivity a, int i) {
		return a.examsList.getRefreshableView().getChildAt(i + 1); // row 0 is the pull header
	}

	/** Taps the state badge of row i, which starts that exam; waits for its questions or a toast. */
	static ExamTestingActivity take(ExamActivity a, int i) throws Exception {
		ShadowToast.reset();
		row(a, i).findViewById(R.id.exam_state_img).performClick();
		ExamTestingActivity t = (ExamTestingActivity) App.next();
		App.waitFor(() -> t.pagerAdapter != null || ShadowToast.getTextOfLatestToast() != null);
		return t;
	}

	static <T extends Activity> T open(ExamActivity a, int i) throws Exception {
		ListView l = a.examsList.getRefreshableView();
		l.performItemClick(row(a, i), i + 1, 0);
		return (T) App.next();
	}

	static void tap(View root, String text) {
		((View) App.viewWithText(root, text).getParent()).performClick();
	}

	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		App.idle(); // the dialog posts its button's listener
	}

	/** The testing screen's result handed to the list, which then reloads; waits for row 0's score. */
	static String scoreAfter(ExamActivity a, ExamTestingActivity t) throws Exception {
		App.waitFor(t::isFinishing);
		assertEquals(100, shadowOf(t).getResultCode());
		shadowOf(a).receiveResult(t.getIntent(), 100, null);
		App.waitFor(() -> a.examList.get(0).getState() == 3);
		App.idle();
		return ((TextView) row(a, 0).findViewById(R.id.exam_state_img)).getText().toString();
	}

	@Test
	public void listFiltersByTypePagesAndRefusesAnExamNotYetOpen() throws Exception {
		ExamActivity a = exams();
		assertEquals("业务知识月度考试", a.examList.get(0).getTitle());
		a.rightButton.performClick();
		App.viewWithText(a.filterPopup.getContentView(), "安全考试").performClick();
		App.waitFor(() -> a.examList.size() == 1);
		assertEquals("302", a.examList.get(0).getId());
		App.pull(a.examsList, false); // the next page starts past the last item
		App.waitFor(() -> a.getString(R.string.get_null_history_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, a.examList.size());

		ExamTestingActivity t = take(a, 0);
		assertEquals(t.getString(R.string.get_exam_data_failed), ShadowToast.getTextOfLatestToast());
		assertNull(t.pagerAdapter);
		t.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE); // leave without handing in
		assertTrue(t.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
	}

	@Test
	public void detailShowsTheExamAndItsStatisticsAndAnEndedExamsAnswers() throws Exception {
		ExamActivity a = exams();
		ExamDetailActivity d = open(a, 0);
		TextView count = d.findViewById(R.id.exam_count);
		App.waitFor(() -> count.getText().length() > 0);
		assertEquals("30 100 60", ((TextView) d.findViewById(R.id.exam_take_time)).getText() + " "
				+ ((TextView) d.findViewById(R.id.exam_total_score)).getText() + " " + ((TextView) d.findViewById(R.id.exam_pass_score)).getText());
		assertEquals("4", count.getText());
		assertEquals(View.GONE, d.findViewById(R.id.exam_detail_btn).getVisibility());
		d.rightButton.performClick();
		Activity s = App.next();
		assertTrue(s instanceof StatisticActivity);
		assertEquals("301", s.getIntent().getStringExtra("id"));

		ExamDetailActivity ended = open(a, 2);
		TextView button = ended.findViewById(R.id.exam_detail_btn);
		App.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(ended.getString(R.string.exam_show_answers), button.getText());
		button.performClick();
		ShowAnswersActivity answers = (ShowAnswersActivity) App.next();
		String url = shadowOf((android.webkit.WebView) answers.findViewById(R.id.answer_wv)).getLastLoadedUrl();
		assertEquals(GlobalContext.getInstance().getServerUrl() + "statistics/view_exam_result?EXAM_INFO_ID=303", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("李娜</td><td>100分"));
	}

	@Test
	public void takingAnExamSubmitsEveryKindOfAnswerAndTheListShowsTheScore() throws Exception {
		ExamActivity a = exams();
		ExamTestingActivity t = take(a, 0);
		ViewPager p = t.findViewById(R.id.exam_view_paper);
		assertEquals("单选题(30分) 1/4", t.typeDesc.getText() + " " + t.countView.getText());
		t.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE); // stay
		assertFalse(t.isFinishing());
		tap(p, "3天");
		tap(p, "1小时"); // the later choice replaces the first
		p.setCurrentItem(1, false);
		App.idle();
		for (String c : new String[] {"主动问候", "推诿扯皮", "耐心解答", "推诿扯皮"}) {
			tap(p, c); // B checked, then cleared again
		}
		p.setCurrentItem(2, false);
		App.idle();
		App.shown(p, R.id.jugement_wrong).performClick();
		p.setCurrentItem(3, false);
		App.idle();
		assertEquals("4/4", t.countView.getText());
		assertEquals(View.VISIBLE, t.rightButton.getVisibility());
		App.shown(p, R.id.exam_write_area).performClick();
		View pop = shadowOf(GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.finish_answer).performClick(); // the blank is still empty
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(t.getString(R.string.exam_answer_can_not_be_null)));
		((EditText) pop.findViewById(R.id.blank_content)).setText("3");
		pop.findViewById(R.id.finish_answer).performClick();
		t.rightButton.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("100" + t.getString(R.string.exam_score_unit), scoreAfter(a, t));
	}

	@Test
	public void whenTimeRunsOutTheAnswersSoFarAreSubmittedAndAMakeUpIsOffered() throws Exception {
		ExamActivity a = exams();
		ExamTestingActivity t = take(a, 0);
		TextView timer = t.findViewById(R.id.exam_timer);
		assertEquals("30:00", timer.getText());
		tap(t.findViewById(R.id.exam_view_paper), "1小时");
		// each tick of the countdown's timer, posted as its Timer thread does, without waiting 30 minutes
		while (!"00:00".contentEquals(timer.getText())) {
			new CountdownTask(t).run();
			App.idle();
		}
		assertEquals(t.getString(R.string.exam_timeout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("30" + t.getString(R.string.exam_score_unit), scoreAfter(a, t));

		ExamDetailActivity d = open(a, 0); // 30 is below the pass score of 60, and a make-up is allowed
		TextView button = d.findViewById(R.id.exam_detail_btn);
		App.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(d.getString(R.string.exam_makeup), button.getText());
		button.performClick();
		assertTrue(App.next() instanceof ExamTestingActivity);
	}
}
