/*
 * Address-book menu screen with a title bar and two rows. The first row opens
 * NewCommonAddressActivity and the second opens NewPersonalAddressActivity, while the back button
 * closes this screen with setResult(1). Every click goes through the single onClick switch on the
 * view id.
 */
package com.norvivo.wangxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.R;

public class NewAddressListActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton left_back, menu;
	private TextView title;
	private ImageView icon;
	private LinearLayout llout1, llout2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address_list);
		init();
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back =  (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		// This activity handles clicks for back and for both rows, so each of those views gets it
		// as its listener.
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("通讯录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		llout1 = (LinearLayout) findViewById(R.id.llout1);
		llout1.setOnClickListener(this);
		llout2 = (LinearLayout) findViewById(R.id.llout2);
		llout2.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		// The switch on ids matches only views registered in init, and any other id falls to the
		// default case and is ignored.
		switch (v.getId()) {
		case R.id.back:
			NewAddressListActivity.this.finish();
			setResult(1);
			break;
		case R.id.llout1:
			// The list activities are started without asking for a result, and this screen stays
			// on the stack, so going back from them returns here.
			Intent i1 = new Intent(NewAddressListActivity.this,NewCommonAddressActivity.class);
			startActivity(i1);
			break;
		case R.id.llout2:
			Intent i2 = new Intent(NewAddressListActivity.this,NewPersonalAddressActivity.class);
			startActivity(i2);
			break;

		default:
			break;
		}
	}
}
