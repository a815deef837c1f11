/*
 * Covers the three screens behind the "+" popup of the attendance tab: monthly history, help and
 * offline records. The menu helper signs in, opens the tab, clicks the item in the latest popup
 * and builds the screen that was started. Offline records live in SQLite through SqliteUtil, keyed
 * by record time, so a second write with the same time replaces the row. The offline test seeds
 * that store, submits one record to the server and deletes the other.
 */
package com.norvivo.wangxf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.MainActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.ServerTestBase;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.utils.SqliteUtil;

import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BluetoothMenuTest extends ServerTestBase {

	/** Signs in, opens the 考勤 tab, presses "+" and picks the item; returns the screen it opens. */
	private Activity menu(int item, Class<? extends Activity> screen) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
		main.findViewById(R.id.checklayout).performClick();
		main.findViewById(R.id.add).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	private static SqliteUtil store() {
		// Each call opens a new helper over the same database file and version and maps the table
		// to LixianBean, so rows written through one are read through the next.
		SqliteUtil db = new SqliteUtil(RuntimeEnvironment.getApplication(), "blelixian.db", 2);
		db.setTables("kaoqin", LixianBean.class, null);
		return db;
	}

	private static LixianBean record(String time, String type) {
		// Every field except time and type is fixed. The time also serves as the key passed to
		// updateTable.
		LixianBean b = new LixianBean();
		b.setName("zhangwei");
		b.setPhonenumber("123456789");
		b.setIme("");
		b.setUuidName("总部一楼大厅");
		b.setTime(time);
		b.setType(type);
		return b;
	}

	@Test
	public void historyOfChosenMonthAllOrIncompleteDays() throws Exception {
		final Activity a = menu(R.id.bluetooth_history, BluetoothHistoryActivity.class);
		assertEquals("我的记录", title(a));
		final ListView list = (ListView) a.findViewById(R.id.tabs_two_list);
		a.findViewById(R.id.tabs_search_btn).performClick();
		// The server holds no records for the current month, so searching shows a toast and sets
		// no adapter.
		waitFor(() -> "未查询到数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(list.getAdapter());

		YearMonth last = YearMonth.now().minusMonths(1);
		a.findViewById(R.id.tabs_riqimonth_tv).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.DatePicker01)).updateDate(last.getYear(), last.getMonthValue() - 1, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label shows the month number without a leading zero, for example "5", which is what
		// the wait compares.
		waitFor(() -> ("" + last.getMonthValue()).equals(((TextView) a.findViewById(R.id.tabs_riqimonth_tv)).getText().toString()));
		a.findViewById(R.id.tabs_search_btn).performClick();
		// Last month has three days with records.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		((CheckBox) a.findViewById(R.id.cb_is)).setChecked(true);
		a.findViewById(R.id.tabs_search_btn).performClick();
		// With the box checked only incomplete days are listed, here one. YearMonth prints as
		// yyyy-MM, so its date reads as the 4th of last month.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(last + "-04", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_history_list_date)).getText().toString());
	}

	@Test
	public void helpOpensWithItsTitle() throws Exception {
		assertEquals("蓝牙考勤使用帮助", title(menu(R.id.bluetooth_help, BluetoothHelpActivity.class)));
	}

	@Test
	public void offlineRecordsDeleteAndSubmit() throws Exception {
		Activity a = menu(R.id.bluetooth_lixian, BleLixianActivity.class);
		assertEquals("没有离线记录！", ((TextView) a.findViewById(R.id.TV)).getText().toString());
		// With no records the screen shows a notice. Its confirm button stops it from showing
		// again, which the rebuilt screen below confirms.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.confirm_btn).performClick(); // 不再提醒

		store().updateTable("kaoqin", record("2024-05-06 08:30:00", null), "2024-05-06 08:30:00");
		store().updateTable("kaoqin", record("2024-05-07 18:30:00", null), "2024-05-07 18:30:00");
		a = Robolectric.buildActivity(BleLixianActivity.class).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// Both seeded records appear as laid-out children.
		assertEquals(2, list.getChildCount());

		list.getChildAt(0).findViewById(R.id.item_btn_enter).performClick();
		// Submitting before a type is chosen is refused.
		assertEquals("请选择考勤类型！", ShadowToast.getTextOfLatestToast());
		list.getChildAt(0).findViewById(R.id.rb_lixian_qiandao).performClick();
		list.getChildAt(0).findViewById(R.id.item_btn_enter).performClick();
		// Confirming sends the record to the server; the toast after the reply shows it was
		// accepted.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> "状态提醒：离线签到已提交".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick(); // 是
		// The submitted record leaves both the list and the store.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, store().getRows("kaoqin", "").size());

		// The list's children are laid out again after the adapter changed, so child 0 is now the
		// remaining record.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.item_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// Confirming the delete removes the last record from the list and from the store.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(store().getRows("kaoqin", "").isEmpty());
	}

	@Test
	public void offlineStoreWritesByTimeReadsAndDeletes() {
		SqliteUtil db = store();
		db.updateTable("kaoqin", record("2024-05-06 08:30:00", "签到"), "2024-05-06 08:30:00");
		// Same time key, so the second write replaces the first: one row, holding the later type.
		db.updateTable("kaoqin", record("2024-05-06 08:30:00", "签退"), "2024-05-06 08:30:00");
		assertEquals(1, db.getRows("kaoqin", "").size());
		assertEquals("签退", db.queryLixianBean("2024-05-06 08:30:00").getType());
		// A time with no stored row gives null.
		assertNull(db.queryLixianBean("2024-05-06 08:31:00"));
		// The delete matches on time alone. The record passed has a null type, unlike the stored
		// row, and the row is still removed.
		db.deleteRow(record("2024-05-06 08:30:00", null));
		assertNull(db.queryLixianBean("2024-05-06 08:30:00"));
	}
}
