/*
 * Changes the user's password from three fields: the current password, the new one, and the new
 * one repeated. The fields are checked locally before anything is sent. The request goes to
 * updateUserInfo, with the user id and login name in the URL and both passwords in a JSON body. On
 * status "1" the stored password preference is blanked, the login screen is started and this
 * screen closes; on any other status the server's message is shown.
 */
package com.norvivo.wangxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.NewLoginActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.BaseBean;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;

import java.util.HashMap;

import org.json.JSONObject;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton menu;
	private ImageView icon;
	private TextView title;
	private ImageButton left_back;
	private EditText et1;
	private EditText et2;
	private EditText et3;
	private Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password);
		init();
	}
	
	private void init(){
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(ImageButton.GONE);
		
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(ImageButton.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("修改密码");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(ImageView.GONE);
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		et3 = (EditText) findViewById(R.id.et3);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn:
			// Each field is trimmed, so leading or trailing spaces are not part of the password,
			// and a field of only spaces counts as empty.
			String pass1= et1.getText().toString().trim();
			String pass2=et2.getText().toString().trim();
			String pass3=et3.getText().toString().trim();
			// The checks run in order and each `break` leaves the switch without sending; for
			// example, a new password "abc" with a repeat of "abd" stops at the mismatch. An empty
			// repeat is caught by the equality check, because the new password is known to be
			// non-empty by then.
			if (pass1.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (pass2.equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!pass3.equals(pass2)) {
				Toast.makeText(this, "输入密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userInfoId", Constant.userId);
			map.put("loginName", Constant.userName);
			HashMap<String, String> passwords = new HashMap<String, String>();
			passwords.put("oldPassWord", pass1);
			passwords.put("newPassWord", pass2);
			String url = Constant.url + "updateUserInfo"+Constant.getParamsMap(map);
			// The passwords go in the posted body, not in the URL
			new GetNetVolley(NewPasswordActivity.this, url, true, false, new JSONObject(passwords), new GetCommentListener() {
				
				@Override
				public void onGetComment(JSONObject response) {
					Gson gson = new Gson();
					BaseBean d = gson.fromJson(response.toString(), BaseBean.class);
					if (d.getStatus().equals("1")) {
						// Blanks the saved password so the old one is no longer kept, then sends
						// the user to log in again.
						Constant.writePreferences(getApplicationContext(), "password", "");
						Toast.makeText(NewPasswordActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent(NewPasswordActivity.this, NewLoginActivity.class);
				        startActivity(intent);
						finish();
					}else {
						Toast.makeText(NewPasswordActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onGetCommentFail(VolleyError error) {
					Toast.makeText(NewPasswordActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				}
			});
			break;
			
		}
	}

}
