/*
 * Shows the signed-in user's attendance history for a chosen month. initView seeds the year and
 * month text views with the current date. Tapping either one opens a DatePicker dialog that writes
 * the choice back to them. The search button parses them into a "year-MM" string and calls
 * gethistory, which requests Constant.history asynchronously. On successcode "0" it fills hb with
 * one HistoryBean per entry, and message 1 makes the handler bind a new HistoryAdapter to the
 * list.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.adapter.HistoryAdapter;
import com.norvivo.wangxf.model.HistoryBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothHistoryActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox cb_is;
	private TextView tabs_riqiyear_tv, tabs_riqimonth_tv;
	private Button tabs_search_btn;
	private ListView tabs_two_list;
	private View left_back;
	private ImageButton menu;
	private TextView title;
	private ImageView icon;
	private DatePicker m_DatePicker;
	/**
	 * month is 1-based here. The two text views hold the current choice, and both fields are
	 * parsed again from them before each use.
	 */
	private int year, month;
	private String userName;
	private String date;
	private HistoryBean hbean;
	private List<HistoryBean> hb;
	private HistoryAdapter adapter;
	/**
	 * Message 1 is sent only after hb has been fully rebuilt. The handler then swaps in a fresh
	 * adapter instead of updating the old one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter = new HistoryAdapter(BluetoothHistoryActivity.this, hb); 
				tabs_two_list.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_history_activity);
		userName = Constant.userName;
		initView();
	}

	private void initView() {
		// Calendar.MONTH counts from 0, so 1 is added to show and store the usual month number.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		year = dateAndTime.get(Calendar.YEAR);
		month = dateAndTime.get(Calendar.MONTH) + 1;
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的记录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		tabs_riqiyear_tv = (TextView) findViewById(R.id.tabs_riqiyear_tv);
		tabs_riqiyear_tv.setText(year + "");
		tabs_riqimonth_tv = (TextView) findViewById(R.id.tabs_riqimonth_tv);
		tabs_riqimonth_tv.setText(month + "");
		tabs_search_btn = (Button) findViewById(R.id.tabs_search_btn);
		tabs_two_list = (ListView) findViewById(R.id.tabs_two_list);
		cb_is = (CheckBox) findViewById(R.id.cb_is);
		tabs_riqiyear_tv.setOnClickListener(this);
		tabs_riqimonth_tv.setOnClickListener(this);
		tabs_search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.back) {
			finish();
		}
		// These are separate if statements rather than else-ifs, but the view ids differ, so each
		// click matches only one branch.
		if (arg0.getId() == R.id.tabs_riqiyear_tv
				|| arg0.getId() == R.id.tabs_riqimonth_tv) {
			showDatePicker();
		}
		if (arg0.getId() == R.id.tabs_search_btn) {
			year = Integer.parseInt(tabs_riqiyear_tv.getText().toString());
			month = Integer.parseInt(tabs_riqimonth_tv.getText().toString());
			// The month is padded to two digits: month 3 gives year + "-03", while month 11 gives
			// year + "-11".
			if (month < 10) {
				date = year + "-0" + month;
			} else {
				date = year + "-" + month;
			}
			gethistory();
		}
	}

	private void showDatePicker() {
		year = Integer.parseInt(tabs_riqiyear_tv.getText().toString());
		month = Integer.parseInt(tabs_riqimonth_tv.getText().toString());
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.datepicker, (ViewGroup) findViewById(R.id.datepickerdialog));
		m_DatePicker = (DatePicker) layout.findViewById(R.id.DatePicker01);
		m_DatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// DatePicker months count from 0, so 1 is taken off. The day is fixed at 1 because only
		// year and month are read back.
		m_DatePicker.updateDate(year, month - 1, 1);
		new AlertDialog.Builder(this).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						tabs_riqiyear_tv.setText(m_DatePicker.getYear() + "");
						// The picker's 0-based month is turned back into the 1-based value the
						// text view holds.
						tabs_riqimonth_tv.setText(m_DatePicker.getMonth() + 1 + "");
					}
				}).setNegativeButton("取消", null) .show();
	}

	void gethistory() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String url = "";
		// The URL has the form history/<date>,<userName>,<flag>. The flag is "0" when the checkbox
		// is ticked and "1" when it is not.
		if (cb_is.isChecked()) { 
			url = Constant.history+"/"+date+","+userName+","+"0";
		}else {
			url = Constant.history+"/"+date+","+userName+","+"1"; 
		}
		client.get(url,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The response bytes are decoded with the platform default charset.
				String result = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String successcode = jsonObject.getString("successcode");
					// Only "0" rebuilds the list, and "1" shows a no-data toast. Any other code
					// gives no feedback and leaves the current list as it was.
					if (successcode.equals("0")) {
						hb = new ArrayList<HistoryBean>();
						JSONArray dataObject = jsonObject.getJSONArray("jsonList");
						for (int i = 0; i < dataObject.length(); i++) {
							JSONObject object = dataObject.getJSONObject(i);
							hbean=new HistoryBean();
							hbean.setClockDate(object.getString("clockDate"));
							hbean.setOnTime(object.getString("startTime"));
							hbean.setOffTime(object.getString("endTime"));
							hb.add(hbean);
						}
						handler.sendEmptyMessage(1);
					} else if(successcode.equals("1")) { 
						Toast.makeText(BluetoothHistoryActivity.this, "未查询到数据", 1000).show();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BluetoothHistoryActivity.this, "查询失败!", 1000).show();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network or HTTP failure only shows a toast, and the list keeps whatever it
				// showed before.
				Toast.makeText(BluetoothHistoryActivity.this, "查询失败!", 1000).show();
			}
		});
	}

}
