package com.soltavex.huiju.modules.goodteacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.ui.activity.CommentsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodTeacherTest {
	private GoodTeacherActivity column;

	@Before
	public void openColumn() throws Exception {
		column = (GoodTeacherActivity) App.openMenu(App.loginToMain(), "103");
		App.waitFor(() -> column.listItems.size() > 0 && column.typeNames.size() > 0);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static Activity loaded(Activity a) throws Exception {
		App.waitFor(() -> a.findViewById(R.id.wait_cover).getVisibility() == View.GONE);
		return a;
	}

	private GoodTeacherDetailActivity open(int i) throws Exception {
		AdapterView<?> list = (AdapterView<?>) column.findViewById(R.id.course_ware_list);
		App.idle();
		list.performItemClick(list.getChildAt(i), i, 0);
		return (GoodTeacherDetailActivity) App.next();
	}

	@Test
	public void explore() throws Exception {
		assertEquals(3, column.listItems.size());
		GoodTeacherDetailActivity d = open(1);
		App.waitFor(() -> "1/1".contentEquals(d.pdfCountView.getText()));
		assertEquals("窗口服务的礼仪规范。", ((TextView) d.findViewById(R.id.gtgc_detail_teacher)).getText().toString());
		assertEquals("业务培训", ((TextView) d.findViewById(R.id.gtgc_detail_type)).getText().toString());
		App.touch(d.findViewById(R.id.gtgc_detail_approval));
		App.waitFor(() -> d.getString(R.string.trigger_approval_success).equals(ShadowToast.getTextOfLatestToast()));
		App.touch(d.findViewById(R.id.gtgc_detail_collect));
		App.waitFor(() -> d.getString(R.string.trigger_favor_success).equals(ShadowToast.getTextOfLatestToast()));
		App.touch(d.findViewById(R.id.gtgc_detail_comment));
		Activity c = App.next();
		assertTrue(c instanceof CommentsActivity);
		System.out.println("EXPLORE " + StubServer.db.get("mine") + " " + StubServer.db.get("favorites"));
	}
}
