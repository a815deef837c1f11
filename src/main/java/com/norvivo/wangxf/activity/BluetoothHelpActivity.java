/*
 * Static help screen for Bluetooth attendance. It loads the help layout and sets up the shared
 * title bar: menu and right icon are hidden, the title text is set, and the back button finishes
 * the activity.
 */
package com.norvivo.wangxf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.R;

public class BluetoothHelpActivity extends BaseActivity {
	private ImageButton left_back, menu;
	private TextView title;
	private ImageView icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antivity_bluetooth_help);
		init();
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back =  (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		// Back is the only interactive element on this screen. Pressing it closes the activity and
		// returns to the one below it.
		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("蓝牙考勤使用帮助");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		
		
	}
	
}
