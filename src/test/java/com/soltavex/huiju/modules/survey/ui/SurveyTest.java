package com.soltavex.huiju.modules.survey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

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

/** Surveys (menu 5): list by type, answering each kind of question, submitting, leaving. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The survey list opened from the main screen's menu, with its three seeded surveys and their types. */
	static SurveyActivity surveys() throws Exception {
		SurveyActivity a = (SurveyActivity) App.openMenu(App.loginToMain(), "5");
		App.waitFor(() -> a.infoList.size() == 3 && App.viewWithText(a.filterPopup.getContentView(), "培训调查") != null);
		App.idle();
		return a;
	}

	static Activity open(SurveyActivity a, int i) throws Exception {
		ListView l = a.refreshListView.getRefreshableView();
		l.performItemClick(l.getChildAt(i + 1), i + 1, 0); // row 0 is the pull header
		return App.next();
	}

	static void tap(View root, String text) {
		((View) App.viewWithText(root, text).getParent()).performClick();
	}

	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		App.idle(); // the dialog posts its button's listener
	}

	static View popup() {
		return shadowOf(GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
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
		answer(DialogInterface.BUTTON_POSITIVE); // leave without submitting
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
	}

	@Test
	public void answeringEachKindAndSubmittingCountsTheAnswers() throws Exception {
		SurveyActivity a = surveys();
		SurveyDoingActivity d = (SurveyDoingActivity) open(a, 2);
		App.waitFor(() -> d.pageAdapter != null);
		ViewPager p = d.findViewById(R.id.survey_view_paper);
		assertEquals("1/6", d.countText.getText());
		d.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE); // stay
		assertFalse(d.isFinishing());
		tap(p, "不满意");
		p.setCurrentItem(1, false);
		App.idle();
		for (String c : new String[] {"空调", "座椅", "网络", "座椅"}) {
			tap(p, c); // B checked, then cleared again
		}
		p.setCurrentItem(2, false);
		App.idle();
		App.shown(p, R.id.survey_jugement_right).performClick();
		p.setCurrentItem(3, false);
		App.idle();
		App.shown(p, R.id.survey_write_area).performClick();
		((EditText) popup().findViewById(R.id.blank_content)).setText("8");
		popup().findViewById(R.id.finish_answer).performClick(); // the second blank is still empty
		assertEquals(d.getString(R.string.exam_blank) + " 2" + d.getString(R.string.exam_answer_can_not_be_null), ShadowToast.getTextOfLatestToast());
		EditText second = (EditText) ((android.view.ViewGroup) popup().findViewById(R.id.blanks_list)).getChildAt(1).findViewById(R.id.blank_content);
		second.setText("60");
		popup().findViewById(R.id.finish_answer).performClick();
		p.setCurrentItem(4, false);
		App.idle();
		App.shown(p, R.id.survey_write_area).performClick();
		((EditText) popup().findViewById(R.id.ask_content)).setText("多些绿植");
		popup().findViewById(R.id.finish_answer).performClick();
		p.setCurrentItem(5, false);
		App.idle();
		assertEquals("6/6 " + d.getString(R.string.exam_type_score), d.countText.getText() + " " + d.typeDescText.getText());
		App.shown(p, R.id.star4).performClick();
		d.rightButton.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE); // not yet
		d.rightButton.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		App.waitFor(d::isFinishing);
		assertEquals(d.getString(R.string.submit_survey_data_success), ShadowToast.getTextOfLatestToast());

		shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), null); // the list reloads
		App.waitFor(() -> a.infoList.get(2).getState() == 3);
		App.idle();
		Activity s = open(a, 2); // a survey answered opens its statistics
		assertTrue(s instanceof StatisticActivity);
		String page = new String(new URL(shadowOf((WebView) s.findViewById(R.id.statistic_wv)).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		for (String counted : new String[] {"s1 {\"B\":1}", "s2 {\"A\":1,\"C\":1}", "s3 {\"1\":1}", "s4 {\"8\":1,\"60\":1}", "s5 {\"多些绿植\":1}", "s6 {\"80\":1}"}) {
			assertTrue(page, page.contains(counted));
		}
	}
}
