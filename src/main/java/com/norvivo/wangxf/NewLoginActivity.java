/*
 * Reads the login name and password from the form and hands them to LoginManager as a manual
 * login. The remember box becomes flag 1 or 0, and the loading dialog comes from BaseActivity.
 */
package com.norvivo.wangxf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.norvivo.manager.LoginManager;

/**
 * Login screen: login name, password and the remember box (automatic login at the next start).
 */
public class NewLoginActivity extends BaseActivity {
	private EditText user;
	private EditText mm;
	private CheckBox remember;
	private Button login_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		user = (EditText) findViewById(R.id.user);
		mm = (EditText) findViewById(R.id.mm);
		remember = (CheckBox) findViewById(R.id.remember);
		login_bt = (Button) findViewById(R.id.login_bt);
		login_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed; the password is sent exactly as typed, so spaces in it
				// count.
				String name = user.getText().toString().trim();
				String pwd = mm.getText().toString();
				if (name.length() == 0 || pwd.length() == 0) {
					Toast.makeText(NewLoginActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// isAuto is false, so a refused login leaves this screen open with a toast.
				LoginManager.login(name, pwd, NewLoginActivity.this, remember.isChecked() ? 1 : 0, false, loadingDialog);
			}
		});
	}
}
