/*
 * Checks iBeaconClass.fromScanData against records built by BluetoothWorkTest.beacon. A valid
 * record yields the proximity UUID and the device address. A record with another maker's data, a
 * non-iBeacon frame, one truncated before the UUID ends, or flags alone yields null.
 */
package com.norvivo.wangxf.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;

import com.norvivo.wangxf.faragment.BluetoothWorkTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IBeaconParseTest {
	static final String UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";

	@Test
	public void readsUuidAndDevice() {
		// Extending to 62 bytes adds zeros after the 30-byte advertisement.
		byte[] record = Arrays.copyOf(BluetoothWorkTest.beacon(UUID), 62); // scan records come zero-padded
		iBeaconClass.iBeacon b = iBeaconClass.fromScanData(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB"), -70, record);
		assertEquals(UUID, b.proximityUuid);
		assertEquals("00:11:22:33:AA:BB", b.bluetoothAddress);
	}

	@Test
	public void otherAdvertisementsAreNoBeacon() {
		byte[] other = BluetoothWorkTest.beacon(UUID);
		other[5] = 0x59; // another maker's data
		assertNull(iBeaconClass.fromScanData(null, -70, other));
		byte[] notIBeacon = BluetoothWorkTest.beacon(UUID);
		notIBeacon[7] = 0x03; // Apple, but not the iBeacon frame
		assertNull(iBeaconClass.fromScanData(null, -70, notIBeacon));
		// Twenty bytes stop inside the UUID, which spans bytes 9 to 24.
		assertNull(iBeaconClass.fromScanData(null, -70, Arrays.copyOf(BluetoothWorkTest.beacon(UUID), 20)));
		assertNull(iBeaconClass.fromScanData(null, -70, new byte[] { 2, 1, 6 }));
	}
}
