/*
 * Robolectric test of the reading plan: it opens menu 104 and then the first book's detail. It
 * drives exchange(), which taps the exchange button, checks that the popup shows, confirms and
 * waits for the expected toast. The contact fields are filled step by step, so the test sees in
 * order a refused form, a successful exchange recorded by the stub server and a refusal for too
 * few credits. It ends by opening the book.
 */
package com.soltavex.huiju.modules.readplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.InfoListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The reading plan (menu 104): its books, a book's page, exchanging credits for it, opening it. */
@RunWith(RobolectricTestRunner.class)
public class ReadPlanTest {

	@After
	public void tearDown() {
		App.stop();
	}

	/**
	 * Keeps the caller's activity type, so detail screens come back without another cast after
	 * waiting.
	 */
	private static <T extends Activity> T loaded(T a) throws Exception {
		return App.loaded(a);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void exchange(ReadPlanDetailActivity d, String toast) throws Exception {
		d.findViewById(R.id.read_plan_credits_exchange).performClick();
		// Idles first so the click's posted work has run before the popup is checked.
		App.idle();
		assertTrue(d.exchangePopup.isShowing());
		d.exchangePopup.getContentView().findViewById(R.id.exchange_btn).performClick();
		// The wait matches the exact toast text, so an earlier toast with different text cannot
		// end it.
		App.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void booksExchangedForCreditsUntilTheServerRefusesAndOpened() throws Exception {
		ReadPlanActivity plan = loaded((ReadPlanActivity) App.openMenu(App.loginToMain(), "104"));
		assertEquals(2, plan.books.size());
		AdapterView<?> grid = (AdapterView<?>) plan.findViewById(R.id.read_plan_grid);
		App.idle();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ReadPlanDetailActivity d = loaded((ReadPlanDetailActivity) App.next());
		assertEquals("《高效能人士的七个习惯》 100分", text(d, R.id.read_plan_book_name) + " " + text(d, R.id.read_plan_credits));

		d.telView.setText("13800000009");
		d.exchangeNameView.setText("张伟");
		exchange(d, "联系地址不能为空");
		// With the address empty the exchange is refused before it is stored: the stub database
		// still has no exchanges array.
		assertFalse(StubServer.db.has("exchanges"));
		d.addressView.setText("总部大楼三层");
		exchange(d, "兑换成功");
		JsonObject x = StubServer.db.getAsJsonArray("exchanges").get(0).getAsJsonObject();
		// Each entry is key:expected; the assertion rebuilds key:value from the stored exchange,
		// so a failure shows both.
		for (String k : new String[] {"infoid:203", "catalog:2", "contact:张伟", "phone:13800000009", "address:总部大楼三层"}) {
			assertEquals(k, k.split(":")[0] + ":" + x.get(k.split(":")[0]).getAsString());
		}
		// 20 credits remain in the login bean after the 100-credit exchange.
		assertEquals(20, GlobalContext.getLoginBean().getCredits());

		// the other book from the page's grid costs more than the 20 credits left
		AdapterView<?> books = (AdapterView<?>) d.findViewById(R.id.read_plan_grid);
		// Tapping the page's own grid reloads the same detail activity with the second book, so d
		// is waited on again instead of a new screen.
		books.performItemClick(books.getChildAt(1), 1, 0);
		loaded(d);
		assertEquals("200分", text(d, R.id.read_plan_credits));
		exchange(d, "积分兑换失败:积分不足，需要200分，当前20分");
		// The refusal leaves the credits at 20 and the exchanges array at its single entry.
		assertEquals(20, GlobalContext.getLoginBean().getCredits());
		assertEquals(1, StubServer.db.getAsJsonArray("exchanges").size());

		// Opening starts the training detail for item 204, the book now shown.
		d.findViewById(R.id.read_plan_open).performClick();
		Activity book = App.next();
		assertEquals("TrainDetailActivity 204", book.getClass().getSimpleName() + " "
				+ ((InfoListBean) book.getIntent().getSerializableExtra("train")).getId());
	}
}
