/*
 * Runs LoginTask against the server with a right and a wrong password. It checks the code and
 * message handed to the callback, and whether a login bean is left in GlobalContext.
 */
package com.soltavex.huiju.support.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltavex.huiju.App;
import com.soltavex.huiju.app.GlobalContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
	/**
	 * Boxed so that null means the callback has not run yet; waitFor polls on it.
	 */
	private Integer code;
	private String message;

	@Before
	public void setUp() throws Exception {
		App.start();
		// Starting logged out is what lets the failure test prove that nothing was stored.
		GlobalContext.setLoginBean(null);
	}

	@After
	public void tearDown() {
		App.stop();
	}

	private void login(String phone, String password) throws Exception {
		new LoginTask(phone, password, new LoginTask.LoginCallback() {
			public void onResult(int c, String msg) {
				// The message is written before code because waitFor stops as soon as code is
				// non-null.
				message = msg;
				code = c;
			}
		}).start();
		// Blocks until the callback has run on the task's thread.
		App.waitFor(() -> code != null);
	}

	@Test
	public void rightPasswordStoresTheUserAndMenus() throws Exception {
		login("13800000002", "abc888");
		// 1 is the success code, and the bean then holds the user and three menus.
		assertEquals(1, (int) code);
		assertEquals("李娜", GlobalContext.getLoginBean().getUsername());
		assertEquals(3, GlobalContext.getLoginBean().getMenu().size());
	}

	@Test
	public void wrongPasswordGivesTheServersFailText() throws Exception {
		login("13800000002", "wrong");
		// 100 is the failure code; the message must mention the password.
		assertEquals(100, (int) code);
		assertTrue(message, message.contains("密码"));
		assertNull(GlobalContext.getLoginBean());
	}
}
