package com.soltavex.huiju;

import android.app.Activity;

import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.main.ui.MainActivity;
import com.soltavex.huiju.modules.prologue.ui.PrologueActivity;
import com.soltavex.huiju.ui.activity.LoginActivity;
import com.soltavex.huiju.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the app as the device would (README: mvn -q test -Dtest=Launch -Dserver=HOST:PORT
 * [-Dphone=.. -Dpassword=..]): points the server setting at the given server, builds the launcher
 * screen and prints each screen it reaches, logging in on the login screen when given a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Used when -Dserver is not given.
		GlobalContext.getInstance().setHost(System.getProperty("server", "127.0.0.1:8080"));
		GlobalContext.getInstance().refreshUrls();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		String phone = System.getProperty("phone");
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
			// The walk ends at the main screen.
			if (screen instanceof MainActivity) {
				break;
			}
			if (screen instanceof PrologueActivity) {
				App.passPrologue(screen);
			} else if (screen instanceof LoginActivity && phone != null) {
				App.typeLogin(screen, phone, System.getProperty("password", ""));
				// Cleared so that a second visit to the login screen does not log in again.
				phone = null;
			}
			screen = next();
		}
	}

	/**
	 * A timeout means no further screen started, which ends the loop in launch.
	 */
	private static Activity next() throws Exception {
		try {
			return App.next();
		} catch (AssertionError timedOut) {
			return null;
		}
	}
}
