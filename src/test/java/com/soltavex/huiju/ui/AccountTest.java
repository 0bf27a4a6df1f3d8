package com.soltavex.huiju.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.App;
import com.soltavex.huiju.support.login.LoginTask;
import com.soltavex.huiju.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J6: the account screen from the mine screen: change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@After
	public void tearDown() {
		System.setSecurityManager(null);
		StubServer.stop();
	}

	static Activity account(Activity main) throws Exception {
		main.findViewById(R.id.left_btn).performClick();
		App.next().findViewById(R.id.mine_account).performClick();
		return App.next();
	}

	static Activity changePassword(Activity acc, String old, String pwd, String again) throws Exception {
		App.viewWithText(acc.findViewById(R.id.user_name).getRootView(), "修改密码").performClick();
		Activity p = App.next();
		((EditText) p.findViewById(R.id.oldPasswordEditText)).setText(old);
		((EditText) p.findViewById(R.id.newPasswordEditText)).setText(pwd);
		((EditText) p.findViewById(R.id.repasswordEditText)).setText(again);
		ShadowToast.reset();
		App.viewWithText(p.findViewById(R.id.oldPasswordEditText).getRootView(), "确定").performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return p;
	}

	/** Logs in through the app's login task; true when the server takes the password. */
	static boolean logsIn(String password) throws Exception {
		int[] code = {0};
		new LoginTask("13800000001", password, (c, m) -> code[0] = c).start();
		App.waitFor(() -> code[0] != 0);
		return code[0] == 1;
	}

	@Test
	public void changesPasswordThenLogsOutToTheLoginScreen() throws Exception {
		Activity main = App.loginToMain(), acc = account(main);
		assertEquals("张伟 A0001 综合管理部", ((TextView) acc.findViewById(R.id.user_name)).getText() + " "
				+ ((TextView) acc.findViewById(R.id.user_id)).getText() + " " + ((TextView) acc.findViewById(R.id.user_department)).getText());
		changePassword(acc, "123456", "654321", "654321");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(logsIn("654321"));

		App.viewWithText(acc.findViewById(R.id.user_name).getRootView(), "退出登录").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.negativeButton).performClick();
		assertFalse(d.isShowing() || acc.isFinishing());
		App.viewWithText(acc.findViewById(R.id.user_name).getRootView(), "退出登录").performClick();
		System.setSecurityManager(new SecurityManager() { // the app ends its process last: stop it there
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		} catch (SecurityException expected) {
		}
		System.setSecurityManager(null);
		assertTrue(acc.isFinishing() && main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(acc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyOrUnequalNewPasswordsStayHereAndAWrongOldOneIsRefused() throws Exception {
		Activity acc = account(App.loginToMain());
		changePassword(acc, "123456", "", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword(acc, "123456", "abc", "abd");
		assertEquals("两次输入的密码必须相同", ShadowToast.getTextOfLatestToast());
		Activity p = changePassword(acc, "wrong", "abc", "abc"); // the server says no; the wait ends after 5 s
		assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
		assertFalse(p.findViewById(R.id.initdata_wait_progress2).isShown());
		assertTrue(logsIn("123456"));
	}
}
