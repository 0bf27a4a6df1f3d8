package com.soltavex.huiju.modules.colleaguecircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPopupWindow;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	@After
	public void tearDown() {
		StubServer.stop();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) b.append("[" + texts(l.getAdapter().getView(i, null, l)) + "]");
		return b.toString() + " @" + (System.currentTimeMillis() - T0);
	}
	static long T0 = System.currentTimeMillis();

	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View c = ((android.view.ViewGroup) v).getChildAt(i);
			if (c.getVisibility() == View.VISIBLE) b.append(texts(c));
		}
		return b.toString();
	}

	@Test
	public void detail() throws Exception {
		Activity circle = App.openMenu(App.loginToMain(), "9");
		ListView l = list(circle, R.id.subject_list);
		App.waitFor(() -> l.getAdapter().getCount() > 2);
		System.out.println("LIST: " + rows(l));
		l.performItemClick(null, 1, 0);
		Activity d = App.next();
		ListView r = list(d, R.id.reply_and_approval_list);
		App.waitFor(() -> r.getAdapter().getCount() > 5);
		System.out.println("DETAIL: " + r.getAdapter().getCount() + " " + rows(r));
		long t0 = System.currentTimeMillis();
		d.findViewById(R.id.reply_btn).performClick();
		View pop = shadowOf(com.soltavex.huiju.app.GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.send_reply).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("EMPTY: " + ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.reply_btn).performClick();
		((EditText) pop.findViewById(R.id.reply_content)).setText("好的");
		pop.findViewById(R.id.send_reply).performClick();
		App.waitFor(() -> r.getAdapter().getCount() > 6);
		System.out.println("REPLIED: " + r.getAdapter().getCount() + " " + rows(r) + " toast " + ShadowToast.getTextOfLatestToast());
		// reply to reply: row 4
		r.performItemClick(r.getChildAt(4), 4, 0);
		View lp = shadowOf(com.soltavex.huiju.app.GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		lp.findViewById(R.id.list_pop_item_reply).performClick();
		((EditText) pop.findViewById(R.id.reply_content)).setText("回复回复");
		((android.widget.CheckBox) pop.findViewById(R.id.replay_anonymous)).setChecked(true);
		pop.findViewById(R.id.send_reply).performClick();
		App.waitFor(() -> r.getAdapter().getCount() > 7);
		App.idle();
		System.out.println("REPLIED2: " + r.getAdapter().getCount() + " " + rows(r));
		d.findViewById(R.id.approval_btn).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("赞"));
		App.idle();
		System.out.println("APPROVED: " + ShadowToast.getTextOfLatestToast() + " " + rows(r));
		d.findViewById(R.id.approval_info).performClick();
		App.waitFor(() -> r.getAdapter().getCount() == 6);
		System.out.println("APPROVALS: " + r.getAdapter().getCount() + " " + rows(r));
		d.findViewById(R.id.reply_info).performClick();
		App.idle();
		View del = App.viewWithText(r.getAdapter().getView(5, null, r), "删除");
		del.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("删除"));
		App.idle();
		System.out.println("DELETED: " + r.getAdapter().getCount() + " " + rows(r)+ " toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("TIME " + (System.currentTimeMillis() - t0));
	}

	public static class Media extends android.content.ContentProvider {
		static String[][] rows = {};
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] proj, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(proj);
			if (!u.toString().contains("thumb")) for (String[] r : rows) c.addRow(r);
			return c;
		}
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void post() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("album").toFile();
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			java.io.File f = new java.io.File(dir, "p" + i + ".jpg");
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
			javax.imageio.ImageIO.write(img, "jpg", f);
			paths[i] = f.getPath();
		}
		Media.rows = new String[][] {{"1", paths[0], "b1", "Camera"}, {"2", paths[1], "b1", "Camera"}};
		org.robolectric.Robolectric.setupContentProvider(Media.class, "media");
		Activity circle = App.openMenu(App.loginToMain(), "9");
		ListView l = list(circle, R.id.subject_list);
		App.waitFor(() -> l.getAdapter().getCount() > 2);
		circle.findViewById(R.id.right_btn1).performClick();
		Activity add = App.next();
		add.findViewById(R.id.right_btn1).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("EMPTYPOST: " + ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_subject_content)).setText("新帖");
		((android.widget.CheckBox) add.findViewById(R.id.add_subject_anonymous)).setChecked(true);
		android.widget.GridView g = (android.widget.GridView) add.findViewById(R.id.add_subject_images);
		g.performItemClick(null, 0, 0);
		View pop = shadowOf(com.soltavex.huiju.app.GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.photo_pick_album).performClick();
		Activity album = App.next();
		android.widget.GridView ag = (android.widget.GridView) album.findViewById(R.id.myGrid);
		System.out.println("ALBUM: " + ag.getAdapter().getCount());
		for (int i = 0; i < ag.getAdapter().getCount(); i++) ag.getAdapter().getView(i, null, ag).findViewById(R.id.toggle_button).performClick();
		album.findViewById(R.id.ok_button).performClick();
		System.out.println("ALBUMDONE: " + album.isFinishing() + " add " + add.isFinishing());
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(add);
		App.idle();
		System.out.println("GRID: " + g.getAdapter().getCount());
		add.findViewById(R.id.right_btn1).performClick();
		App.waitFor(() -> add.isFinishing());
		System.out.println("POSTED: " + shadowOf(add).getResultCode());
		shadowOf(circle).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		App.waitFor(() -> l.getAdapter().getCount() > 4);
		System.out.println("LIST2: " + rows(l));
		View row = l.getAdapter().getView(1, null, l);
		System.out.println("IMGS: " + row.findViewById(R.id.subject_large_img).getVisibility() + " " + row.findViewById(R.id.num1img).getVisibility()+ row.findViewById(R.id.num2img).getVisibility());
		row.findViewById(R.id.num1img).performClick();
		App.idle();
		android.support.v4.app.Fragment fr = ((android.support.v4.app.FragmentActivity) circle).getSupportFragmentManager().getFragments().get(0);
		System.out.println("FRAG: " + fr.isVisible());
		circle.onBackPressed();
		App.idle();
		System.out.println("FRAG2: " + fr.isVisible() + " " + circle.isFinishing());
	}

	@Test
	public void listjobs() throws Exception {
		Activity circle = App.openMenu(App.loginToMain(), "9");
		PullToRefreshListView ptr = (PullToRefreshListView) circle.findViewById(R.id.subject_list);
		ListView l = list(circle, R.id.subject_list);
		App.waitFor(() -> l.getAdapter().getCount() > 2);
		App.pull(ptr, false);
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("PULLUP: " + ShadowToast.getTextOfLatestToast() + rows(l));
		String sid = com.soltavex.huiju.app.GlobalContext.getLoginRandomBean().getSid();
		for (int i = 0; i < 16; i++) new com.soltavex.huiju.support.http.HttpClient().post(com.soltavex.huiju.app.GlobalContext.getInstance().getPostCircleUrl(), "{\"sid\":\"" + sid + "\",\"Content\":\"p" + i + "\"}");
		App.pull(ptr, true);
		App.waitFor(() -> l.getAdapter().getCount() > 4);
		App.idle();
		System.out.println("PULLDOWN: " + l.getAdapter().getCount());
		System.out.println("BEFORE: " + l.getFirstVisiblePosition() + "-" + l.getLastVisiblePosition()+ " ch " + l.getChildCount() + " cnt " + l.getCount() + " req " + l.isLayoutRequested());
		l.setSelection(l.getAdapter().getCount() - 1);
		System.out.println("AFTERSEL: req " + l.isLayoutRequested());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("LASTVIS: " + l.getLastVisiblePosition() + " h " + l.getHeight() + " req " + l.isLayoutRequested() + " ch " + l.getChildCount() + " first " + l.getFirstVisiblePosition() + " root " + circle.getWindow().getDecorView().isLayoutRequested()+ " att " + l.isAttachedToWindow() + " ptrh " + ptr.getHeight());
		App.pull(ptr, false);
		App.waitFor(() -> l.getAdapter().getCount() > 18);
		System.out.println("PULLUP2: " + l.getAdapter().getCount());
		// approve from list on 9002 (last)
		int last = l.getAdapter().getCount() - 2;
		View row = l.getAdapter().getView(last, null, l);
		row.findViewById(R.id.item_approval_btn).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("赞"));
		System.out.println("APPROVE: " + ShadowToast.getTextOfLatestToast() + " " + texts(l.getAdapter().getView(last, null, l)));
		row.findViewById(R.id.item_answer_btn).performClick();
		View pop = shadowOf(com.soltavex.huiju.app.GlobalContext.getInstance()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.reply_content)).setText("列表回复");
		pop.findViewById(R.id.send_reply).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("回复"));
		System.out.println("REPLY: " + ShadowToast.getTextOfLatestToast() + " " + texts(l.getAdapter().getView(last, null, l)));
		View mine = l.getAdapter().getView(1, null, l);
		System.out.println("MINE: " + texts(mine) + " other del " + row.findViewById(R.id.delete).getVisibility());
		mine.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("删除"));
		System.out.println("DEL: " + ShadowToast.getTextOfLatestToast() + " " + l.getAdapter().getCount() + texts(l.getAdapter().getView(1, null, l)));
	}
}
