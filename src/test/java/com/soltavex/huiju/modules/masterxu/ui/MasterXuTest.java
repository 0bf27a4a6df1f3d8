/*
 * Robolectric test that logs in, opens menu 101 and checks the screen against the stub server's
 * seeded data. A tap on a grid cell must start the story screen for that item, and the answer
 * button must start the survey screen. The test then changes a record on the server and checks
 * that a refresh reports the failure. tearDown calls App.stop() after each test.
 */
package com.soltavex.huiju.modules.masterxu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.bean.InfoListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The story column (menu 101): its stories, opening one, answering the column's survey. */
@RunWith(RobolectricTestRunner.class)
public class MasterXuTest {

	@After
	public void tearDown() {
		App.stop();
	}

	@Test
	public void storiesOpenAndTheAnswerButtonTakesTheColumnsSurvey() throws Exception {
		MasterXuActivity m = (MasterXuActivity) App.openMenu(App.loginToMain(), "101");
		App.loaded(m);
		assertEquals(2, m.infoList.size());
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.master_xu_grid);
		App.idle();
		// Position 1 is the second grid cell, and the assertion below expects that cell to open
		// item 202.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Activity story = App.next();
		assertEquals("TrainDetailActivity 202", story.getClass().getSimpleName() + " "
				+ ((InfoListBean) story.getIntent().getSerializableExtra("train")).getId());
		m.findViewById(R.id.answer_xu).performClick();
		Activity survey = App.next();
		assertEquals("SurveyDoingActivity 501 徐师傅讲故事", survey.getClass().getSimpleName() + " "
				+ ((InfoListBean) survey.getIntent().getSerializableExtra("data")).getId() + " "
				+ ((TextView) survey.findViewById(R.id.base_activity_title)).getText());

		// the column withdrawn on the server: a pull says so, the stories stay and another pull may start
		StubServer.db.getAsJsonArray("infos").forEach(e -> {
			// Renaming the id of record 713 makes the next pull fail with the toast awaited below;
			// the list on screen is left untouched here.
			if (e.getAsJsonObject().get("id").getAsString().equals("713")) e.getAsJsonObject().addProperty("id", "gone");
		});
		App.pull(m.refreshView, true);
		App.waitFor(() -> "获取故事失败:信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The size is still 2: a failed pull leaves the earlier result in place instead of
		// clearing it.
		assertEquals(2, m.infoList.size());
		assertFalse(m.loading);
	}
}
