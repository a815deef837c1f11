/*
 * Checks the home tab of MainActivity once the server's data has arrived: the latest notice, the
 * first ten updates, the shortcut clicks, the image carousel and its dots. open signs in and
 * builds MainActivity, takes the home fragment's view and waits until the update list has an
 * adapter, the notice line no longer shows 暂无通知 and the pager has an adapter. text, pager and
 * started then read views or follow clicks within that view. The last test has no assertions and
 * passes unless the replies that arrive after the activity is destroyed throw.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.activity.NewAddressListActivity;
import com.norvivo.wangxf.activity.NewCompanyStatusDetail;
import com.norvivo.wangxf.activity.NewCompanySystemActivity;
import com.norvivo.wangxf.activity.NewMoreStatusActivity;
import com.norvivo.wangxf.activity.NewNoticeListActivity;
import com.norvivo.wangxf.activity.NewTimeActivity;
import com.norvivo.wangxf.faragment.NewMainFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends ServerTestBase {

	private MainActivity main;
	private View home;

	private void open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
		// The home fragment is the one in id_fragment right after start, since tab 1 is shown
		// first.
		home = ((NewMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_fragment)).getView();
		// All three parts are loaded from the server separately, so the test waits for each of
		// them.
		waitFor(() -> ((ListView) home.findViewById(R.id.listview)).getAdapter() != null
				&& !"暂无通知".equals(text(R.id.t2)) && pager().getAdapter() != null);
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private ViewPager pager() {
		return (ViewPager) home.findViewById(R.id.viewPager);
	}

	private String started(int id) throws Exception {
		home.findViewById(id).performClick();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void homeShowsLatestNoticeAndFirstTenUpdatesAndItsShortcuts() throws Exception {
		open();
		assertEquals("国庆节放假通知", text(R.id.t2));
		ListView list = (ListView) home.findViewById(R.id.listview);
		// Exactly 10 rows are shown.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中秋节放假通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("行政部", ((TextView) row.findViewById(R.id.tv)).getText().toString());
		// Row 0's view is passed with position 1 and id 1; the expected dynamicId 13 (row 0's
		// 中秋节放假通知 is update 14) shows that the detail is chosen by position or id, not by the
		// view.
		list.performItemClick(row, 1, 1);
		Intent detail = nextStarted();
		assertEquals(NewCompanyStatusDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("13", detail.getStringExtra("dynamicId"));
		assertEquals(NewMoreStatusActivity.class.getName(), started(R.id.more));
		assertEquals(NewNoticeListActivity.class.getName(), started(R.id.rlout));
		assertEquals(NewAddressListActivity.class.getName(), started(R.id.img02));
		assertEquals(NewTimeActivity.class.getName(), started(R.id.img03));
		assertEquals(NewCompanySystemActivity.class.getName(), started(R.id.img04));
		// img01 starts no activity; it switches the main screen to the wallet tab.
		home.findViewById(R.id.img01).performClick();
		assertEquals("钱包", ((TextView) main.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void carouselPadsThreeServerImagesAndAdvancesWithItsDots() throws Exception {
		open();
		final ViewPager pager = pager();
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.layout_viewpager_indicator);
		// [last, 1, 2, 3, first]: starts on the first real image
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(1, pager.getCurrentItem());
		assertDot(dots, 0);
		// a swipe back onto the padded copy of the last image, then two automatic advances
		pager.setCurrentItem(0, false);
		assertDot(dots, 2);
		// Each 5000 ms of idle time gives one advance. The positions fit a move from a padded copy
		// to its real page before each step: from 0 to 3 and then to 4, the copy of the first
		// image (dot 0); from 4 to 1 and then to 2 (dot 1).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(4, pager.getCurrentItem());
		assertDot(dots, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, pager.getCurrentItem());
		assertDot(dots, 1);
		// every page shows its image from the server
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (!(((ImageView) pager.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) return false;
			// Five children means all pages, including the padded copies, were created and hold a
			// server bitmap.
			return pager.getChildCount() == 5;
		});
	}

	@Test
	public void leavingBeforeTheHomeRepliesArriveIsQuiet() throws Exception {
		Intent main = signIn("zhangwei", "123456", true);
		// The activity goes through its whole lifecycle inside this block, before the requests it
		// started can get their replies.
		synchronized (server) { // a slow server: it answers once the screen is gone
			Robolectric.buildActivity(MainActivity.class, main).setup().pause().stop().destroy();
		}
		// About 100 rounds of 10 ms main-looper time plus 10 ms of real sleep let the late replies
		// come in and their callbacks run on the main thread.
		for (int i = 0; i < 100; i++) { // the replies for the gone home tab arrive
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	private static void assertDot(LinearLayout dots, int selected) {
		// Each dot is compared by the drawable resource it was made from: icon_point_pre for the
		// selected index, icon_point for all the others.
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i).findViewById(R.id.image_indicator);
			assertEquals("dot " + i, i == selected ? R.drawable.icon_point_pre : R.drawable.icon_point,
					shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}
}
