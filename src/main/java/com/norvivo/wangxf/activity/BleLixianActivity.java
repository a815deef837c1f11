/*
 * Lists offline attendance records kept in the "kaoqin" table of the local "blelixian.db" SQLite
 * database, one LixianBean per row. When the table has no rows, no adapter is set and the TV text
 * view shows a no-records message instead. A CustomDialog explaining which records are kept is
 * shown on each visit until the user presses its positive button, which writes 2 under
 * "re_lixian".
 */
package com.norvivo.wangxf.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.adapter.LixianAdapter;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.utils.SqliteUtil;
import com.norvivo.wedget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class BleLixianActivity extends BaseActivity implements View.OnClickListener {
	private View left_back;
	private ImageButton menu;
	private TextView title;
	private ImageView icon;
	private ListView listview;
	LixianAdapter adapter;
	SqliteUtil mSqliteUtil;
	private List<LixianBean> bean;
	TextView TV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_lixian);
		initView();
		mSqliteUtil = new SqliteUtil(this, "blelixian.db", 2);
		bean = new ArrayList<LixianBean>();
		// The table is registered with its bean class before getRows reads it, and an empty
		// condition string is passed to getRows.
		mSqliteUtil.setTables("kaoqin", LixianBean.class, null);
		bean = mSqliteUtil.getRows("kaoqin", "");
		// With no rows the list view keeps no adapter, so only the message text is visible.
		if (bean.size() == 0) {
			TV.setText("没有离线记录！");
		} else {
			adapter = new LixianAdapter(this, bean);
			listview.setAdapter(adapter);
		}

		// The default of 1 makes the dialog appear on a first visit. Only the positive button
		// changes the value, so pressing the negative button leaves it at 1 and the dialog returns
		// next time.
		if (Constant.readPreferencesInt(this, "re_lixian", 1) == 1) {
			new CustomDialog.Builder(this).setTitle("说明：")
					.setMessage("离线列表仅保存当服务器异常时的打卡记录，当手机没网或者不能访问互联网时并不能保存离线记录！")
					.setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									Constant.writePreferencesInt( BleLixianActivity.this, "re_lixian", 2);
								}
							})
							.setNegativeButton("我已明白", null).create().show();
		}

	}

	private void initView() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		// The back view is found as an ImageButton but kept in a View field, since only visibility
		// and the click listener are used.
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("离线记录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview);
		TV = (TextView) findViewById(R.id.TV);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}

	}
}
