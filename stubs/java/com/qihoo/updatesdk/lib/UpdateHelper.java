package com.qihoo.updatesdk.lib;

import android.util.Log;

/**
 * Stand-in for the Qihoo app-store update SDK (not served). There is no store to ask, so every
 * check, automatic or manual, answers that there is no update and logs that answer.
 */
public class UpdateHelper {
	private static final UpdateHelper INSTANCE = new UpdateHelper();

	public static UpdateHelper getInstance() {
		return INSTANCE;
	}

	public void autoUpdate(String packageName) {
		check(packageName, "auto");
	}

	public void manualUpdate(String packageName) {
		check(packageName, "manual");
	}

	private void check(String packageName, String mode) {
		Log.i("UpdateHelper", mode + " update check for " + packageName + ": no update");
	}
}
