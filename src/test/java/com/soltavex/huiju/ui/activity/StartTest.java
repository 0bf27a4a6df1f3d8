/*
 * Robolectric tests cover startup and login. They check where WelcomeActivity leads, what
 * LoginActivity refuses and saves, and how the server setting changes the login URL. setUp starts
 * the app and opens the huiju preferences, which the tests seed to steer the start screens and
 * read back to check what was saved. welcome builds the splash and returns the activity it opens
 * next, and App.stop ends each test.
 */
package com.soltavex.huiju.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.main.ui.MainActivity;
import com.soltavex.huiju.modules.prologue.ui.PrologueActivity;
import com.soltavex.huiju.support.image.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Splash, prologue and auto-login; the login screen; the server setting. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Opened in private mode under the name huiju; the screens under test read and write the same
	 * keys here.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		App.start();
		prefs = GlobalContext.getInstance().getSharedPreferences("huiju", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	private Activity welcome() throws Exception {
		// setup runs the splash through create, start and resume; the activity it then starts
		// comes from App.next.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return App.next();
	}

	private void saveAutoLogin(String password) {
		// With state set to the current version code, the prologue is skipped; the first-run test
		// leaves it unset and gets the prologue.
		prefs.edit().putString("state", "" + DensityUtil.getVersionCode(GlobalContext.getInstance()))
				.putString("autologin", "true").putString("username", "13800000001")
				.putString("userpwd", password).commit();
	}

	@Test
	public void firstRunShowsThePrologueThenLogin() throws Exception {
		// Empty preferences lead to the prologue, and passing it leads to the login screen.
		Activity prologue = welcome();
		assertTrue(prologue instanceof PrologueActivity);
		App.passPrologue(prologue);
		assertTrue(App.next() instanceof LoginActivity);
	}

	@Test
	public void savedAutoLoginGoesStraightToTheMainScreen() throws Exception {
		saveAutoLogin("123456");
		// The saved password is accepted, so the splash goes straight to the main screen and
		// stores the login bean.
		assertTrue(welcome() instanceof MainActivity);
		assertEquals("张伟", GlobalContext.getLoginBean().getUsername());
	}

	@Test
	public void failedAutoLoginFallsBackToTheLoginScreen() throws Exception {
		saveAutoLogin("changed");
		// The rejected password sends the splash to the login screen with the server's failure
		// toast.
		assertTrue(welcome() instanceof LoginActivity);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPasswordThenLogsIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		App.typeLogin(login, "", "123456");
		// Runs the queued work so the toast for the empty username is shown.
		App.idle();
		assertEquals(login.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
		App.typeLogin(login, "13800000001", "");
		App.idle();
		assertEquals(login.getString(R.string.input_userpwd), ShadowToast.getTextOfLatestToast());
		App.typeLogin(login, "13800000001", "654321");
		// A wrong password needs the server's answer, so the test waits for the failure toast.
		App.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		App.typeLogin(login, "13800000001", "123456");
		assertTrue(App.next() instanceof MainActivity);
		// A successful login saves autologin as true together with the typed password.
		assertEquals("true", prefs.getString("autologin", ""));
		assertEquals("123456", prefs.getString("userpwd", ""));
	}

	@Test
	public void rememberToggleOffClearsAutoLogin() {
		prefs.edit().putString("rememberme", "true").putString("autologin", "true").commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// One click on remember_me turns both the remember and the autologin flags to false.
		login.findViewById(R.id.remember_me).performClick();
		assertEquals("false", prefs.getString("rememberme", ""));
		assertEquals("false", prefs.getString("autologin", ""));
	}

	@Test
	public void serverSettingPointsTheNextLoginAtTheNewServer() throws Exception {
		// The working host is kept so it can be typed into the setting screen.
		String host = GlobalContext.getInstance().getHost();
		GlobalContext.getInstance().setHost("server.example:8080");
		// Urls are rebuilt from the new host, so the login succeeds only if the setting's value is
		// applied.
		GlobalContext.getInstance().refreshUrls();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_setting).performClick();
		Activity setting = App.next();
		((EditText) setting.findViewById(R.id.server_ip)).setText(host);
		setting.findViewById(R.id.right_btn1).performClick();
		assertEquals("http://" + host + "/huiju/api/login", GlobalContext.getInstance().getLoginUrl());
		App.typeLogin(login, "13800000002", "abc888");
		assertTrue(App.next() instanceof MainActivity);
	}
}
