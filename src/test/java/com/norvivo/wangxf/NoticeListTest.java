/*
 * Checks the notice list screen: paging by pull-up, recovery after a failed pull, and read marks
 * that outlive the screen. Helpers count data rows without headers and footers. They render a
 * fresh row view through the adapter, so they work even when the list has not laid out children.
 * They tell read from unread by the resource the mark drawable was created from.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvivo.wangxf.activity.NewNoticeListActivity;
import com.norvivo.wangxf.model.ModelNotice;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeListTest extends ServerTestBase {

	private static ListView open(int rows) throws Exception {
		NewNoticeListActivity a = Robolectric.buildActivity(NewNoticeListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Returns only once exactly `rows` data rows are present, so callers know the first load
		// has finished.
		waitFor(() -> count(list) == rows);
		return list;
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.noticeLContent)).getText().toString();
	}

	private static int mark(ListView list, int i) {
		// Comparing the source resource id tells the read and unread images apart without
		// comparing bitmaps.
		return shadowOf(((ImageView) row(list, i).findViewById(R.id.noticeReadImg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pullUpAppendsTheNextPage() throws Exception {
		NewNoticeListActivity a = Robolectric.buildActivity(NewNoticeListActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		final ListView list = pull.getRefreshableView();
		// Only pull-up is enabled on this screen, unlike the status list, which allows both
		// directions.
		assertEquals(Mode.PULL_FROM_END, pull.getMode());
		waitFor(() -> count(list) == 10);
		assertEquals("国庆节放假通知", text(list, 0));
		assertEquals("2024-09-25 09:00", ((TextView) row(list, 0).findViewById(R.id.noticeLTime)).getText().toString());
		// a pull that fails ends its refresh and shows the error; the next pull asks for that page again
		stopServer();
		// Marking the view refreshing before the pull lets the wait below see the failed request
		// end that refresh.
		pull.setRefreshing();
		pull(pull, Mode.PULL_FROM_END);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.errorLayout).getVisibility());
		restartServer();
		pull(pull, Mode.PULL_FROM_END);
		// 13 rows means the retried second page of three rows was appended exactly once. The first
		// page stays in front.
		waitFor(() -> count(list) == 13);
		assertEquals("国庆节放假通知", text(list, 0));
		assertEquals("一月工资已发放", text(list, 12));
	}

	@Test
	public void tappedNoticeIsMarkedReadAndStaysReadWhenListedAgain() throws Exception {
		ListView list = open(10);
		assertEquals(R.drawable.notice_read_no, mark(list, 1));
		// The same notice is tapped twice, and the store must still hold a single record for it.
		for (int tap = 0; tap < 2; tap++)
			list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 1);
		assertEquals(R.drawable.notice_read_yes, mark(list, 1));
		assertEquals(1, FinalDb.create(RuntimeEnvironment.getApplication()).findAll(ModelNotice.class).size());
		// A new activity reads the marks back from the store. Only the tapped row, index 1, shows
		// as read.
		list = open(10);
		assertEquals("中秋节值班安排", text(list, 1));
		assertEquals(R.drawable.notice_read_yes, mark(list, 1));
		assertEquals(R.drawable.notice_read_no, mark(list, 0));
		assertEquals(R.drawable.notice_read_no, mark(list, 2));
	}
}
