package com.soltavex.huiju.modules.masterxu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.survey.ui.SurveyDoingActivity;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The story column (menu 101): its stories, opening one, answering its survey. */
@RunWith(RobolectricTestRunner.class)
public class MasterXuTest {

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void storiesOpenAndTheAnswerButtonTakesTheColumnsSurvey() throws Exception {
		MasterXuActivity m = (MasterXuActivity) App.openMenu(App.loginToMain(), "101");
		App.waitFor(() -> m.findViewById(R.id.wait_cover).getVisibility() == View.GONE);
		assertEquals(2, m.infoList.size());
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.master_xu_grid);
		App.idle();
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Activity story = App.next();
		assertTrue(story instanceof TrainDetailActivity);
		assertEquals("202", ((InfoListBean) story.getIntent().getSerializableExtra("train")).getId());
		m.findViewById(R.id.answer_xu).performClick();
		Activity survey = App.next();
		assertTrue(survey instanceof SurveyDoingActivity);
		assertEquals("501", ((InfoListBean) survey.getIntent().getSerializableExtra("data")).getId());
		assertEquals(m.getString(R.string.func_master_xu), ((TextView) survey.findViewById(R.id.base_activity_title)).getText().toString());

		// the column withdrawn on the server: a pull says so and the stories stay
		for (JsonElement e : StubServer.db.getAsJsonArray("infos")) {
			if (e.getAsJsonObject().get("id").getAsString().equals("713")) e.getAsJsonObject().addProperty("id", "gone");
		}
		App.pull(m.refreshView, true);
		App.waitFor(() -> "获取故事失败:信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, m.infoList.size());
		assertTrue(!m.loading);
	}
}
