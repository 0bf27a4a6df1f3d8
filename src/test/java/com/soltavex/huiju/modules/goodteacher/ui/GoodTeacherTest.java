/*
 * Tests of the good-teacher column opened from main menu 103 against the stub server's JSON
 * database. Setup waits until both the column's items and its type names have arrived, then keeps
 * the course list view that rows() and open() read. info() finds a record in the stub's "infos"
 * array by id, so tests can change server data between actions. tap() touches a view and waits for
 * one exact toast, which is how the server's answers to vote and collect are seen. Teardown stops
 * the app helper after each test.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The good-teacher column (menu 103): its teachers, a teacher's page, vote, collect, comment and the plugin install. */
@RunWith(RobolectricTestRunner.class)
public class GoodTeacherTest {
	private GoodTeacherActivity column;
	private AdapterView<?> list;

	@Before
	public void openColumn() throws Exception {
		column = (GoodTeacherActivity) App.openMenu(App.loginToMain(), "103");
		App.waitFor(() -> column.listItems.size() > 0 && column.typeNames.size() > 0);
		// App.idle lets work still queued after the data arrived run before the list view is taken
		// and read.
		App.idle();
		list = (AdapterView<?>) column.findViewById(R.id.course_ware_list);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	private static JsonObject info(String id) {
		for (JsonElement e : StubServer.db.getAsJsonArray("infos")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		// Returns null when no record has the id; callers chain on the result, so an unknown id
		// ends the test with a NullPointerException.
		return null;
	}

	/** Each row as "type:title". */
	private String rows() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come from the adapter with a null convertView, so every item is read, including
			// any not laid out on screen.
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.gtgc_list_type)).getText()).append(':')
					.append(((TextView) row.findViewById(R.id.gtgc_list_title)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	private GoodTeacherDetailActivity open(int i) throws Exception {
		// Here the child index and the adapter position are the same; unlike the exam list, no
		// header row shifts them.
		list.performItemClick(list.getChildAt(i), i, 0);
		GoodTeacherDetailActivity d = (GoodTeacherDetailActivity) App.next();
		return App.loaded(d);
	}

	private static void tap(Activity d, int id, String toast) throws Exception {
		App.touch(d.findViewById(id));
		App.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void teachersListedByTypeAndAPullBringsNewOnesWithoutRepeats() throws Exception {
		// Column entry 711 is selected first; its Training_ID array decides which items the list
		// shows.
		assertEquals("711", column.selectedInfo.getId());
		assertEquals("安全培训:安全生产基础知识 业务培训:客户服务礼仪 安全培训:消防演练视频", rows());
		// Adding item 203 to entry 711's Training_ID makes the server return a fourth item; split
		// index 3 picks its "type:title", since none of the titles hold a space.
		info("711").getAsJsonArray("Training_ID").add("203");
		App.pull(column.refreshView, true);
		App.waitFor(() -> column.listItems.size() == 4);
		assertEquals("业务培训:《高效能人士的七个习惯》", rows().split(" ")[3]);
	}

	@Test
	public void teacherPageShowsPdfPagesVotesCollectsAndComments() throws Exception {
		GoodTeacherDetailActivity d = open(1);
		// The page counter reading 1/1 shows the PDF has been loaded and counted.
		App.waitFor(() -> "1/1".contentEquals(d.pdfCountView.getText()));
		assertEquals("窗口服务的礼仪规范。 业务培训", ((TextView) d.findViewById(R.id.gtgc_detail_teacher)).getText() + " "
				+ ((TextView) d.findViewById(R.id.gtgc_detail_type)).getText());
		tap(d, R.id.gtgc_detail_approval, d.getString(R.string.trigger_approval_success));
		// List position 1 is record 202, so the vote is seen as its approvecount rising from 0 to
		// 1 in the stub database.
		assertEquals(1, info("202").get("approvecount").getAsInt());
		tap(d, R.id.gtgc_detail_collect, d.getString(R.string.trigger_favor_success));
		assertEquals("202", StubServer.db.getAsJsonArray("favorites").get(0).getAsJsonObject().get("id").getAsString());
		App.touch(d.findViewById(R.id.gtgc_detail_comment));
		Activity comments = App.next();
		assertEquals("CommentsActivity 2/202", comments.getClass().getSimpleName() + " "
				+ comments.getIntent().getStringExtra("catalog") + "/" + comments.getIntent().getStringExtra("id"));
		// the teacher withdrawn on the server: the vote is refused with the server's reason
		info("202").addProperty("id", "gone");
		tap(d, R.id.gtgc_detail_approval, "点赞失败:信息不存在");
	}

	@Test
	public void pluginContentAsksToInstallAndInstallsWhenConfirmed() throws Exception {
		// Mounted external storage is set first, because the installed package is taken from a
		// download path under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GoodTeacherDetailActivity d = open(2);
		// Item 2 is plugin content: opening it shows a dialog whose positive button confirms,
		// after which the detail screen finishes and the install intent is the next started
		// activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		App.waitFor(d::isFinishing);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("download/flashfox"));
	}
}
