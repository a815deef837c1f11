/*
 * Tests the wallet tab of the main screen. A date dialog picks a month, a password dialog checks
 * the password, and only then does the fragment post to the server and list wage rows with a
 * total. The unlock helper signs in, can overwrite the stored password, opens the tab and walks
 * both dialogs. It keeps `main` so the other helpers can find views inside the wallet fragment.
 * Rows are read through the adapter's getView, so they can be checked without a laid-out list.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.faragment.NewWalletFragment;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends ServerTestBase {
	private MainActivity main;

	/** Opens the wallet tab, picks a day of the month monthsAgo back, and types the password. */
	private Dialog unlock(int monthsAgo, String password, String stored) throws Exception {
		Intent next = signIn("zhangwei", "123456", true);
		// Writing a password after sign-in makes the dialog check against that value instead of
		// the login password.
		if (stored != null) {
			Constant.writePreferences(RuntimeEnvironment.getApplication(), "password", stored);
		}
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		main.findViewById(R.id.wallet).performClick();
		// Running the queued main-thread work makes the date dialog exist before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog date = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// The day is set to 1 before months are subtracted, so the shift never lands on a day
		// missing from a shorter month, such as the 31st moved into a 30-day month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -monthsAgo);
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		date.findViewById(R.id.datepicker_btn).performClick();
		Dialog pass = ShadowDialog.getLatestDialog();
		((EditText) pass.findViewById(R.id.et)).setText(password);
		pass.findViewById(R.id.ok).performClick();
		return pass;
	}

	/** A view of the wallet fragment (other tabs use the same ids). */
	private View wallet(int id) {
		// Scans the fragments for the wallet one because other tabs reuse the same ids. Returns
		// null when none is attached.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof NewWalletFragment) return f.getView().findViewById(id);
		return null;
	}

	private ListView list() {
		return (ListView) wallet(R.id.wageList);
	}

	private void waitForList() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list().getVisibility() == View.VISIBLE
						&& wallet(R.id.loadingLayout).getVisibility() == View.GONE;
			}
		});
	}

	private String row(int i, int id) {
		View v = list().getAdapter().getView(i, null, list());
		// An id of 0 means return textView1's visibility as a string instead of a text.
		return id == 0 ? "" + v.findViewById(R.id.textView1).getVisibility()
				: ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void rightPasswordListsTheChosenMonthWithSectionRows() throws Exception {
		assertTrue(!unlock(1, "123456", null).isShowing());
		waitForList();
		assertEquals("7635.00", ((TextView) wallet(R.id.tv)).getText().toString());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		// The date label must start with last month as year-month, for example "2024-03-".
		assertTrue(((TextView) wallet(R.id.datetext_fragment)).getText().toString()
				.startsWith(String.format("%d-%02d-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)));
		// seven wage rows plus the two section rows the handler inserts before 基本工资 and 岗位
		assertEquals(9, list().getAdapter().getCount());
		String[] names = { "工资信息", "基本工资", "绩效工资", "社保扣款", "个人所得税", "补助明细", "岗位", "交通补助", "餐补" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], row(i, R.id.wageName));
			// Rows 0 and 5 are section rows, which hide textView1.
			boolean section = i == 0 || i == 5;
			assertEquals(names[i], "" + (section ? View.GONE : View.VISIBLE), row(i, 0));
		}
		assertEquals("1200.00", row(2, R.id.wageMoney));
		// Section rows carry no amount.
		assertEquals("", row(5, R.id.wageMoney));
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingIsSent() throws Exception {
		Dialog pass = unlock(0, "654321", null);
		assertTrue(pass.isShowing());
		// After a refused password the fragment never posted. Loading stays hidden, there is no
		// adapter and the total keeps 0.00.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// the fragment sets its loading state as soon as it posts; it never did
		assertEquals(View.GONE, wallet(R.id.loadingLayout).getVisibility());
		assertNull(list().getAdapter());
		assertEquals("0.00", ((TextView) wallet(R.id.tv)).getText().toString());
	}

	@Test
	public void storedPasswordTheServerDoesNotHoldListsNothing() throws Exception {
		// the dialog checks the stored password; the server checks the MD5 of it against its own
		Dialog pass = unlock(0, "000000", "000000");
		// The dialog accepts because the typed password equals the stored one, but the server's
		// check fails. The list ends with no adapter and the total stays 0.00.
		assertTrue(!pass.isShowing());
		waitForList();
		assertNull(list().getAdapter());
		assertEquals("0.00", ((TextView) wallet(R.id.tv)).getText().toString());
	}
}
