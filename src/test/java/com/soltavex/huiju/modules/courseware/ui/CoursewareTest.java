/*
 * Checks the courseware screen, reached through main-screen menus 10 and 100, against the stub
 * server. The tests read and edit the server's in-memory JSON db directly to add, withdraw and
 * count items and orders. open stores the screen in a field that tab and the later string lookups
 * rely on, so it must run first; tab selects a tab and waits on that fragment's list. tearDown
 * resets the payment flag before stopping the app. The tests cover tabs and grids that refresh and
 * page, a label menu with its sub-labels and comments, ordering and paying for a charged item with
 * order signing, and the refusal when the merchant key is empty.
 */
package com.soltavex.huiju.modules.courseware.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.AliPayBean;
import com.soltavex.huiju.bean.InfoListBean;
import com.soltavex.huiju.modules.train.ui.TrainDetailActivity;
import com.soltavex.huiju.support.alipay.AlipayOrderBuilder;
import com.soltavex.huiju.support.alipay.AlipaySigner;
import com.soltavex.huiju.support.version.UpdateManager;
import com.soltavex.huiju.ui.activity.LoginActivity;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Courseware (menus 10 and 100): tabs by type, grids, pull to refresh, open, order and pay. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
	private CoursewareActivity screen;

	@Before
	public void setUp() {
		// Marks the update check as already done before any screen starts.
		UpdateManager.checked = true;
	}

	@After
	public void tearDown() {
		// Reset here so a test that turned paying on does not carry it into the next test.
		PayTask.setPaidForTest(false);
		App.stop();
	}

	private void open(Activity main, String menu) throws Exception {
		screen = (CoursewareActivity) App.openMenu(main, menu);
		// The pager's adapter is set once the course types arrive, so a null adapter means the
		// tabs are not built yet.
		App.waitFor(() -> screen.viewPager.getAdapter() != null);
	}

	/** Selects tab i; returns its grid once loaded. */
	private CoursewareFragment tab(int i) throws Exception {
		((TabLayout) screen.findViewById(R.id.course_type_tab)).getTabAt(i).select();
		CoursewareFragment f = (CoursewareFragment) ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(i);
		// Waits until the pager shows tab i, the fragment holds items and no refresh is running.
		App.waitFor(() -> screen.viewPager.getCurrentItem() == i && f.infoList.size() > 0 && !f.refreshView.isRefreshing());
		return f;
	}

	private static String titles(CoursewareFragment f) {
		StringBuilder b = new StringBuilder();
		for (InfoListBean info : f.infoList) b.append(info.getTitle()).append(' ');
		// Joins the titles with spaces and trims the trailing one.
		return b.toString().trim();
	}

	/** Taps cell i of the grid; returns the dialog it brings up. */
	private Dialog tap(CoursewareFragment f, int i) throws Exception {
		GridView g = f.refreshView.getRefreshableView();
		// Idles first so the grid has laid out its children before getChildAt(i).
		App.idle();
		g.performItemClick(g.getChildAt(i), i, 0);
		// Returns the latest dialog once it is showing, whether the pay confirmation or a warning.
		App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static JsonArray infos() {
		return StubServer.db.getAsJsonArray("infos");
	}

	private static JsonObject info(String id) {
		// A linear search by id that returns null when no info has that id.
		for (JsonElement e : infos()) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	private static int orders() {
		// The orders array exists only after the first order, so a missing array counts as zero
		// orders.
		return StubServer.db.has("orders") ? StubServer.db.getAsJsonArray("orders").size() : 0;
	}

	private void toast(String text) throws Exception {
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tabsByTypeWithGridsThatRefreshAndPage() throws Exception {
		open(App.loginToMain(), "10");
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.course_type_tab);
		assertEquals("党建课程 技能课程", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
		assertEquals("党史学习第一讲 党章解读", titles(tab(0)));
		CoursewareFragment f = tab(1);
		assertEquals("Excel高效办公 沟通技巧音频课 公文写作规范", titles(f));
		App.idle();
		// The first cell of the second tab shows its price with the currency sign.
		assertEquals("￥9.9", ((TextView) f.refreshView.getRefreshableView().getChildAt(0).findViewById(R.id.courseware_charge)).getText().toString());

		// A copy of item 1105 under id 1106 becomes a fourth item; deepCopy leaves the original
		// entry unchanged.
		JsonObject added = info("1105").deepCopy();
		added.addProperty("id", "1106");
		added.addProperty("title", "新课");
		infos().add(added);
		// Pulling down reloads and picks up the new item; pulling up then finds nothing more and
		// adds nothing.
		App.pull(f.refreshView, true);
		App.waitFor(() -> f.infoList.size() == 4 && !f.refreshView.isRefreshing());
		App.pull(f.refreshView, false);
		toast(screen.getString(R.string.get_null_history_data));
		assertEquals("Excel高效办公 沟通技巧音频课 公文写作规范 新课", titles(f));
	}

	@Test
	public void labelMenuShowsTheLabelAndItsSubLabelsAndACourseTakesComments() throws Exception {
		open(App.loginToMain(), "100");
		TabLayout tabs = (TabLayout) screen.findViewById(R.id.course_type_tab);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) names.append(tabs.getTabAt(i).getText()).append(' ');
		// Menu 100 shows the label first and its sub-labels as the other tabs; tab 4 holds one
		// course.
		assertEquals("党员掌中学 视频 党史 图文 党章", names.toString().trim());
		assertEquals("党章解读", titles(tab(4)));
		CoursewareFragment f = tab(0);
		assertEquals("党史学习第一讲 党章解读", titles(f));
		GridView g = f.refreshView.getRefreshableView();
		// Cell 1 of the label tab opens the training detail screen for item 1102.
		g.performItemClick(g.getChildAt(1), 1, 0);
		TrainDetailActivity detail = (TrainDetailActivity) App.next();
		assertEquals("1102", ((InfoListBean) detail.getIntent().getSerializableExtra("train")).getId());

		App.touch(detail.findViewById(R.id.comments_area));
		Activity c = App.next();
		c.findViewById(R.id.white_comments_area).performClick();
		View popup = shadowOf(c.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.add_comment_content)).setText("学习了");
		popup.findViewById(R.id.send_comment).performClick();
		toast("评论发表成功");
		ListView list = ((PullToRefreshListView) c.findViewById(R.id.comments_list)).getRefreshableView();
		App.waitFor(() -> list.getAdapter().getCount() == 3); // the comment between the pull header and footer
		// The stub db's comment count for the item rises to 1.
		assertEquals(1, info("1102").get("commentcount").getAsInt());
	}

	@Test
	public void aChargedItemIsOrderedSignedAndAnsweredUnpaidThenPaid() throws Exception {
		open(App.loginToMain(), "10");
		CoursewareFragment f = tab(1);
		Dialog pay = tap(f, 0);
		assertEquals("本课件需支付9.9元", ((TextView) pay.findViewById(R.id.payinfo)).getText().toString());
		// Cancelling the pay dialog creates no order.
		pay.findViewById(R.id.negativeButton).performClick();
		assertEquals(0, orders());

		pay = tap(f, 0);
		JsonObject item = info("1103");
		// Removing the item from the db before confirming makes order creation fail with the
		// not-found reason. The item is put back afterwards.
		infos().remove(item); // withdrawn meanwhile
		pay.findViewById(R.id.positiveButton).performClick();
		toast(screen.getString(R.string.create_order_failed) + ":信息不存在");
		assertEquals(0, orders());
		infos().add(item);

		// With paying off, the order is created and left unpaid; the first order records the id,
		// the price and the state.
		tap(f, 0).findViewById(R.id.positiveButton).performClick();
		toast("支付失败");
		JsonObject order = StubServer.db.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("1103 9.9 unpaid", order.get("INFO_ID").getAsString() + " " + order.get("PRICE") + " " + order.get("state").getAsString());

		// With the pay flag set, a second order is created and paid, so two orders exist.
		PayTask.setPaidForTest(true);
		tap(f, 0).findViewById(R.id.positiveButton).performClick();
		toast("支付成功");
		assertEquals(2, orders());

		// the order text is signed with the merchant key: its public half verifies the signature
		AliPayBean ali = GlobalContext.getLoginBean().getPayinfo().getAlipay();
		String info = new AlipayOrderBuilder().buildOrderInfo("课件", "说明", "9.9");
		// The order text starts with the partner and seller fields from the login's pay info.
		assertTrue(info.startsWith("partner=\"" + ali.getPartner() + "\"&seller_id=\"" + ali.getSeller() + "\""));
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ali.getPrivatekey())));
		Signature verify = Signature.getInstance("SHA1WithRSA");
		// Rebuilds the public key from the private CRT key's modulus and public exponent, so the
		// check tests AlipaySigner.sign against the same key pair with SHA1withRSA.
		verify.initVerify(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		verify.update(info.getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.getDecoder().decode(AlipaySigner.sign(info, ali.getPrivatekey()))));
	}

	@Test
	public void noOrderWithoutTheMerchantsPayInfo() throws Exception {
		App.start();
		// Empties the first user's merchant private key before logging in, so the login carries no
		// usable key.
		StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("payinfo")
				.getAsJsonObject("alipay").addProperty("privatekey", "");
		App.typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		// typeLogin followed by next reaches the main screen, from which menu 10 opens.
		open(App.next(), "10");
		Dialog warning = tap(tab(1), 0);
		// Tapping a charged item now brings a warning dialog instead of the pay dialog, and
		// cancelling it leaves no order.
		assertEquals(screen.getString(R.string.pay_info_invalid), ((TextView) warning.findViewById(R.id.message)).getText().toString());
		warning.findViewById(R.id.negativeButton).performClick();
		assertEquals(0, orders());
	}
}
