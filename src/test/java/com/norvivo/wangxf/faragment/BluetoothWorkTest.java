/*
 * Tests the check-in tab of the main screen under Robolectric with a shadow Bluetooth adapter.
 * Fake iBeacon advertisements are fed straight to the scan callback the app registers. The tests
 * check the place shown for a matched beacon, check-in and check-out, the scan period after a
 * refresh, and behaviour without Bluetooth. They also cover a stopped server, where a failed
 * check-in is saved to the local offline table only when sign-in was remembered.
 */
package com.norvivo.wangxf.faragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvivo.stubserver.StubServer;
import com.norvivo.wangxf.MainActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.ServerTestBase;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.utils.FileUtils;
import com.norvivo.wangxf.utils.SqliteUtil;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BluetoothWorkTest extends ServerTestBase {
	static final String HALL = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	/** An iBeacon advertisement: flags, then Apple's manufacturer data with uuid, major 1, minor 2, tx -59. */
	public static byte[] beacon(String uuid) {
		byte[] r = new byte[30];
		// Nine fixed header bytes. The UUID follows at bytes 9–24, major at 25–26, minor at 27–28
		// and tx at 29.
		byte[] head = { 2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15 };
		System.arraycopy(head, 0, r, 0, head.length);
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 16; i++)
			r[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// Only the low bytes are set, so major and minor read big-endian as 1 and 2.
		r[26] = 1;
		r[28] = 2;
		r[29] = (byte) -59;
		return r;
	}

	private MainActivity main;

	private TextView text(int id) {
		return (TextView) main.findViewById(id);
	}

	/** Signs in, opens the 考勤 tab and waits for the beacon list and the scan. */
	private void openTab(boolean remember) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", remember)).setup().get();
		main.findViewById(R.id.checklayout).performClick();
		scanning();
	}

	private static void scanning() throws Exception {
		// The tab has started scanning once the shadow adapter holds at least one LE scan
		// callback.
		waitFor(() -> !shadowOf(MainActivity.mBluetoothAdapter).getLeScanCallbacks().isEmpty());
	}

	/** Delivers an advertisement to the app's scan callback, once it scans. */
	private void scan(String address, String uuid) throws Exception {
		scanning();
		BluetoothAdapter adapter = MainActivity.mBluetoothAdapter;
		shadowOf(adapter).getLeScanCallbacks().iterator().next()
				.onLeScan(adapter.getRemoteDevice(address), -59, beacon(uuid.toLowerCase()));
	}

	/** Presses 签到 and confirms in the countdown dialog. */
	private void clock() {
		main.findViewById(R.id.bt_qiandao).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}

	private void waitText(int id, String pattern) throws Exception {
		waitFor(() -> text(id).getText().toString().matches(pattern));
	}

	@Test
	public void matchedBeaconShowsPlaceThenChecksInAndOut() throws Exception {
		openTab(true);
		// An unlisted beacon leaves the searching text unchanged, while the downloaded list is
		// already cached in the BlueInfo file.
		scan("00:11:22:33:AA:BC", "11111111-2222-3333-4444-555555555555");
		assertEquals("正在搜索蓝牙...", text(R.id.tv_bluetooth).getText().toString());
		assertTrue(FileUtils.load("BlueInfo").contains(HALL));
		scan("00:11:22:33:AA:BB", HALL);
		assertEquals("位置:总部一楼大厅", text(R.id.tv_bluetooth).getText().toString());
		waitText(R.id.tv_qiandao_end, "签退时间："); // isclock: not clocked today
		assertEquals("签到时间：", text(R.id.tv_qiandao_start).getText().toString());
		// The first confirmed press checks in and the second checks out, each filling its own time
		// label.
		clock();
		waitText(R.id.tv_qiandao_start, "签到时间：\\d\\d:\\d\\d:\\d\\d");
		assertEquals("签退时间：", text(R.id.tv_qiandao_end).getText().toString());
		clock();
		waitText(R.id.tv_qiandao_end, "签退时间：\\d\\d:\\d\\d:\\d\\d");
		String times = text(R.id.tv_qiandao_start).getText() + " " + text(R.id.tv_qiandao_end).getText();
		// Switching tabs and back reloads the tab. After the same beacon is seen, today's times
		// come back and the button is disabled.
		main.findViewById(R.id.main).performClick();
		main.findViewById(R.id.checklayout).performClick();
		scan("00:11:22:33:AA:BB", HALL);
		waitFor(() -> !main.findViewById(R.id.bt_qiandao).isEnabled()); // isclock: clocked out today
		assertEquals(times, text(R.id.tv_qiandao_start).getText() + " " + text(R.id.tv_qiandao_end).getText());
	}

	@Test
	public void aRefreshedScanRunsItsWholePeriod() throws Exception {
		openTab(true);
		BluetoothAdapter adapter = MainActivity.mBluetoothAdapter;
		// Twenty minutes pass first, so the refreshed scan starts long after the first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		// Deleting the cached list makes its return a sign that the refresh reached the server
		// again.
		new File(new File(Environment.getExternalStorageDirectory(), "ioms"), "BlueInfo").delete();
		main.findViewById(R.id.update_bluetooth).performClick();
		waitFor(() -> FileUtils.load("BlueInfo") != null); // the list came again and the scan restarted
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		// Eleven minutes after the refresh the scan still runs, and after another twenty it has
		// stopped.
		assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void withNoListAndNoServerTheTabAsksOnlyOnce() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
		// The server is down while the tab opens, so the list request fails, and it is brought
		// back only after scanning has begun.
		stopServer();
		main.findViewById(R.id.checklayout).performClick();
		scanning();
		restartServer();
		// About half a second of main-thread time and real time passes, and no recorded request
		// may ask for the list.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		for (String target : server.requests)
			assertFalse(target, target.contains("blueInfo"));
	}

	@Test
	public void checkInAfterAFailedClockQueryStillAnswers() throws Exception {
		openTab(true);
		stopServer();
		scan("00:11:22:33:AA:BB", HALL);
		// With the server stopped, the place shows with the "(离线)" suffix.
		waitText(R.id.tv_bluetooth, "位置:总部一楼大厅\\(离线\\)");
		restartServer();
		clock();
		// After the server returns, the check-in still completes and the button shows again.
		waitFor(() -> main.findViewById(R.id.bt_qiandao).getVisibility() == View.VISIBLE);
	}

	@Test
	public void withoutBluetoothTheTabOpensAndSaysSo() throws Exception {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
		main.findViewById(R.id.checklayout).performClick();
		// The list still loads without Bluetooth; idling then lets the posted toast appear.
		waitFor(() -> FileUtils.load("BlueInfo") != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.error_bluetooth_not_supported), ShadowToast.getTextOfLatestToast());
	}

	/** The app's server is down but the web is reachable (a second stand-in as the proxy). */
	private List<LixianBean> clockWhileServerDown(boolean remember, String toast) throws Exception {
		openTab(remember);
		stopServer();
		int port;
		// Port 0 picks a free port, and the socket closes so that the stub server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		StubServer web = StubServer.start(port);
		String proxy = System.getProperty("http.proxyPort");
		// HTTP requests are routed through the stub by way of the proxy port, and the previous
		// value is restored in finally.
		System.setProperty("http.proxyPort", "" + port);
		try {
			scan("00:11:22:33:AA:BB", HALL);
			waitText(R.id.tv_bluetooth, "位置:总部一楼大厅\\(离线\\)");
			clock();
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", proxy);
			web.stop();
		}
		// Opens the offline attendance database with the table mapped to LixianBean to read what
		// the failed check-in stored.
		SqliteUtil db = new SqliteUtil(main, "blelixian.db", 2);
		db.setTables("kaoqin", LixianBean.class, null);
		return db.getRows("kaoqin", "");
	}

	@Test
	public void failedCheckInIsSavedOfflineWithNetworkTimeWhenRemembered() throws Exception {
		List<LixianBean> rows = clockWhileServerDown(true, "保存离线记录成功");
		assertEquals(1, rows.size());
		assertEquals("zhangwei", rows.get(0).getName());
		assertEquals("总部一楼大厅", rows.get(0).getUuidName());
		// The stored time must have the full "yyyy-MM-dd HH:mm:ss" form.
		assertTrue(rows.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void failedCheckInIsRefusedOfflineWhenNotRemembered() throws Exception {
		assertTrue(clockWhileServerDown(false, "保存失败：选择自动登录才能保存离线考勤！").isEmpty());
	}
}
