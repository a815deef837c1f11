/*
 * Checks MainActivity's five bottom tabs, its left drawer and the exit menu that the back key
 * opens. shown applies pending fragment transactions and then lists the fragments in id_fragment
 * that are not hidden. assertTab checks the title, checks that only the chosen tab's label has the
 * blue_font color and checks that exactly one fragment of the expected class is visible. press
 * sends a key down and then a key up, as a real key press does.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.activity.NewAddressListActivity;
import com.norvivo.wangxf.activity.NewNoticeListActivity;
import com.norvivo.wangxf.activity.NewPersonalCenterActivity;
import com.norvivo.wangxf.faragment.BluetoothWorkFragment;
import com.norvivo.wangxf.faragment.NewMainFragment;
import com.norvivo.wangxf.faragment.NewMineFragment;
import com.norvivo.wangxf.faragment.NewModuleFragment;
import com.norvivo.wangxf.faragment.NewWalletFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ServerTestBase {

	private MainActivity open() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
	}

	private static List<Fragment> shown(MainActivity a) {
		// Tab clicks commit transactions that run later, so they are applied here before the
		// fragments are read.
		a.getSupportFragmentManager().executePendingTransactions();
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.getId() == R.id.id_fragment && !f.isHidden()) shown.add(f);
		return shown;
	}

	private static void assertTab(MainActivity a, String title, int tab, Class<?> fragment) {
		assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
		int[] labels = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5 };
		int blue = a.getResources().getColor(R.color.blue_font);
		for (int i = 0; i < 5; i++)
			assertEquals("tab " + (i + 1), i + 1 == tab, ((TextView) a.findViewById(labels[i])).getCurrentTextColor() == blue);
		List<Fragment> shown = shown(a);
		assertEquals(1, shown.size());
		assertEquals(fragment, shown.get(0).getClass());
	}

	private static void press(MainActivity a, int key) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void tabsShowExactlyOneFragmentWithTitleAndHighlight() throws Exception {
		MainActivity a = open();
		assertTab(a, "首页", 1, NewMainFragment.class);
		a.findViewById(R.id.module).performClick();
		assertTab(a, "模块", 2, NewModuleFragment.class);
		a.findViewById(R.id.wallet).performClick();
		assertTab(a, "钱包", 3, NewWalletFragment.class);
		// The wallet tab opens a dialog, which is closed before going on to the next tab.
		ShadowDialog.getLatestDialog().dismiss();
		a.findViewById(R.id.mine).performClick();
		assertTab(a, "我的", 4, NewMineFragment.class);
		a.findViewById(R.id.checklayout).performClick();
		assertTab(a, "考勤", 5, BluetoothWorkFragment.class);
		a.findViewById(R.id.main).performClick();
		assertTab(a, "首页", 1, NewMainFragment.class);
		// After six tab switches only five fragments are in the container, so going back to the
		// home tab reuses its fragment and adds no new one.
		int added = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.getId() == R.id.id_fragment) added++;
		assertEquals(5, added);
	}

	@Test
	public void drawerRowsMenuKeyAndAvatar() throws Exception {
		MainActivity a = open();
		DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		View left = a.findViewById(R.id.left_drawer);
		assertFalse(drawer.isDrawerVisible(left));
		press(a, KeyEvent.KEYCODE_MENU);
		// computeScroll moves the drawer's slide along on each check, and isDrawerOpen turns true
		// only once the drawer has settled.
		waitFor(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(left);
		});
		ListView rows = (ListView) a.findViewById(R.id.left_list);
		String[] titles = { "我的钱包", "通讯录", "通知公告" };
		int[] icons = { R.drawable.new_nav_g, R.drawable.new_nav_c, R.drawable.new_nav_a };
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv)).getText().toString());
			// The icons are compared by the resource each drawable was made from.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		}
		// A null view is passed, so the click handler must choose by position: 2 is 通知公告, 1 is
		// 通讯录.
		rows.performItemClick(null, 2, 0);
		assertEquals(NewNoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
		rows.performItemClick(null, 1, 0);
		assertEquals(NewAddressListActivity.class.getName(), nextStarted().getComponent().getClassName());
		// icon_right is the avatar, which opens the personal center.
		a.findViewById(R.id.icon_right).performClick();
		assertEquals(NewPersonalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backKeyOffersThreeExitChoices() throws Exception {
		MainActivity a = open();
		press(a, KeyEvent.KEYCODE_BACK);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = d.getListView();
		assertEquals(3, items.getAdapter().getCount());
		assertEquals("直接退出", items.getAdapter().getItem(0));
		assertEquals("退出并关闭蓝牙", items.getAdapter().getItem(1));
		assertEquals("取消退出", items.getAdapter().getItem(2));
		// Item 2, 取消退出, closes the menu and keeps the activity.
		shadowOf(items).performItemClick(2);
		assertFalse(a.isFinishing());
		press(a, KeyEvent.KEYCODE_BACK);
		items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Item 1 finishes the activity and also turns Bluetooth off on the static adapter.
		shadowOf(items).performItemClick(1);
		assertTrue(a.isFinishing());
		assertFalse(MainActivity.mBluetoothAdapter.isEnabled());
	}
}
