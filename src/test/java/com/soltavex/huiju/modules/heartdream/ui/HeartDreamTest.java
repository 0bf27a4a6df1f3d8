package com.soltavex.huiju.modules.heartdream.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.notify.ui.NotifyDetailActivity;
import com.soltavex.huiju.modules.survey.ui.SurveyDoingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The heart-dream column (menu 102): its notice and survey entries. */
@RunWith(RobolectricTestRunner.class)
public class HeartDreamTest {

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static Activity open(boolean surveys) throws Exception {
		Activity main = App.loginToMain();
		for (JsonElement e : StubServer.db.getAsJsonArray("infos")) {
			if (!surveys && e.getAsJsonObject().get("id").getAsString().equals("712")) e.getAsJsonObject().remove("SURVERY_ID");
		}
		Activity h = App.openMenu(main, "102");
		App.waitFor(() -> h.findViewById(R.id.wait_cover).getVisibility() == View.GONE);
		return h;
	}

	@Test
	public void noticeAndSurveyEntriesOpenTheColumnsFirstOfEach() throws Exception {
		Activity h = open(true);
		h.findViewById(R.id.heart_dream_notify).performClick();
		Activity n = App.next();
		assertTrue(n instanceof NotifyDetailActivity);
		assertEquals("102", ((InfoListBean) n.getIntent().getSerializableExtra("notify")).getId());
		h.findViewById(R.id.heart_dream_survey).performClick();
		Activity s = App.next();
		assertTrue(s instanceof SurveyDoingActivity);
		assertEquals("503", ((InfoListBean) s.getIntent().getSerializableExtra("data")).getId());
	}

	@Test
	public void aColumnWithoutSurveysOpensNoSurvey() throws Exception {
		open(false).findViewById(R.id.heart_dream_survey).performClick();
		App.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
