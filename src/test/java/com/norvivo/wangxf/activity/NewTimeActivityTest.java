package com.norvivo.wangxf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.ServerTestBase;
import com.norvivo.wangxf.bean.DayForTimeInfo;
import com.norvivo.wangxf.bean.JxType;
import com.norvivo.wangxf.utils.LoadingDialog;
import com.norvivo.wangxf.utils.MonthDateView;
import com.norvivo.wangxf.utils.MyDialog;
import com.norvivo.wangxf.utils.SetTimeDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NewTimeActivityTest extends ServerTestBase {
	/**
	 * Set by open() and shared by every helper; each test must call open() first.
	 */
	private NewTimeActivity act;
	private MonthDateView cal;

	@Test
	public void settingsMonthsAndDays() throws Exception {
		open();
		// The settings dialog is read from a private field and is expected to be showing as soon
		// as the screen has loaded.
		SetTimeDialog set = (SetTimeDialog) field(act, "setDialog");
		assertTrue(set.isShowing());
		TextView start = (TextView) set.findViewById(R.id.tv1);
		assertEquals("09:00", start.getText().toString());
		start.performClick();
		// Tapping the start time opens a time picker, which becomes the latest dialog; confirming
		// it writes the picked time back into tv1.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker tp = (TimePicker) picker.findViewById(R.id.timepicker);
		tp.setHour(8);
		tp.setMinute(15);
		picker.findViewById(R.id.tv_true).performClick();
		set.findViewById(R.id.save).performClick();
		assertFalse(set.isShowing());
		// Only the start time was changed, so the stored end time keeps its 17:30 default.
		assertEquals("08:15", Constant.readPreferences(act, "startTime", null));
		assertEquals("17:30", Constant.readPreferences(act, "endTime", null));
		assertEquals("未添加", text(R.id.check_status));
		assertEquals(View.VISIBLE, act.findViewById(R.id.commit).getVisibility());

		// Last month was reviewed: its reviewed types show, and a day opens read-only.
		act.findViewById(R.id.iv_left).performClick();
		settle();
		// The expected title is built from the month before now. For January the title reads "01",
		// as the year-wrap test shows, so Constant.getMonth takes the zero-based Calendar month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		assertEquals(c.get(Calendar.YEAR) + "年" + Constant.getMonth(c.get(Calendar.MONTH)) + "月",
				text(R.id.date_text));
		assertEquals("已审核", text(R.id.check_status));
		assertEquals(View.GONE, act.findViewById(R.id.commit).getVisibility());
		assertEquals("正常工作", typeOn(3));
		assertEquals("出差", typeOn(4));
		assertEquals("调休", typeOn(5));
		// A null type means the calendar holds no record for that day.
		assertNull(typeOn(6));
		MyDialog day = tap(5);
		assertEquals(c.get(Calendar.YEAR) + "年" + Constant.getMonth(c.get(Calendar.MONTH)) + "月05日",
				((TextView) day.findViewById(R.id.date)).getText().toString());
		assertEquals("调休", selected(day));
		assertEquals("12:00", ((TextView) day.findViewById(R.id.tv2)).getText().toString());
		assertEquals(View.GONE, day.findViewById(R.id.save).getVisibility());
		day.findViewById(R.id.cancel).performClick();

		// The month before was rejected: its days open editable with their preset type, even one
		// that has a reviewed record.
		act.findViewById(R.id.iv_left).performClick();
		settle();
		assertEquals("已驳回", text(R.id.check_status));
		day = tap(10);
		assertEquals("正常工作", selected(day));
		assertEquals(View.VISIBLE, day.findViewById(R.id.save).getVisibility());
		day.findViewById(R.id.cancel).performClick();

		// Back in this month a day opens with the server's types and the stored times; saved, it
		// shows on the calendar and stays after a reload.
		for (int i = 0; i < 2; i++) {
			act.findViewById(R.id.iv_right).performClick();
			settle();
		}
		assertEquals("未添加", text(R.id.check_status));
		day = tap(10);
		Spinner types = (Spinner) day.findViewById(R.id.spinner);
		// The spinner holds the six types the server sent, not only the types already used in the
		// month.
		assertEquals(6, types.getAdapter().getCount());
		assertEquals("正常工作", selected(day));
		assertEquals("08:15", ((TextView) day.findViewById(R.id.tv1)).getText().toString());
		assertEquals("17:30", ((TextView) day.findViewById(R.id.tv2)).getText().toString());
		types.setSelection(1);
		// Running the main looper delivers the spinner's selection before the save click reads it.
		ShadowLooper.idleMainLooper();
		day.findViewById(R.id.save).performClick();
		settle();
		assertFalse(day.isShowing());
		assertEquals("出差", typeOn(10));
		// The search button reloads the month from the server. The status changes from "未添加" to
		// "未提交" because a day is now stored, and the saved type must survive the reload.
		act.findViewById(R.id.search).performClick();
		settle();
		assertEquals("未提交", text(R.id.check_status));
		assertEquals("出差", typeOn(10));
	}

	@Test
	public void submitMonth() throws Exception {
		open();
		((SetTimeDialog) field(act, "setDialog")).findViewById(R.id.cancel).performClick();
		// With no days recorded, the server refuses the submission and nothing on the screen
		// changes.
		submit();
		assertEquals("提交审核失败", ShadowToast.getTextOfLatestToast());
		assertEquals("未添加", text(R.id.check_status));
		assertEquals(View.VISIBLE, act.findViewById(R.id.commit).getVisibility());

		// This button opens the day dialog for today without going through the calendar.
		act.findViewById(R.id.llout_1).performClick();
		MyDialog day = dayDialog();
		Calendar c = Calendar.getInstance();
		assertEquals(Constant.getDay(c.get(Calendar.DATE)) + "日",
				((TextView) day.findViewById(R.id.date)).getText().toString().substring(8));
		// The stored default start shows because this test never changed it.
		assertEquals("09:00", ((TextView) day.findViewById(R.id.tv1)).getText().toString());
		day.findViewById(R.id.save).performClick();
		settle();
		assertEquals("正常工作", typeOn(c.get(Calendar.DATE)));
		submit();
		assertEquals("提交审核成功", ShadowToast.getTextOfLatestToast());
		assertEquals("未审核", text(R.id.check_status));
		// Once submitted, the commit button is hidden, and the reload below shows that the server
		// keeps the "未审核" status.
		assertEquals(View.GONE, act.findViewById(R.id.commit).getVisibility());
		act.findViewById(R.id.search).performClick();
		settle();
		assertEquals("未审核", text(R.id.check_status));
	}

	@Test
	public void arrowsWrapTheYearAndDaysArePlaced() throws Exception {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Records are placed on the server before the screen opens: days 1 and 31 of next January
		// and day 2 of this December. These test placement at both ends of a month across the year
		// boundary.
		add(year + 1, 1, 1, "1004");
		add(year + 1, 1, 31, "1004");
		add(year, 12, 2, "1006");
		open();
		// The loop clicks right 12 − MONTH times. From October (MONTH 9) that is three clicks,
		// through November and December, ending on next January.
		for (int i = Calendar.getInstance().get(Calendar.MONTH); i < 12; i++) {
			act.findViewById(R.id.iv_right).performClick();
			settle();
		}
		assertEquals((year + 1) + "年01月", text(R.id.date_text));
		assertEquals("未提交", text(R.id.check_status));
		assertEquals("加班", typeOn(1));
		assertNull(typeOn(2));
		assertEquals("加班", typeOn(31));
		act.findViewById(R.id.iv_left).performClick();
		settle();
		assertEquals(year + "年12月", text(R.id.date_text));
		assertEquals("未提交", text(R.id.check_status));
		assertEquals("外出", typeOn(2));
		// Day 1 of December is empty, so the January records have not leaked into the previous
		// month.
		assertNull(typeOn(1));
	}

	private void open() throws Exception {
		signIn("zhangwei", "123456", false);
		act = Robolectric.buildActivity(NewTimeActivity.class).setup().get();
		cal = (MonthDateView) act.findViewById(R.id.monthDateView);
		// Waits until the activity has created its day-dialog field, then for the first loads to
		// finish.
		waitFor(() -> field(act, "dialog") != null);
		settle();
	}

	/** Waits until the screen's requests, each shown with a LoadingDialog, have answered. */
	private static void settle() throws Exception {
		// waitFor polls this until no shown LoadingDialog is still open.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof LoadingDialog && d.isShowing()) return false;
			return true;
		});
	}

	private MyDialog dayDialog() throws Exception {
		final MyDialog d = (MyDialog) field(act, "dialog");
		// The dialog shows asynchronously after the tap, and settle() then waits for the data it
		// loads.
		waitFor(() -> d.isShowing());
		settle();
		return d;
	}

	/** Taps the day's cell of the shown month on the calendar. */
	private MyDialog tap(int day) throws Exception {
		// Before layout the size is zero, so every touch would land at the origin.
		assertTrue(cal.getWidth() > 0 && cal.getHeight() > 0);
		Calendar c = Calendar.getInstance();
		// clear() stops the current time of day and other fields from leaking into the
		// first-of-month date.
		c.clear();
		c.set(cal.getmSelYear(), cal.getmSelMonth(), 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the first day's column in a
		// Sunday-first row. For a month starting on Wednesday (4), day 10 gives i = 3 + 9 = 12.
		int i = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		// The grid is 7 columns by 6 rows, and the touch aims at the cell's centre. For i = 12
		// that is column 5, row 1: x = 5.5·width/7 and y = 1.5·height/6.
		float x = (i % 7 + 0.5f) * cal.getWidth() / 7, y = (i / 7 + 0.5f) * cal.getHeight() / 6;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		return dayDialog();
	}

	private void submit() throws Exception {
		act.findViewById(R.id.commit).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Commit asks for confirmation first, and only the positive button sends the request;
		// idling lets the posted click work run.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		settle();
	}

	private String typeOn(int day) throws Exception {
		DayForTimeInfo[] days = (DayForTimeInfo[]) field(cal, "daysArray");
		// The array is indexed directly by the day of the month. A missing array or missing entry
		// gives null.
		return days == null || days[day] == null ? null : days[day].getJxTypeName();
	}

	private static String selected(MyDialog d) {
		return ((JxType) ((Spinner) d.findViewById(R.id.spinner)).getSelectedItem()).getJxTypeName();
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the runtime class, so a field declared in a superclass
		// would throw NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Puts a day into zhangwei's month on the server before the screen opens. */
	private static void add(int year, int month, int day, String type) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("username", "zhangwei");
		p.put("year", year + "");
		// The month parameter here is 1–12, so it is converted to the zero-based form that
		// Constant.getMonth takes.
		p.put("month", Constant.getMonth(month - 1));
		p.put("day", day + "");
		p.put("startTime", "09:00");
		p.put("endTime", "18:00");
		p.put("jxTypeId", type);
		// Opening and closing the stream is enough to send the request, and the response body is
		// ignored.
		new URL(Constant.Url_1 + "/appwpkq/AddDayTime" + Constant.getParamsMap(p)).openStream().close();
	}
}
