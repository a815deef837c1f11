/*
 * Lets the user edit a phone number and save it to the server. onCreate reads the current number
 * from the launching intent's "phone" extra and puts it in the text field. The button sends the
 * typed number, the stored user id and the login name to the updateUserInfo endpoint. A status "1"
 * reply saves the number to preferences under "phoneNumber" and finishes with result code 2. Any
 * other reply only shows the server message.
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

public class NewPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton menu;
	private View left_back;// 左边返回按钮
	private TextView title;// 中间标题
	private ImageView icon;
	
	private EditText et;
	private Button btn;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView and init because init copies it into the field; it may be
		// null if the caller passed no "phone" extra.
		phone = getIntent().getStringExtra("phone");
		setContentView(R.layout.new_phone);
		init();
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		// Only back and btn get this listener, so onClick handles just those two ids.
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("电话");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		et = (EditText) findViewById(R.id.et);
		et.setText(phone);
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
			// Shadows the field: this is the number typed now, and it is final so the callback can
			// store it and return it.
			final String phone = et.getText().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userInfoId", Constant.userId);
			map.put("loginName", Constant.userName);
			map.put("phoneNumber", phone);
			String url = Constant.url + "updateUserInfo"+ Constant.getParamsMap(map);
			new GetNetVolley(this, url, true, false, null,
					new GetCommentListener() {
						@Override
						public void onGetCommentFail(VolleyError error) {
							// A failed request leaves the screen open, so the user can send again.
							Toast.makeText(NewPhoneActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onGetComment(JSONObject response) {
							Gson gson = new Gson();
							BaseBean d = gson.fromJson(response.toString(),BaseBean.class);
							// Only status "1" updates the stored copy and closes the screen;
							// otherwise the server message is shown and the user can keep editing.
							if(d.getStatus().equals("1")){
								Constant.writePreferences(getApplicationContext(), "phoneNumber", phone);
								Toast.makeText(NewPhoneActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
								// The caller receives result code 2 and the "phone" extra in
								// onActivityResult.
								setResult(2, new Intent().putExtra("phone", phone));
								finish();
							}else{
								Toast.makeText(NewPhoneActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		}
	}

}
