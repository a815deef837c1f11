/*
 * Opens the monthly record list from the attendance screen's second button and checks that the
 * intent targets the record activity. The list starts on the current year and month. For each
 * month, search() picks it in the date dialog, presses search and waits until both the status
 * label and the row count match. Rows are then read as date, type, start and end.
 */
package com.norvivo.wangxf.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.ServerTestBase;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewTimeRecordActivityTest extends ServerTestBase {
	private Activity rec;

	@Test
	public void monthRecords() throws Exception {
		signIn("zhangwei", "123456", false);
		// The attendance screen is used only to obtain the intent it starts.
		Robolectric.buildActivity(NewTimeActivity.class).setup().get().findViewById(R.id.llout_2).performClick();
		Intent next = nextStarted();
		assertEquals(NewTimeRecordActivity.class.getName(), next.getComponent().getClassName());
		rec = Robolectric.buildActivity(NewTimeRecordActivity.class, next).setup().get();
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR) + "", text(rec, R.id.tabs_riqiyear_tv));
		assertEquals(Constant.getMonth(c.get(Calendar.MONTH)), text(rec, R.id.tabs_riqimonth_tv));

		// Three months ago was submitted; one day has no times.
		String ym = search(-3, "未审核", 2);
		assertEquals(ym + "-07 外出 13:00 17:00", row(0));
		// A day stored without times shows "--:--" in both time columns.
		assertEquals(ym + "-08 请假 --:-- --:--", row(1));

		// Last month was reviewed: the reviewed types are listed.
		ym = search(-1, "已审核", 3);
		// Row index 2 is the third of the three rows expected for that month.
		assertEquals(ym + "-05 调休 09:00 12:00", row(2));
	}

	/** Picks the month that far from now in the date dialog, searches and waits for the status and rows. */
	private String search(int months, final String status, final int count) throws Exception {
		rec.findViewById(R.id.tabs_riqimonth_tv).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Day 1 is set before moving by months, which matches the day handed to the picker.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, months);
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		d.findViewById(R.id.datepicker_btn).performClick();
		String ym = c.get(Calendar.YEAR) + "-" + Constant.getMonth(c.get(Calendar.MONTH));
		// Confirming the picker must write the chosen year and month into the two header labels.
		assertEquals(ym, text(rec, R.id.tabs_riqiyear_tv) + "-" + text(rec, R.id.tabs_riqimonth_tv));
		rec.findViewById(R.id.tabs_search_btn).performClick();
		// The status and the rows fill asynchronously, so both conditions are awaited together.
		waitFor(() -> status.equals(text(rec, R.id.status)) && rows().getChildCount() == count);
		return ym;
	}

	private ListView rows() {
		return (ListView) rec.findViewById(R.id.tabs_two_list);
	}

	private String row(int i) {
		// getChildAt returns only rows the ListView has laid out, which covers the few rows
		// checked here.
		View v = rows().getChildAt(i);
		return text(v, R.id.date) + " " + text(v, R.id.status) + " " + text(v, R.id.startTime) + " "
				+ text(v, R.id.endTime);
	}

	private static String text(Object parent, int id) {
		// Accepts either an activity or a row view as the place to search for the id.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
