/*
 * Robolectric tests for the profile screen, each starting from a screen opened for a result. setUp
 * logs in, taps the main screen's left button, checks the request code it recorded and builds
 * MineActivity from that intent. pickPortrait answers the album request with a file URI and waits
 * for a toast. One test uploads a real JPEG and follows the new portrait into the login bean and
 * the stub server, then checks the entries; the other passes a path that does not exist.
 */
package com.soltavex.huiju.modules.mine.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.version.UpdateManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The mine screen, opened from the main screen's portrait. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	private Activity main;
	private IntentForResult opened;
	private MineActivity mine;

	@Before
	public void setUp() throws Exception {
		// Set before login, so the flag already holds when the main screen is created.
		UpdateManager.checked = true;
		main = App.loginToMain();
		main.findViewById(R.id.left_btn).performClick();
		// Robolectric records started activities instead of launching them, so the captured
		// request is kept in opened for handing the result back later.
		opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(273, opened.requestCode);
		// The mine screen is built by hand from the recorded intent and taken through its
		// lifecycle by setup().
		mine = Robolectric.buildActivity(MineActivity.class, opened.intent).setup().get();
	}

	@After
	public void tearDown() {
		App.stop();
	}

	/** Taps the portrait entry and picks the file in the album. */
	private void pickPortrait(File file) throws Exception {
		mine.findViewById(R.id.mine_portrait).performClick();
		IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Answers the album request as if the user chose the file; the URI is passed even when the
		// file is missing, as the second test relies on.
		shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Waits for any toast, success or failure; callers check its text afterwards.
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aNewPortraitIsUploadedAndReturnedAndEntriesOpenTheirScreens() throws Exception {
		assertEquals("张伟", ((TextView) mine.findViewById(R.id.base_activity_title)).getText().toString());
		File photo = File.createTempFile("portrait", ".jpg");
		// An 8×8 RGB image written as JPEG gives a small, readable picture file for the upload.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		pickPortrait(photo);
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String portrait = GlobalContext.getLoginBean().getPortrait();
		// Only the ending is checked, so the host and port in front of the path do not matter; the
		// first upload is named 0.jpg.
		assertTrue(portrait, portrait.endsWith("/huiju/upload/0.jpg"));
		assertEquals(portrait, StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().get("portrait").getAsString());
		// The screen's result code 100 is then delivered to the main screen under the original
		// request intent.
		assertEquals(100, shadowOf(mine).getResultCode());
		shadowOf(main).receiveResult(opened.intent, 100, null);
		int[] entries = {R.id.mine_account, R.id.mine_favor, R.id.mine_credit};
		String[] screens = {"ui.activity.AccountActivity", "ui.activity.MyFavorActivity", "modules.credit.ui.MyCreditActivity"};
		// entries and screens are parallel arrays: the i-th entry must start the i-th class,
		// prefixed with the app package.
		for (int i = 0; i < entries.length; i++) {
			mine.findViewById(entries[i]).performClick();
			assertEquals("com.soltavex.huiju." + screens[i], shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aMissingPhotoIsRefusedAndTheResultStaysUnset() throws Exception {
		pickPortrait(new File("/nonexistent/portrait.jpg"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("头像修改失败:"));
		// The portrait in the login bean is still empty and the result is still cancelled, so a
		// failed pick changes neither.
		assertEquals("", GlobalContext.getLoginBean().getPortrait());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mine).getResultCode());
	}
}
