package com.norvivo.wangxf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norvivo.wangxf.utils.LoadingDialog;
import com.norvivo.wangxf.utils.NewPreferences;

/**
 * Base of every screen. It holds a loading dialog and, after a start without a login in this
 * process, takes the session's login name, user and id from the stored login.
 */
public class BaseActivity extends FragmentActivity {
	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		if (Constant.userName == null) {
			Constant.userName = Constant.readPreferences(getApplicationContext(), NewPreferences.LOGINNAME, null);
		}
		if (Constant.user == null && Constant.userName != null) {
			Constant.user = new Constant.User(Constant.userName);
		}
		if (Constant.userId == null) {
			Constant.userId = Constant.readPreferences(getApplicationContext(), NewPreferences.USERINFOID, null);
		}
	}
}
