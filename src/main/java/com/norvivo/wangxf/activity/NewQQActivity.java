/*
 * Lets the user edit a QQ number and save it to the server. It mirrors the phone editor: the "qq"
 * extra fills the field, and the button sends it with the user id and login name to
 * updateUserInfo. A status "1" reply writes the number to preferences under "qq", shows the server
 * message and finishes with result code 3. Any other reply shows only the message.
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

public class NewQQActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton menu;
	private View left_back;// 左边返回按钮
	private TextView title;// 中间标题
	private ImageView icon;
	
	private EditText et;
	private Button btn;
	private String qq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init so the field can be filled; it may be null when no "qq" extra was
		// passed.
		qq = getIntent().getStringExtra("qq");
		setContentView(R.layout.new_qq);
		init();
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		// The back button and btn are the only views given this listener, so onClick needs no
		// other cases.
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("QQ");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		et = (EditText) findViewById(R.id.et);
		et.setText(qq);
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
			// The current text, not the value passed in; it is final because the response callback
			// saves it and returns it.
			final String qq = et.getText().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userInfoId", Constant.userId);
			map.put("loginName", Constant.userName);
			map.put("qq", qq);
			String url = Constant.url + "updateUserInfo"+ Constant.getParamsMap(map);
			new GetNetVolley(this, url, true, false, null,
					new GetCommentListener() {
						@Override
						public void onGetCommentFail(VolleyError error) {
							// The screen stays open on a network error, so the user can send
							// again.
							Toast.makeText(NewQQActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onGetComment(JSONObject response) {
							Gson gson = new Gson();
							BaseBean d = gson.fromJson(response.toString(),BaseBean.class);
							// Preferences change only when the server confirms with status "1", so
							// the stored value never runs ahead of the server.
							if(d.getStatus().equals("1")){
								Constant.writePreferences(getApplicationContext(), "qq", qq);
								Toast.makeText(NewQQActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
								// The caller receives code 3 and the "qq" extra in
								// onActivityResult.
								setResult(3, new Intent().putExtra("qq", qq));
								finish();
							}else{
								Toast.makeText(NewQQActivity.this, d.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		}
	}

}
