/*
 * Drives the status list screen against the test server through its pull-to-refresh list. The test
 * waits for the first page, pulls up to append the next page and pulls down to reload only the
 * first page. It then pulls up again and taps a row to check which detail screen and record id it
 * launches.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvivo.wangxf.activity.NewCompanyStatusDetail;
import com.norvivo.wangxf.activity.NewMoreStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreStatusTest extends ServerTestBase {

	@Test
	public void pullUpAppendsNextPagePullDownReloadsFirstAndRowOpensDetail() throws Exception {
		NewMoreStatusActivity a = Robolectric.buildActivity(NewMoreStatusActivity.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		final ListView list = pull.getRefreshableView();
		assertEquals(Mode.BOTH, pull.getMode());
		// The activity loads the first page while it is set up, so the test only waits. Ten is the
		// size of that first page.
		waitFor(() -> rows(list) == 10);
		assertEquals("中秋节放假通知", title(list, 0));
		pull(pull, Mode.PULL_FROM_END);
		// Ten rows plus four gives 14. Row 0 keeps its title, which shows the second page was
		// appended after the first rather than replacing it.
		waitFor(() -> rows(list) == 14);
		assertEquals("中秋节放假通知", title(list, 0));
		assertEquals("新员工培训", title(list, 10));
		pull(pull, Mode.PULL_FROM_START);
		// A pull down replaces the list with the first page, so the count drops back to 10 instead
		// of growing.
		waitFor(() -> rows(list) == 10);
		pull(pull, Mode.PULL_FROM_END);
		waitFor(() -> rows(list) == 14);
		// Adapter positions include header views, so data row 1 is shifted by the header count.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(NewCompanyStatusDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("13", detail.getStringExtra("dynamicId"));
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int row) {
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(R.id.title)).getText().toString();
	}
}
