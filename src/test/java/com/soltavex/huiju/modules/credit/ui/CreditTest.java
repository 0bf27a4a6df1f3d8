/*
 * Robolectric tests that log in, open the mine screen through the main screen's left button, then
 * open the credit screen to check the user's own credits and the ranking built from the stub
 * server's user table. Setup marks the version check as done before logging in. Each test reaches
 * the credit screen through credits(), which clicks the entry, takes the next started activity and
 * waits for it to finish loading. One test edits the stub database and pulls to refresh, the other
 * stops the server to see the failure path.
 */
package com.soltavex.huiju.modules.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.modules.mine.ui.MineActivity;
import com.soltavex.huiju.support.version.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My credits and the ranking, from the mine screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
	private Activity mine;

	@Before
	public void openMine() throws Exception {
		UpdateManager.checked = true;
		Activity main = App.loginToMain();
		main.findViewById(R.id.left_btn).performClick();
		// Robolectric only records the intent the main screen started for a result, so
		// MineActivity is built and set up from that intent here.
		mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	@After
	public void tearDown() {
		App.stop();
	}

	private MyCreditActivity credits() throws Exception {
		mine.findViewById(R.id.mine_credit).performClick();
		MyCreditActivity c = (MyCreditActivity) App.next();
		return App.loaded(c);
	}

	@Test
	public void myCreditsAndTheRankingByCredits() throws Exception {
		JsonObject fourth = new JsonObject();
		fourth.addProperty("phone", "13800000004");
		fourth.addProperty("username", "赵敏");
		fourth.addProperty("credits", 5);
		// The added user has the fewest credits, so it ranks fourth; only rows without a medal
		// show rank text, which is why only that row carries its rank before the name.
		StubServer.db.getAsJsonArray("users").add(fourth);
		MyCreditActivity c = credits();
		assertEquals("120", c.myCreditView.getText().toString());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < c.adapter.getCount(); i++) {
			// Each row is built with a null convertView, so all rows are read, not only those the
			// ListView happened to lay out.
			View r = c.adapter.getView(i, null, (ListView) c.findViewById(R.id.credit_list));
			boolean medal = r.findViewById(R.id.rank_img).getVisibility() == View.VISIBLE;
			rows.append(medal ? "" : ((TextView) r.findViewById(R.id.rank_text)).getText()).append(((TextView) r.findViewById(R.id.user_info)).getText())
					.append(((TextView) r.findViewById(R.id.credit)).getText()).append(' ');
		}
		assertEquals("王强260 张伟120 李娜30 第4名赵敏5", rows.toString().trim());

		// User 0 is the logged-in user; raising it from 120 to 300 puts it above the former
		// leader's 260, so after the reload the own count reads 300 and it heads the ranking.
		StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("credits", 300);
		App.pull(c.refreshView, true); // the page pulled down loads again
		// Waiting for both the new value and the spinner to stop makes sure the reload has
		// finished, not just begun.
		App.waitFor(() -> "300".contentEquals(c.myCreditView.getText()) && !c.refreshView.isRefreshing());
		assertEquals("张伟", ((TextView) c.adapter.getView(0, null, (ListView) c.findViewById(R.id.credit_list)).findViewById(R.id.user_info)).getText());
	}

	@Test
	public void aFailedRequestIsToldAndTheCoverLifted() throws Exception {
		// With the server stopped the credit request fails, so a toast of the failure text plus a
		// colon appears and the own count keeps 0.
		StubServer.stop();
		MyCreditActivity c = credits();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(c.getString(R.string.get_my_credits_failed) + ":"));
		assertEquals("0", c.myCreditView.getText().toString());
	}
}
