package com.soltavex.huiju.modules.survey.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.ui.activity.StatisticActivity;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Surveys (menu 5): list by type, answering each kind of question, submitting, leaving. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	@After
	public void tearDown() {
		App.stop();
	}

	/** The survey list from the main screen's menu, with its three seeded surveys and their types loaded. */
	static SurveyActivity surveys() throws Exception {
		SurveyActivity a = (SurveyActivity) App.openMenu(App.loginToMain(), "5");
		// The filter popup names its types only once they have loaded, so both the items and
		// "培训调查" are waited for.
		App.waitFor(() -> a.infoList.size() == 3 && App.viewWithText(a.filterPopup.getContentView(), "培训调查") != null);
		App.idle();
		return a;
	}

	static Activity open(SurveyActivity a, int i) throws Exception {
		a.refreshListView.getRefreshableView().performItemClick(null, i + 1, 0); // row 0 is the pull header
		return App.next();
	}

	/** Turns to page i and taps the view with the given id, or the row holding the given text. */
	static void answer(ViewPager p, int i, int id, String... texts) {
		// No smooth scroll, so the page is current at once; idling lets its views build.
		p.setCurrentItem(i, false);
		App.idle();
		if (id != 0) {
			// Pages next to the current one stay built, so only the view that is shown is tapped.
			App.shown(p, id).performClick();
		}
		for (String text : texts) {
			((View) App.viewWithText(p, text).getParent()).performClick();
		}
	}

	/** The answer popup's input of the given id (the n-th of them), typed into, then its finish button. */
	static void type(int id, int n, String text) {
		// The answer popup is the application's latest popup window.
		View pop = shadowOf(GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		ViewGroup list = pop.findViewById(R.id.blanks_list);
		((EditText) (id == R.id.blank_content ? list.getChildAt(n) : pop).findViewById(id)).setText(text);
		pop.findViewById(R.id.finish_answer).performClick();
	}

	@Test
	public void listFiltersByTypeAndASurveyNotYetOpenIsRefused() throws Exception {
		SurveyActivity a = surveys();
		a.rightButton.performClick();
		App.viewWithText(a.filterPopup.getContentView(), "培训调查").performClick();
		App.waitFor(() -> a.infoList.size() == 1);
		assertEquals("502", a.infoList.get(0).getId());

		SurveyDoingActivity d = (SurveyDoingActivity) open(a, 0); // state 2: not yet open
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(d.getString(R.string.get_survey_data_failed) + ":尚未开始", ShadowToast.getTextOfLatestToast());
		d.onBackPressed();
		App.dialog(BUTTON_POSITIVE); // leave without submitting
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
	}

	@Test
	public void answeringEachKindAndSubmittingCountsTheAnswers() throws Exception {
		SurveyActivity a = surveys();
		SurveyDoingActivity d = (SurveyDoingActivity) open(a, 2);
		App.waitFor(() -> d.pageAdapter != null);
		ViewPager p = d.findViewById(R.id.survey_view_paper);
		d.onBackPressed();
		App.dialog(BUTTON_NEGATIVE); // stay
		assertFalse(d.isFinishing());
		answer(p, 0, 0, "不满意");
		answer(p, 1, 0, "空调", "座椅", "座椅"); // B checked, then cleared again
		answer(p, 2, R.id.survey_jugement_right);
		answer(p, 3, R.id.survey_write_area);
		type(R.id.blank_content, 0, "8"); // the second blank is still empty
		// The message numbers blanks from 1, so the empty second blank is named as 2.
		assertEquals(d.getString(R.string.exam_blank) + " 2" + d.getString(R.string.exam_answer_can_not_be_null), ShadowToast.getTextOfLatestToast());
		type(R.id.blank_content, 1, "60");
		answer(p, 4, R.id.survey_write_area);
		type(R.id.ask_content, 0, "多些绿植");
		answer(p, 5, R.id.star4);
		// All 6 questions count as answered, 6/6.
		assertEquals("6/6 " + d.getString(R.string.exam_type_score), d.countText.getText() + " " + d.typeDescText.getText());
		answer(p, 1, 0, "网络"); // the page is built again; its first choice stays chosen
		d.rightButton.performClick();
		App.dialog(BUTTON_NEGATIVE); // not yet
		d.rightButton.performClick();
		App.dialog(BUTTON_POSITIVE);
		App.waitFor(d::isFinishing);
		assertEquals(d.getString(R.string.submit_survey_data_success), ShadowToast.getTextOfLatestToast());

		// The request intent is the survey's own; the list reloads on any result, and here no data
		// is passed back.
		shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), null); // the list reloads
		App.waitFor(() -> a.infoList.get(2).getState() == 3);
		Activity s = open(a, 2); // an answered survey opens its statistics
		assertTrue(s instanceof StatisticActivity);
		// The statistics page is fetched again from the URL its WebView last loaded.
		String page = new String(new URL(shadowOf((WebView) s.findViewById(R.id.statistic_wv)).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		// Expected tallies per question: one choice in s1, two in s2, the judgement as 1, both
		// blanks, the typed text, and the fourth star recorded as 80.
		for (String counted : new String[] {"s1 {\"B\":1}", "s2 {\"A\":1,\"C\":1}", "s3 {\"1\":1}", "s4 {\"8\":1,\"60\":1}", "s5 {\"多些绿植\":1}", "s6 {\"80\":1}"}) {
			assertTrue(page, page.contains(counted));
		}
	}
}
