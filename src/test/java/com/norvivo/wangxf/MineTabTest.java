/*
 * Checks the Mine tab. mineTab signs in, opens MainActivity, switches to the Mine tab and idles
 * the main looper so the tab's pending work has run. The exit test first writes one offline
 * check-in record, then confirms the exit dialog and checks that login opens, account preferences
 * are blanked and the offline table is empty. The About test opens the About screen from the tab
 * and checks the version text and the UpdateHelper log.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvivo.wangxf.activity.NewAboutActivity;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.utils.SqliteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MineTabTest extends ServerTestBase {

	/** Logs in and opens the Mine tab of the main screen. */
	private static Activity mineTab() throws Exception {
		Intent main = signIn("zhangwei", "123456", true);
		Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		activity.findViewById(R.id.mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void exitEmptiesAccountAndOfflineRecordsAndOpensLogin() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Opens blelixian.db at version 2 and maps the kaoqin table to LixianBean with time as its
		// key field; the record written below must be removed by the exit.
		SqliteUtil db = new SqliteUtil(c, "blelixian.db", 2);
		db.setTables("kaoqin", LixianBean.class, "time");
		LixianBean record = new LixianBean();
		record.setTime("2024-05-06 08:59:00");
		db.updateTable("kaoqin", record, record.getTime());
		Activity main = mineTab();
		assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		main.findViewById(R.id.exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Each key must read as an empty string and not the null default, so exit writes blank
		// values over the account data.
		for (String key : new String[] { " user", "password", "userName", "organzationName ", "phoneNumber", "photo", "qq", "email" }) {
			assertEquals(key, "", Constant.readPreferences(c, key, null));
		}
		// The default of 1 means a 0 can only come from a value that was written.
		assertEquals(0, Constant.readPreferencesInt(c, "rememberFlag", 1));
		assertTrue(db.getRows("kaoqin", "").isEmpty());
	}

	@Test
	public void aboutShowsVersionAndUpdateChecksFindNone() throws Exception {
		Activity main = mineTab();
		main.findViewById(R.id.llout).performClick();
		Intent about = nextStarted();
		Activity activity = Robolectric.buildActivity(NewAboutActivity.class, about).setup().get();
		assertEquals("当前版本号:1.0", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
		String log = "";
		// All UpdateHelper messages are joined, so a failing check prints the whole log.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateHelper")) {
			log += item.msg + "\n";
		}
		// Both the automatic and the manual check must have logged no update, after nothing more
		// than opening the About screen.
		assertTrue(log, log.contains("auto update check for com.norvivo.wangxf: no update"));
		assertTrue(log, log.contains("manual update check for com.norvivo.wangxf: no update"));
	}
}
