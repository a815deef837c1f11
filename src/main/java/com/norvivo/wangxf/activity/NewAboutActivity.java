/*
 * About screen: sets up the title bar with a back button and puts this app's versionName from
 * PackageManager into the tv text view. Each time it opens, it also calls UpdateHelper's
 * manualUpdate for the fixed package name "com.norvivo.wangxf".
 */
package com.norvivo.wangxf.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.R;
import com.qihoo.updatesdk.lib.UpdateHelper;

public class NewAboutActivity extends BaseActivity {
	private ImageButton left_back,menu;
	private TextView title,tv;
	private ImageView icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_about_activity);
		init();
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			// Flag 0 requests only the basic PackageInfo, which is enough to read versionName for
			// this app's own package.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv.setText("当前版本号:" + info.versionName);

		// The update check runs after the version text is set, and it is given a fixed package
		// string rather than getPackageName().
		UpdateHelper.getInstance().manualUpdate("com.norvivo.wangxf");
	}
	
	private void init(){
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back =  (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("关于");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		// tv is looked up in init so that onCreate can fill it once the package info has been
		// read.
		tv =   (TextView) findViewById(R.id.tv);
	}

}
