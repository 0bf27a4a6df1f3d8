/*
 * Tests of the main screen after login against the stub server: menu paging, notices and media
 * sections, the self-scrolling banner, menu and section entries, pull-to-refresh, the version
 * offer and download, the heartbeat service and chat notifications. Setup skips the version check
 * and waits until the notices, the audio, image-text and video lists and the menu pager all hold
 * data, so every test starts from a filled screen. started() reads the next intent recorded on the
 * application without building its screen, while App.next() is used where the new screen itself
 * must be checked. Teardown stops the app helper.
 */
package com.soltavex.huiju.modules.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoDetailBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.masterxu.ui.MasterXuActivity;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;
import com.soltavex.huiju.service.HeartBeatService;
import com.soltavex.huiju.support.version.UpdateManager;
import com.soltavex.huiju.ui.activity.WebShowActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen after login, its entries, and the background parts it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		UpdateManager.checked = true; // the version check has its own test
		main = (MainActivity) App.loginToMain();
		// The five parts load separately, so all are awaited; asserting after only some had
		// arrived would see empty sections.
		App.waitFor(() -> main.topNotifies.size() > 0 && main.audioList.size() > 0 && main.bookList.size() > 0
				&& main.videoList.size() > 0 && ((ViewPager) main.findViewById(R.id.func_pager)).getAdapter().getCount() > 0);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	/** The screen started last, not built. */
	private Intent started() {
		return shadowOf(GlobalContext.getInstance()).getNextStartedActivity();
	}

	private int count(int id) {
		return ((LinearLayout) main.findViewById(id)).getChildCount();
	}

	@Test
	public void menusArePagedTenToAPageAndNoticesAndSectionsShown() throws Exception {
		ViewPager pager = (ViewPager) main.findViewById(R.id.func_pager);
		// Fifteen menus at ten a page give two pages, ten and five, with one dot per page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(10, ((AdapterView<?>) pager.getChildAt(0)).getAdapter().getCount());
		assertEquals(5, ((AdapterView<?>) pager.getChildAt(1)).getAdapter().getCount());
		assertEquals(2, count(R.id.func_dot_area));
		// one important notice, two normal ones
		assertEquals(View.VISIBLE, main.findViewById(R.id.important_notify_area).getVisibility());
		assertEquals(1, count(R.id.important_notify_list));
		assertEquals(2, count(R.id.notify_area));
		((LinearLayout) main.findViewById(R.id.important_notify_list)).getChildAt(0).performClick();
		// Only the intent is checked here, so started() is enough and the detail screen is not
		// built.
		assertTrue(started().getComponent().getClassName().endsWith("NotifyDetailActivity"));
		// two videos, two image-text items (the third and fourth slots hidden), one audio
		assertEquals("Excel高效办公", ((TextView) main.findViewById(R.id.video_second_text)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.book_second).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.book_third).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_audio_area).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.audio_second).getVisibility());
	}

	@Test
	public void bannerScrollsByItselfWithItsDotsAndABannerOpensItsLink() throws Exception {
		assertEquals(2, main.adDots.size());
		// the timer steps the banner every 3 seconds
		App.waitFor(() -> main.adGallery.getSelectedItemPosition() == 1001);
		// The dot of the selected ad gets the focus drawable and the other the normal one.
		assertEquals(R.drawable.dot_focus, shadowOf(main.adDots.get(1).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_nor, shadowOf(main.adDots.get(0).getDrawable()).getCreatedFromResId());
		// the second ad is a web page, the first a training item's link
		main.adGallery.performItemClick(null, 1001, 0);
		assertTrue(App.next() instanceof WebShowActivity);
		main.adGallery.performItemClick(null, 1000, 0);
		Activity train = App.next();
		assertTrue(train instanceof TrainDetailActivity);
		// The first ad's link is a custom-scheme URI whose path carries the catalog and id of the
		// training item.
		assertEquals("huijudingcai://info/2/201", train.getIntent().getDataString());
	}

	@Test
	public void aColumnMenuLoadsTheColumnFirstAndAnEmptyOneIsRefused() throws Exception {
		Activity column = App.openMenu(main, "101");
		// The menu first loads its column and then opens it with the column's entry under "data".
		assertTrue(column instanceof MasterXuActivity);
		InfoListBean entry = (InfoListBean) column.getIntent().getSerializableExtra("data");
		assertEquals("713", entry.getId());
		assertEquals("7", entry.getCatalog());
		// the reading plan's column has no entry on the server
		for (JsonElement e : StubServer.db.getAsJsonArray("infos")) {
			// Re-typing every type-104 info to 72 leaves menu 104 with no column entry on the
			// server.
			if (e.getAsJsonObject().get("type").getAsString().equals("104")) e.getAsJsonObject().addProperty("type", "72");
		}
		App.tapMenu(main, "104");
		// The wait cover shows while the request runs; after the failure toast it is hidden and no
		// screen is started.
		assertEquals(View.VISIBLE, main.findViewById(R.id.wait_cover).getVisibility());
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.get_read_plan_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.wait_cover).getVisibility());
		assertNull(started());
	}

	@Test
	public void eachMenuAndSectionEntryOpensItsModule() throws Exception {
		// Each pair maps a menu id to its module class; menu 100 opens the same courseware screen
		// as 10 but also passes a label.
		String[][] menus = {{"1", "notify.ui.NotifyActivity"}, {"2", "train.ui.TrainActivity"}, {"3", "exam.ui.ExamActivity"},
				{"4", "task.ui.CheckTaskListActivity"}, {"5", "survey.ui.SurveyActivity"}, {"6", "signup.ui.SignupActivity"},
				{"7", "activity.ui.ActivitiesActivity"}, {"8", "askanswer.ui.AskActivity"}, {"9", "colleaguecircle.ui.ColleagueActivity"},
				{"10", "courseware.ui.CoursewareActivity"}, {"100", "courseware.ui.CoursewareActivity"}};
		for (String[] m : menus) {
			App.tapMenu(main, m[0]);
			Intent i = started();
			assertEquals(m[0], "com.soltavex.huiju.modules." + m[1], i.getComponent().getClassName());
			assertEquals(m[0].equals("100") ? "党员掌中学" : null, i.getStringExtra("label"));
		}
		// The first two entries are told apart by class name, the other five by the label extra
		// their shared screen receives.
		int[] entries = {R.id.notify_more, R.id.right_btn1, R.id.video_more, R.id.book_more, R.id.audio_more, R.id.main_wk_area, R.id.main_dk_area};
		String[] screens = {"NotifyActivity", "ZBarActivity", "视频", "图文", "音频", "微课", "党课"};
		for (int k = 0; k < entries.length; k++) {
			main.findViewById(entries[k]).performClick();
			Intent i = started();
			assertTrue(screens[k], k < 2 ? i.getComponent().getClassName().endsWith(screens[k]) : screens[k].equals(i.getStringExtra("label")));
		}
	}

	@Test
	public void aSectionItemOpensItsDetailAndAMissingOneIsRefused() throws Exception {
		main.findViewById(R.id.audio_first).performClick();
		Activity detail = App.next();
		assertTrue(detail instanceof TrainDetailActivity);
		assertEquals("沟通技巧音频课", ((InfoDetailBean) detail.getIntent().getSerializableExtra("detail")).getTitle());
		// The audio item opened above; renaming info 1101 makes the video lookup fail, so the
		// toast is the error text plus the server's reason and nothing is started.
		StubServer.db.getAsJsonArray("infos").forEach(e -> {
			if (e.getAsJsonObject().get("id").getAsString().equals("1101")) e.getAsJsonObject().addProperty("id", "gone");
		});
		main.findViewById(R.id.video_first).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.get_video_error) + ":信息不存在", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void pullToRefreshReplacesTheNotices() throws Exception {
		// Clearing isTop on the one important notice and adding another normal one gives, after
		// the refresh, no important notices and four normal ones (two, plus the demoted one, plus
		// the new one).
		StubServer.db.getAsJsonArray("infos").get(0).getAsJsonObject().addProperty("isTop", 0);
		StubServer.db.getAsJsonArray("infos").add(JsonParser.parseString(
				"{\"catalog\":\"1\",\"id\":\"104\",\"type\":\"11\",\"title\":\"食堂调整通知\",\"isTop\":0}"));
		long t = SystemClock.uptimeMillis(); // a pull down from the top
		// Twenty-five events 50 px apart drag from y 0 to 1200 at x 100, all sharing time t, then
		// an up event at 1200 ends the pull.
		for (int y = 0; y <= 1200; y += 50) {
			main.refreshScroll.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		main.refreshScroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
		App.waitFor(() -> count(R.id.notify_area) == 4);
		assertEquals(View.GONE, main.findViewById(R.id.important_notify_area).getVisibility());
		assertEquals(0, count(R.id.important_notify_list));
		assertNotNull(App.viewWithText(main.findViewById(R.id.notify_area), "食堂调整通知"));
		// The refresh indicator is off once the notices have been replaced.
		assertFalse(main.refreshScroll.isRefreshing());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedThenPutOffOrDownloadedAndOpened() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/flashfox.apk");
		// Two passes: the first puts the offer off, the second accepts; each resets the checked
		// flag and builds a fresh main screen kept in App.screens.
		for (boolean update : new boolean[] {false, true}) {
			UpdateManager.checked = false; // the main screen checks once a process
			App.screens.add(Robolectric.buildActivity(MainActivity.class).setup());
			// A one-slot array holds the dialog because the wait lambda can only capture
			// effectively final variables; the slot is filled inside the condition.
			Dialog[] offer = new Dialog[1];
			App.waitFor(() -> (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing());
			assertTrue(((TextView) offer[0].findViewById(R.id.message)).getText().toString().contains("修复若干问题"));
			offer[0].findViewById(update ? R.id.positiveButton : R.id.negativeButton).performClick();
			App.idle();
			assertFalse(offer[0].isShowing());
			// Only the pass that puts off checks that no package file exists.
			assertTrue(update || !apk.exists()); // put off: nothing fetched
		}
		Intent[] install = new Intent[1];
		// The install intent appears only after the download completes, so it is awaited rather
		// than read at once.
		App.waitFor(() -> (install[0] = started()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("file://" + apk, install[0].getDataString());
		// The saved file's bytes equal the body the stub server serves for the package.
		assertEquals("stand-in package flashfox.apk version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void heartBeatIsBoundAndPostedAndChatMessagesNotified() throws Exception {
		// Robolectric records the service start without running it, so the service is built from
		// that intent and bound by hand.
		Intent bound = shadowOf(main).getNextStartedService();
		assertEquals(HeartBeatService.HEART_BEAT_ACTION, bound.getAction());
		HeartBeatService service = Robolectric.buildService(HeartBeatService.class, bound).create().get();
		service.onBind(bound);
		service.onStringsResult("heartBeatTask"); // what its timer's task runs
		// The heartbeat posts the login session id, which the stub server stores in its heartbeats
		// array.
		assertEquals(GlobalContext.getLoginRandomBean().getSid(), StubServer.db.getAsJsonArray("heartbeats").get(0).getAsString());
		// the chat login's success loaded the chat and turned background notices off
		java.lang.reflect.Field shown = EMChatOptions.class.getDeclaredField("showNotificationInBackground");
		shown.setAccessible(true);
		assertFalse(shown.getBoolean(EMChatManager.getInstance().getChatOptions()));
		// Delivering a chat message while the main screen is up posts one notification whose text
		// is the message body.
		EMChatManager.getInstance().receive(new EMMessage("m1", "2", "1", EMMessage.ChatType.Chat, "下午开会"));
		App.idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("下午开会", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
	}
}
