/*
 * Shows one user's attendance records for a chosen month. The year and month labels start at the
 * current month and can be changed through a date-picker dialog at the bottom of the screen. The
 * search button sends the label text to the thisTimeList endpoint through GetNetVolley. A
 * successful reply sets the review status label, replaces the list field and stores the requested
 * year and month. RecordAdapter reads both fields when drawing rows, so the rows show the month
 * they were loaded for, not the month currently picked.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.TimeRecordBean;
import com.norvivo.wangxf.bean.TimeRecordInfo;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.VeDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 最新考勤记录Activity
 */
public class NewTimeRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private View left_back;
	private ImageButton menu;
	private TextView title;
	private ImageView icon;
	/**
	 * Filled from the calendar in initView and shown in the two date labels, then set to the month
	 * whose records are listed; the month is Calendar's zero-based value.
	 */
	private int year;
	private int month;
	private TextView tabs_riqiyear_tv;
	private TextView tabs_riqimonth_tv;
	private Button tabs_search_btn;
	/**
	 * True until the first successful load. That load creates and attaches the adapter; later
	 * loads only notify it.
	 */
	private boolean isfirst = true;
	/**
	 * Replaced as a whole by each successful response. RecordAdapter reads this field on every
	 * call, so it sees the new list without being rebuilt.
	 */
	private List<TimeRecordInfo> list;
	private ListView tabs_two_list;
	private RecordAdapter adapter;
	/**
	 * Created once in onCreate and reused by every chooseDate call, which fills its window again
	 * each time.
	 */
	private AlertDialog alertDialog;
	private DatePicker datepicker;
	private TextView datetext;
	private Button datepicker_btn;
	private TextView tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_time_record_activity);
		initView();
		alertDialog = new AlertDialog.Builder(this).create();
		// The list exists before any search, but no adapter is attached until a response arrives,
		// so the ListView stays empty until then.
		list = new ArrayList<TimeRecordInfo>();
	}

	private void initView() {
		// The labels and the first request start from the current year and month read here.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		year = dateAndTime.get(Calendar.YEAR);
		month = dateAndTime.get(Calendar.MONTH);

		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("考勤记录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);

		tabs_riqiyear_tv = (TextView) findViewById(R.id.tabs_riqiyear_tv);
		tabs_riqiyear_tv.setText(year + "");
		tabs_riqimonth_tv = (TextView) findViewById(R.id.tabs_riqimonth_tv);
		// The label shows Constant.getMonth's text for the zero-based month. getRecord later
		// parses this text as an integer and subtracts one, so it must read as a whole number one
		// above the stored month.
		tabs_riqimonth_tv.setText(Constant.getMonth(month));
		tv_status = (TextView) findViewById(R.id.status);

		tabs_search_btn = (Button) findViewById(R.id.tabs_search_btn);

		tabs_two_list = (ListView) findViewById(R.id.tabs_two_list);

		// Only the back view, the two date labels and the search button use this activity as click
		// listener; onClick dispatches on their ids.
		tabs_riqiyear_tv.setOnClickListener(this);
		tabs_riqimonth_tv.setOnClickListener(this);
		tabs_search_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.tabs_riqiyear_tv:
		case R.id.tabs_riqimonth_tv:
			chooseDate();
			break;

		case R.id.tabs_search_btn:
			getRecord();
			break;
		}
	}

	// 选择日期
	@SuppressWarnings("deprecation")
	private void chooseDate() {
		// show() runs before the window is filled, so the dialog has already set up its own
		// content; the custom layout then replaces it.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.new_datepick_layout);
		datepicker = (DatePicker) window.findViewById(R.id.datepicker);
		datetext = (TextView) window.findViewById(R.id.date_text);
		datepicker_btn = (Button) window.findViewById(R.id.datepicker_btn);

		// The picker always opens on today's date, not on the date in the labels, and the day only
		// feeds the preview text.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// DatePicker months are zero-based, so one is added for display: year 2024, month 2, day 5
		// gives returnDateStr(2024, 3, 5).
		String dateStr = VeDate.returnDateStr(year, monthOfYear + 1,
				dayOfMonth);
		datetext.setText(dateStr);
		datepicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String dateStr = VeDate.returnDateStr(year,
								monthOfYear + 1, dayOfMonth);
						datetext.setText(dateStr);
					}

				});
		// Confirming only rewrites the two labels. The chosen day is not used, and the year and
		// month fields stay as they were until a search succeeds.
		datepicker_btn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				int year = datepicker.getYear();
				int month = datepicker.getMonth();
				tabs_riqiyear_tv.setText(year + "");
				tabs_riqimonth_tv.setText(Constant.getMonth(month));
				alertDialog.dismiss();
			}
		});

	}

	// 请求数据
	public void getRecord() {
		// The map is final so the response callback reads the same year and month strings that
		// were sent, even if the labels change while the request is in flight.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", Constant.userName);
		map.put("year", tabs_riqiyear_tv.getText().toString());
		map.put("month", tabs_riqimonth_tv.getText().toString());
		// The username comes from Constant.userName; the year and month are the label texts as
		// shown.
		String url = Constant.Url_1 + "/appwpkq/thisTimeList"
				+ Constant.getParamsMap(map);
		new GetNetVolley(NewTimeRecordActivity.this,
				url, true, false, null, new GetCommentListener() {

					@Override
					public void onGetComment(JSONObject response) {
						Gson gson = new Gson();
						TimeRecordBean bean = gson.fromJson(response.toString(), TimeRecordBean.class);
						// Only a status of "1" counts as success. Any other status shows the
						// server's msg and leaves the list, the fields and the status label
						// unchanged.
						if (bean.getStatus().equals("1")) {
							String status = bean.getShStatus();
							// An shStatus outside "0" to "4" leaves the previous label text in
							// place.
							switch (status) {
							case "0":// 未审核
								tv_status.setText("未审核");
								break;
							case "1":// 已审核
								tv_status.setText("已审核");
								break;
							case "2":// 未添加
								tv_status.setText("未添加");
								break;
							case "3":// 未提交
								tv_status.setText("未提交");
								break;
							case "4":// 已驳回
								tv_status.setText("已驳回");
								break;
							default:
								break;
							}
							list = bean.getList();
							// Example: labels "2024" and "3" give year 2024 and month 2, the
							// zero-based form RecordAdapter passes back to Constant.getMonth.
							year = Integer.parseInt(map.get("year"));
							month = Integer.parseInt(map.get("month")) - 1;
							if (isfirst) {
								adapter = new RecordAdapter(
										NewTimeRecordActivity.this);
								tabs_two_list.setAdapter(adapter);
								isfirst = false;
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(NewTimeRecordActivity.this,
									bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onGetCommentFail(VolleyError error) {
						// A network failure only shows a toast; the list, labels and fields stay
						// as they were.
						Toast.makeText(NewTimeRecordActivity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Rows come from the activity's list field, and each row's date from the month they were
	 * loaded for.
	 */
	class RecordAdapter extends BaseAdapter {
		private Context context;

		public RecordAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new row is inflated and its four views are looked up once, then
			// kept in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_record_list, null);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.status);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				viewHolder.startTime = (TextView) convertView
						.findViewById(R.id.startTime);
				viewHolder.endTime = (TextView) convertView
						.findViewById(R.id.endTime);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TimeRecordInfo info = list.get(position);
			viewHolder.status.setText(info.getJxTypeName());
			// The date is the loaded year, month and the item's day joined by "-".
			viewHolder.date.setText(year + "-"
					+ Constant.getMonth(month) + "-"
					+ info.getDay());
			// A null or empty start time shows the placeholder "--:--"; the end time below follows
			// the same rule.
			String startTime = info.getStartTime();
			if (startTime != null) {
				if (!startTime.equals(""))
					viewHolder.startTime.setText(startTime);
				else {
					viewHolder.startTime.setText("--:--");
				}
			} else {
				viewHolder.startTime.setText("--:--");
			}
			String endTime = info.getEndTime();
			if (endTime != null) {
				if (!endTime.equals("")) {
					viewHolder.endTime.setText(endTime);
				} else {
					viewHolder.endTime.setText("--:--");
				}
			} else {
				viewHolder.endTime.setText("--:--");
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView status;
		private TextView date;
		private TextView startTime;
		private TextView endTime;
	}

}
