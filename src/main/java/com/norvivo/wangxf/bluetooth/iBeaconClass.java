package com.norvivo.wangxf.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Reads an Apple iBeacon frame out of a BLE advertisement.
 */
public class iBeaconClass {

	public static class iBeacon {
		public String name;
		public int major;
		public int minor;
		/** "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx" in lower-case hex. */
		public String proximityUuid;
		public String bluetoothAddress;
		/** Signed power at 1 m, in dBm. */
		public int txPower;
		public int rssi;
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
				beacon.major = ((scanRecord[p + 16] & 0xff) << 8) | (scanRecord[p + 17] & 0xff);
				beacon.minor = ((scanRecord[p + 18] & 0xff) << 8) | (scanRecord[p + 19] & 0xff);
				beacon.txPower = scanRecord[p + 20];
				beacon.rssi = rssi;
				if (device != null) {
					beacon.bluetoothAddress = device.getAddress();
					try {
						beacon.name = device.getName();
					} catch (SecurityException e) {
						// Newer systems give the name only with BLUETOOTH_CONNECT; it stays null.
					}
				}
				return beacon;
			}
			i += len + 1;
		}
		return null;
	}
}
