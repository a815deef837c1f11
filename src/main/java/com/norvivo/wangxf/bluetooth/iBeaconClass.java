package com.norvivo.wangxf.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Reads an Apple iBeacon frame out of a BLE advertisement.
 */
public class iBeaconClass {

	public static class iBeacon {
		/** "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx" in lower-case hex. */
		public String proximityUuid;
		public String bluetoothAddress;
	}

	/**
	 * Walks the advertisement's AD structures and returns the beacon of the first manufacturer
	 * data block that holds Apple's company id (0x004C) followed by 0x02 0x15; null when there is
	 * none.
	 */
	public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (scanRecord == null) {
			return null;
		}
		int i = 0;
		while (i < scanRecord.length) {
			int len = scanRecord[i] & 0xff;
			if (len == 0 || i + len >= scanRecord.length) {
				break;
			}
			int type = scanRecord[i + 1] & 0xff;
			// Type, company id (2), prefix (2), uuid (16), major (2), minor (2), tx power (1).
			if (type == 0xff && len >= 26
					&& (scanRecord[i + 2] & 0xff) == 0x4c && scanRecord[i + 3] == 0x00
					&& scanRecord[i + 4] == 0x02 && (scanRecord[i + 5] & 0xff) == 0x15) {
				int p = i + 6;
				iBeacon beacon = new iBeacon();
				StringBuilder uuid = new StringBuilder();
				for (int k = 0; k < 16; k++) {
					if (k == 4 || k == 6 || k == 8 || k == 10) {
						uuid.append('-');
					}
					uuid.append(String.format("%02x", scanRecord[p + k] & 0xff));
				}
				beacon.proximityUuid = uuid.toString();
				if (device != null) {
					beacon.bluetoothAddress = device.getAddress();
				}
				return beacon;
			}
			i += len + 1;
		}
		return null;
	}
}
