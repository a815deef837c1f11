/*
 * Tests the start screen's routing. A first start opens login and caches beacon data from the
 * server. A remembered login goes to the main screen or to login, depending on its age and whether
 * the stored credentials still sign in. The file also checks day differences from DateTimeUtil and
 * query-string encoding in Constant.getParamsMap.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvivo.wangxf.utils.DateTimeUtil;
import com.norvivo.wangxf.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartActivityTest extends ServerTestBase {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static String ago(long millis) {
		// Formats the moment `millis` before now in the pattern this test stores as loginTime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	/** Stores a remembered login of that age (and the credentials, when given) and starts the app in a new process. */
	private static String start(long age, String user, String password) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Constant.writePreferencesInt(c, "rememberFlag", 1);
		Constant.writePreferences(c, "loginTime", ago(age));
		Constant.writePreferences(c, " user", user);
		Constant.writePreferences(c, "password", password);
		Constant.writePreferences(c, "loginName", user);
		// Clearing the session statics makes the start behave like a new process that has only
		// preferences.
		Constant.userName = null;
		Constant.user = null;
		Robolectric.buildActivity(StartActivity.class).setup();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void firstStartCachesBeaconsAndOpensLogin() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return FileUtils.load("BlueInfo") != null;
			}
		});
		assertTrue(FileUtils.load("BlueInfo").contains("FDA50693-A4E2-4FB1-AFCF-C6EB07647825"));
	}

	@Test
	public void rememberedLoginRoutesByAgeAndStoredCredentials() throws Exception {
		// Just under seven days old: the main screen opens without a new login and loginTime is
		// kept, so its age reads as 6 days.
		assertEquals(MainActivity.class.getName(), start(7 * DAY - 60000, "zhangwei", "123456"));
		// no new login: the session user is the stored one
		assertEquals("zhangwei", Constant.user.getUserName());
		assertEquals(6, new DateTimeUtil(Constant.readPreferences(RuntimeEnvironment.getApplication(), "loginTime", null)).getTimeDifference());
		// Just over seven days: the stored credentials log in again, loginTime is rewritten to now
		// and its age reads 0.
		assertEquals(MainActivity.class.getName(), start(7 * DAY + 60000, "zhangwei", "123456"));
		assertEquals("zhangwei", Constant.user.getUserName());
		assertEquals(0, new DateTimeUtil(Constant.readPreferences(RuntimeEnvironment.getApplication(), "loginTime", null)).getTimeDifference());
		// Without stored credentials an old login opens the login screen and leaves no session
		// user.
		assertEquals(NewLoginActivity.class.getName(), start(8 * DAY, null, null));
		assertNull(Constant.user);
		// A wrong stored password is refused by the server, so login opens.
		assertEquals(NewLoginActivity.class.getName(), start(8 * DAY, "zhangwei", "wrong"));
	}

	@Test
	public void dayDifferenceAndParameterEncoding() {
		// Differences count whole days, rounded down: 3 days plus 1 hour gives 3, and 3 days minus
		// 1 hour gives 2.
		assertEquals(3, new DateTimeUtil(ago(3 * DAY + 3600000)).getTimeDifference());
		assertEquals(2, new DateTimeUtil(ago(3 * DAY - 3600000)).getTimeDifference());
		// A string that is not a date yields a difference of 0.
		assertEquals(0, new DateTimeUtil("1").getTimeDifference());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", "张 三&x=1");
		// Values are UTF-8 URL-encoded, with space as "+" and "&" and "=" escaped, and the result
		// starts with "?".
		assertEquals("?name=%E5%BC%A0+%E4%B8%89%26x%3D1", Constant.getParamsMap(params));
		params.put("page", "2");
		String both = Constant.getParamsMap(params);
		// HashMap iteration order is not fixed, so either order of the two pairs is accepted.
		assertTrue(both, both.equals("?name=%E5%BC%A0+%E4%B8%89%26x%3D1&page=2") || both.equals("?page=2&name=%E5%BC%A0+%E4%B8%89%26x%3D1"));
	}
}
