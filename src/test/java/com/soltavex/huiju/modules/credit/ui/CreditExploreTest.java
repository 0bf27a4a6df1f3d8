package com.soltavex.huiju.modules.credit.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.modules.mine.ui.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CreditExploreTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.soltavex.huiju.support.version.UpdateManager.checked = true;
		Activity main = App.loginToMain();
		main.findViewById(R.id.left_btn).performClick();
		Activity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		mine.findViewById(R.id.mine_credit).performClick();
		MyCreditActivity c = (MyCreditActivity) App.next();
		App.waitFor(() -> c.findViewById(R.id.wait_cover).getVisibility() == View.GONE);
		System.out.println("EXP my " + c.myCreditView.getText() + " count " + c.adapter.getCount());
		android.widget.ListView l = (android.widget.ListView) c.findViewById(R.id.credit_list);
		App.idle();
		System.out.println("EXP children " + l.getChildCount());
		for (int i = 0; i < c.adapter.getCount(); i++) {
			View r = c.adapter.getView(i, null, l);
			System.out.println("EXP row " + ((android.widget.TextView) r.findViewById(R.id.user_info)).getText() + " " + ((android.widget.TextView) r.findViewById(R.id.credit)).getText() + " img " + r.findViewById(R.id.rank_img).getVisibility());
		}
		App.pull(c.refreshView, true);
		System.out.println("EXP refreshing " + c.refreshView.isRefreshing());
	}
}
