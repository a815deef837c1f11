/*
 * Checks sign-in against the server. With the right password the Intent leads to MainActivity, and
 * the profile is saved in preferences and in Constant's static fields. With a wrong password the
 * server's message is shown as a toast, no screen starts, the login screen stays open and no
 * password is saved.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.norvivo.wangxf.utils.DateTimeUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

	@Test
	public void loginStoresProfileAndOpensMain() throws Exception {
		assertEquals(MainActivity.class.getName(), signIn("zhangwei", "123456", true).getComponent().getClassName());
		Context c = RuntimeEnvironment.getApplication();
		// Every key is read with a null default, so a key that was never written fails the check.
		assertEquals("zhangwei", Constant.readPreferences(c, " user", null));
		assertEquals("123456", Constant.readPreferences(c, "password", null));
		assertEquals("1", Constant.readPreferences(c, " userInfoId", null));
		assertEquals("张伟", Constant.readPreferences(c, "userName", null));
		assertEquals("研发部", Constant.readPreferences(c, "organzationName ", null));
		assertEquals(1, Constant.readPreferencesInt(c, "rememberFlag", 0));
		// A difference of 0 means loginTime holds the time of this sign-in.
		assertEquals(0, new DateTimeUtil(Constant.readPreferences(c, "loginTime", null)).getTimeDifference());
		assertEquals("zhangwei", Constant.userName);
		assertEquals("1", Constant.userId);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		final Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user)).setText("zhangwei");
		((EditText) login.findViewById(R.id.mm)).setText("654321");
		login.findViewById(R.id.login_bt).performClick();
		// The test waits for any toast and then checks its text, so a different message fails and
		// shows what was shown.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// Stays null, so a failed sign-in writes no password.
		assertNull(Constant.readPreferences(login, "password", null));
	}
}
