/*
 * Tests of the heart-dream column from menu 102, whose notice and survey entries open the column's
 * first notice and first survey. open() logs in and, when surveys are not wanted, strips
 * SURVERY_ID from info 712 in the stub database before the menu loads the column. opened() clicks
 * an entry and reports the started screen's class with the id of the bean it received under the
 * given extra key.
 */
package com.soltavex.huiju.modules.heartdream.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The heart-dream column (menu 102): its notice and survey entries open the column's first of each. */
@RunWith(RobolectricTestRunner.class)
public class HeartDreamTest {

	@After
	public void tearDown() {
		App.stop();
	}

	private static Activity open(boolean surveys) throws Exception {
		Activity main = App.loginToMain();
		// The field is removed before openMenu, so the column's load already sees an entry without
		// surveys.
		StubServer.db.getAsJsonArray("infos").forEach(e -> {
			if (!surveys && e.getAsJsonObject().get("id").getAsString().equals("712")) e.getAsJsonObject().remove("SURVERY_ID");
		});
		Activity h = App.openMenu(main, "102");
		return App.loaded(h);
	}

	private static String opened(Activity from, int entry, String key) throws Exception {
		from.findViewById(entry).performClick();
		Activity a = App.next();
		return a.getClass().getSimpleName() + " " + ((InfoListBean) a.getIntent().getSerializableExtra(key)).getId();
	}

	@Test
	public void noticeAndSurveyEntriesOpenTheColumnsFirstOfEach() throws Exception {
		Activity h = open(true);
		assertEquals("NotifyDetailActivity 102", opened(h, R.id.heart_dream_notify, "notify"));
		assertEquals("SurveyDoingActivity 503", opened(h, R.id.heart_dream_survey, "data"));
	}

	@Test
	public void aColumnWithoutSurveysOpensNoSurvey() throws Exception {
		open(false).findViewById(R.id.heart_dream_survey).performClick();
		App.idle();
		// A null next started activity shows the survey entry started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
