/*
 * Follows the address book from its menu screen to the lists, the detail screens and the phone
 * dial dialog. Each helper follows a click to the Intent it started and builds the next screen
 * from that Intent, so navigation runs as it does in the app. open signs in and taps a menu row,
 * filled waits for a list's adapter, tapRow opens a row's screen and dial confirms a call. The
 * tests compare rows and detail fields with the data the server returns for the signed-in user
 * zhangwei, and also check watermarks, the call Intents and how row photos load.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.norvivo.wangxf.activity.NewAddressListActivity;
import com.norvivo.wangxf.activity.NewCommonAddressActivity;
import com.norvivo.wangxf.activity.NewCommonInfoActivity;
import com.norvivo.wangxf.activity.NewPersonalAddressActivity;
import com.norvivo.wangxf.activity.NewPersonalInfoActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends ServerTestBase {

	/** Signs in, opens the address book menu and taps one of its two rows. */
	private static Activity open(int row, Class<? extends Activity> screen) throws Exception {
		signIn("zhangwei", "123456", true);
		// The menu screen is built without an Intent; only its row click is needed.
		Robolectric.buildActivity(NewAddressListActivity.class).setup().get().findViewById(row).performClick();
		Intent next = nextStarted();
		// The target class is checked before the screen is built, so a wrong destination fails
		// with both class names in the message.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The list gets its adapter once the server's reply has arrived, so the adapter stays null
	 * until then and callers must not read rows before this returns.
	 */
	private static ListView filled(final Activity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** Taps a row and opens the screen it starts. */
	private static Activity tapRow(ListView list, int i, Class<? extends Activity> screen) throws Exception {
		// The clicked view is made fresh with getView for the same position, with id 0.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a phone icon, checks the number the dial dialog shows, dials and returns the call. */
	private static Intent dial(View icon, String number) throws Exception {
		icon.performClick();
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the number before dialing, so the test checks it matches the tapped
		// row.
		assertEquals(number, ((TextView) d.findViewById(R.id.phone)).getText().toString());
		d.findViewById(R.id.dial).performClick();
		Intent call = nextStarted();
		// ACTION_CALL places the call directly, and getDataString of the returned Intent gives the
		// tel: URI that the tests check.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	private static long volleyThreads() {
		// Counts live Volley NetworkDispatcher threads. Each started RequestQueue brings its own
		// dispatchers, so a queue made per photo would raise this number.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	private static void assertWatermarks(Activity a, String name) {
		for (int id : new int[] { R.id.rtv1, R.id.rtv2, R.id.rtv3, R.id.rtv4, R.id.rtv5 })
			assertEquals(name, text(a, id));
	}

	@Test
	public void commonAddressListDetailAndDial() throws Exception {
		// llout1 is the menu row for the common (department) address list.
		ListView list = filled(open(R.id.llout1, NewCommonAddressActivity.class));
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("人事部", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("010-80000002", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
		// Dials from the phone icon of row 1, so the call goes to 人事部's number and not row 0's.
		assertEquals("tel:010-80000002", dial(row.findViewById(R.id.dh1), "010-80000002").getDataString());

		Activity info = tapRow(list, 0, NewCommonInfoActivity.class);
		String[] shown = { "总经办", "010-80000001", "010-80000011", "office@example.com", "刘洋", "13900000001",
				"负责公司综合事务", "总经理办公室" };
		int[] ids = { R.id.orgName, R.id.tel1, R.id.tel2, R.id.email, R.id.contactName, R.id.contactPhoneNumber,
				R.id.detail, R.id.intro };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(info, ids[i]));
		// On the common detail screen the watermark is the signed-in user's name, 张伟; on the
		// personal detail screen (below) it is the name of the person viewed.
		assertWatermarks(info, "张伟");
		assertEquals("tel:13900000001", dial(info.findViewById(R.id.dh3), "13900000001").getDataString());
	}

	@Test
	public void personalSearchListsMatchesWithPhotoAndOpensDetail() throws Exception {
		Activity search = open(R.id.llout2, NewPersonalAddressActivity.class);
		// Taken before the search, so any dispatcher threads started for the row photos would show
		// up against this baseline.
		long queues = volleyThreads();
		((EditText) search.findViewById(R.id.et)).setText("张");
		search.findViewById(R.id.btn).performClick();
		final ListView list = filled(search);
		assertEquals(2, list.getAdapter().getCount());
		final View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("13800000001", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
		// the row's photo is the user's 16x16 image from the server, in place of the 64x64 placeholder
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView img = (ImageView) row.findViewById(R.id.img1);
				return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 16;
			}
		});
		assertTrue(volleyThreads() <= queues); // row photos load through the app's one request queue
		// the row, reused for 张敏 who has no photo, shows her name and the placeholder
		list.getAdapter().getView(1, row, list);
		assertEquals("张敏", ((TextView) row.findViewById(R.id.rtv)).getText().toString());
		assertEquals(64, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img1)).getDrawable()).getBitmap().getWidth());
		// a search that finds nobody says so and leaves the results as they were
		((EditText) search.findViewById(R.id.et)).setText("赵钱");
		search.findViewById(R.id.btn).performClick();
		waitFor(() -> "没有找到相关人员".equals(ShadowToast.getTextOfLatestToast()));
		// The failed search leaves the adapter from the previous search in place, so the count is
		// still 2.
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is 张敏, the second match for 张.
		Activity info = tapRow(list, 1, NewPersonalInfoActivity.class);
		String[] shown = { "张敏", "女", "市场部", "13800000005", "10005", "zhangmin@example.com" };
		int[] ids = { R.id.name, R.id.sex, R.id.section, R.id.tel, R.id.qq, R.id.email };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(info, ids[i]));
		assertWatermarks(info, "张敏");
		assertEquals("tel:13800000005", dial(info.findViewById(R.id.dh1), "13800000005").getDataString());
	}
}
