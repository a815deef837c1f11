/*
 * Lets the user change their mail address. The edit field starts with the address passed in the
 * launching intent. The submit button sends the typed text to the server's updateUserInfo
 * endpoint, together with the stored user id and login name. On status "1" the address is saved to
 * preferences and returned to the caller before the screen closes; on any other status the
 * server's message is shown. The back button finishes without setting a result.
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
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.BaseBean;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;

import java.util.HashMap;

import org.json.JSONObject;

public class NewEmailActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton menu;
	private ImageView icon;
	private TextView title;
	private ImageButton left_back;
	private EditText et;
	private Button btn;
	/**
	 * Address read from the launching intent under "email"; it is only used to pre-fill the edit
	 * field.
	 */
	private String email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init() runs, because init() copies it into the edit field.
		email = this.getIntent().getStringExtra("email");
		setContentView(R.layout.new_email);
		
		init();
	}
	
	
	private void init(){
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(ImageButton.GONE);
		
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(ImageButton.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("Email");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(ImageView.GONE);
		
		et = (EditText) findViewById(R.id.et);
		et.setText(email);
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
			// This local hides the field of the same name, so the callback saves and returns the
			// text typed at click time, not the address the screen opened with; it is final so the
			// anonymous listener can capture it.
			final	String email = et.getText().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userInfoId", Constant.userId);
			map.put("loginName", Constant.userName);
			map.put("mail", email);
			// Every parameter, the mail included, goes into the query string; the body argument
			// passed below is null.
			String url = Constant.url + "updateUserInfo"+Constant.getParamsMap(map);
			new GetNetVolley(NewEmailActivity.this, url, true, false, null, new GetCommentListener() {
				
				@Override
				public void onGetComment(JSONObject response) {
					Gson gson = new Gson();
					BaseBean d = gson.fromJson(response.toString(), BaseBean.class);
					if (d.getStatus().equals("1")) {
						Constant.writePreferences(getApplicationContext(), "email", email);
						Toast.makeText(NewEmailActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
						// Hands the new address back under "email" with result code 4 to whichever
						// activity started this one for a result.
						setResult(4,new Intent().putExtra("email", email));
						finish();
					}else {
						Toast.makeText(NewEmailActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onGetCommentFail(VolleyError error) {
					Toast.makeText(NewEmailActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				}
			});
			break;
			
		}
	}

}
