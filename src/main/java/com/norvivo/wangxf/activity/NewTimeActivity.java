/*
 * Shows a month calendar of attendance entries and lets the user set each day's type and working
 * hours, then submit the month for review. onCreate loads the saved default start and end times
 * and wires the calendar and arrows. It then draws the current month through drawBitmap, fetches
 * the day types that back MyDialog, and opens the work-hours dialog. mCurrYear and mCurrMonth hold
 * the page shown, and drawBitmap and commit send them. ListDay holds the drawn entries: drawBitmap
 * replaces it from the server, and updateView writes single days into it. Tapping a day calls
 * getDayInfo, which fills MyDialog with reviewed values, preset values or defaults.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.BaseBean;
import com.norvivo.wangxf.bean.DayForTimeInfo;
import com.norvivo.wangxf.bean.DayInfo;
import com.norvivo.wangxf.bean.DayInfoBean;
import com.norvivo.wangxf.bean.DayInfoSh;
import com.norvivo.wangxf.bean.JxType;
import com.norvivo.wangxf.bean.JxTypeBean;
import com.norvivo.wangxf.bean.TimeCardBean;
import com.norvivo.wangxf.model.UpdateView;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.MonthDateView;
import com.norvivo.wangxf.utils.MyDialog;
import com.norvivo.wangxf.utils.SetTimeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewTimeActivity extends BaseActivity implements View.OnClickListener,
		UpdateView {
	private View left_back;
	private ImageButton menu;
	private TextView title;
	private ImageView icon;
	private ImageView search, iv_left, iv_right;// 行事历
	private MonthDateView monthDateView;
	private TextView date_text, title_right_1, check_status;
	private LinearLayout llout1, llout2;
	/**
	 * Sized 32 so a day of the month up to 31 can index it directly; updateView writes by day and
	 * drawBitmap replaces the whole array.
	 */
	private DayForTimeInfo[] ListDay = new DayForTimeInfo[32];
	private SetTimeDialog setDialog;
	private MyDialog dialog;
	/**
	 * mCurrMonth is 0-based like Calendar.MONTH. Both values go through Constant.getMonth or
	 * string concatenation before they are put in a request.
	 */
	private int mCurrYear, mCurrMonth; // monthDateView 当前页的年、月
	private Button commit;
	private List<JxType> JxTypes = new ArrayList<JxType>();
	/**
	 * Set when drawBitmap sees review status "1", and cleared for any other month. getDayInfo then
	 * opens a reviewed day without the edit buttons.
	 */
	private boolean shStatus = false;// 是否已经审核

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_time_activity);
		// The defaults 09:00 and 17:30 apply until other times are saved; getDayInfo also uses
		// these Constant fields for days with no entry.
		Constant.startTime = Constant.readPreferences(getApplicationContext(), "startTime", "09:00");
		Constant.endTime = Constant.readPreferences(getApplicationContext(), "endTime", "17:30");
	
		init();
		setDialog = new SetTimeDialog(this);

		monthDateView.setTextView(date_text);
		// The tapped date is read back from the view's selected year, month and day, then loaded
		// for editing.
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				int day = monthDateView.getmSelDay();
				int month = monthDateView.getmSelMonth();
				int year = monthDateView.getmSelYear();
				
				getDayInfo(year, month, day);
			}
		});
		setOnlistener();

		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		drawBitmap();
		
		// The day-type list is fetched only once. dialog exists only after a status "1" reply; until
		// then getDayInfo opens no day.
		String url = Constant.Url_1 + "/appwpkq/JxTypeList";
		new GetNetVolley(this, url, false, false, null,
				new GetCommentListener() {
					@Override
					public void onGetCommentFail(VolleyError error) {
						Toast.makeText(NewTimeActivity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();
						// No day can be edited without the type list, so a failure closes the
						// screen.
						finish();
					}

					@Override
					public void onGetComment(JSONObject response) {
						Gson gson = new Gson();
						JxTypeBean d = gson.fromJson(response.toString(),
								JxTypeBean.class);
						if (d.getStatus().equals("1")) {
							JxTypes = d.getJxTypes();
							dialog = new MyDialog(NewTimeActivity.this, JxTypes);
						} else {
							Toast.makeText(NewTimeActivity.this, "请求数据失败",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});

		// The work-hours dialog opens on every launch, filled with the times loaded above.
		setDialog.setBaseData(Constant.startTime, Constant.endTime);
		setDialog.show();
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("Onsite考勤");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		title_right_1 = (TextView) findViewById(R.id.title_right_1);
		title_right_1.setVisibility(View.VISIBLE);
		title_right_1.setOnClickListener(this);
		title_right_1.setText("上下班设置");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		date_text = (TextView) findViewById(R.id.date_text);
		search = (ImageView) findViewById(R.id.search);
		llout1 = (LinearLayout) findViewById(R.id.llout_1);
		llout2 = (LinearLayout) findViewById(R.id.llout_2);
		llout1.setOnClickListener(this);
		llout2.setOnClickListener(this);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		// 审核状态说明
		// 0：未审核，1：已审核，2：未添加，3：未提交，4：已驳回
		check_status = (TextView) findViewById(R.id.check_status);
	}

	private void setOnlistener() {
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refresh reloads the month shown; the fresh array drops any local entries made
				// through updateView.
				ListDay = new DayForTimeInfo[32]; 
				drawBitmap();
			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Emptied before the month changes, so later edits do not mix with the old month's
				// entries.
				ListDay = new DayForTimeInfo[32];
				monthDateView.onLeftClick();
				// Wraps the 0-based month: year Y, month 0 becomes year Y-1, month 11; otherwise
				// only the month is decreased.
				if (mCurrMonth == 0) {
					mCurrYear--;
					mCurrMonth = 11;
				} else {
					mCurrMonth--;
				}
				drawBitmap();
			}
		});

		iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {  
				ListDay = new DayForTimeInfo[32];
				monthDateView.onRightClick();
				// Mirror of the left arrow: year Y, month 11 becomes year Y+1, month 0.
				if (mCurrMonth == 11) {
					mCurrYear++;
					mCurrMonth = 0;
				} else {
					mCurrMonth++;
				}
				drawBitmap();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_right_1:
			setDialog.show();
			break;
		// Opens today's entry directly, whatever month the calendar is showing.
		case R.id.llout_1:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			getDayInfo(year, month, day);

			break;
		case R.id.llout_2:
			Intent intent1 = new Intent(this, NewTimeRecordActivity.class);
			startActivity(intent1);
			break;
		case R.id.commit:
			// Submission asks for confirmation first, because the message warns that the month
			// cannot be changed afterwards.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("提交审核后不能再更改本月考勤记录,确定提交吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							commit();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}

	// 将java类封装好的数据绘制部视图中
	public void drawBitmap() {
		// Asks for the entries and review status of mCurrYear and mCurrMonth. The status decides
		// which list is drawn, whether commit is shown, and the label text.
		String month = Constant.getMonth(mCurrMonth);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", Constant.userName);
		map.put("year", mCurrYear + "");
		map.put("month", month);
		String url = Constant.Url_1 + "/appwpkq/thisInfoList"+ Constant.getParamsMap(map);
		new GetNetVolley(this, url, true, false, null,
				new GetCommentListener() {
					@Override
					public void onGetCommentFail(VolleyError error) {
						Toast.makeText(NewTimeActivity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();
						// A failed month load closes the activity, not only the request.
						finish();
					}

					@Override
					public void onGetComment(JSONObject response) {
						Gson gson = new Gson();
						TimeCardBean d = gson.fromJson(response.toString(),
								TimeCardBean.class);
						// Reset before the status is read, so a reviewed flag from an earlier
						// month never carries into this one.
						shStatus = false;
						if (d.getStatus().equals("1")) {
							// Only status "1" draws the reviewed list; statuses 0, 2, 3 and 4 draw
							// the preset list. Statuses 0 and 1 hide commit, and 2 to 4 show it.
							// An unknown status leaves ListDay, commit and the label as they were.
							switch (d.getShStatus()) {
							case "0":
								ListDay = Constant.getListDay(d.getListPre());
								monthDateView.setDaysArray(ListDay);
								commit.setVisibility(View.GONE);
								check_status.setText("未审核");
								break;
							// 已审核
							case "1":
								ListDay = Constant.getListDay(d.getListSh());
								monthDateView.setDaysArray(ListDay);
								commit.setVisibility(View.GONE);
								check_status.setText("已审核");
								shStatus = true;
								break;
							case "2":
								ListDay = Constant.getListDay(d.getListPre());
								monthDateView.setDaysArray(ListDay);
								commit.setVisibility(View.VISIBLE);
								check_status.setText("未添加");
								break;
							case "3":
								ListDay = Constant.getListDay(d.getListPre());
								monthDateView.setDaysArray(ListDay);
								commit.setVisibility(View.VISIBLE);
								check_status.setText("未提交");
								break;
							case "4":
								ListDay = Constant.getListDay(d.getListPre());
								monthDateView.setDaysArray(ListDay);
								commit.setVisibility(View.VISIBLE);
								check_status.setText("已驳回");
								break;
							default:
								break;
							}
						} else {
							// Any reply other than status "1" is shown as "nothing added", and
							// submission stays offered.
							commit.setVisibility(View.VISIBLE);
							check_status.setText("未添加");
						}
					}
				});
	}

	@Override
	public void updateView(int id, String JxTypeId, String JxTypeName) {
		DayForTimeInfo day = new DayForTimeInfo();
		day.setDay(id+"");
		day.setJxTypeId(JxTypeId);
		day.setJxTypeName(JxTypeName);
		ListDay[id] = day;
		monthDateView.setDaysArray(ListDay);
	}

	// 根据年月日获取对应的值
	public void getDayInfo(final int year, final int month, final int day) {
		// Every later step uses dialog, so returning here is what keeps a tap before the type list
		// arrives from failing.
		if (dialog == null) {
			return; // the day types have not arrived
		}
		String dayStr;
		// Pads the day to two digits, e.g. 7 becomes "07" while 15 stays "15".
		if(day<10){
			dayStr = "0"+day;
		}else{
			dayStr = day+"";
		}
		String monthStr = Constant.getMonth(month);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", Constant.userName);
		map.put("year", year+"");
		map.put("month", monthStr);
		map.put("day", dayStr);
		String url = Constant.Url_1 + "/appwpkq/getDayInfo"+ Constant.getParamsMap(map);
		new GetNetVolley(this, url, true, false, null,
				new GetCommentListener() {
					@Override
					public void onGetCommentFail(VolleyError error) {
						Toast.makeText(NewTimeActivity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onGetComment(JSONObject response) {
						Gson gson = new Gson();
						DayInfoBean d = gson.fromJson(response.toString(),
								DayInfoBean.class);
						// The date is set before any branch, so each path below shows the dialog
						// for the tapped day.
						dialog.setDate(year, month, day);
						if (d.getStatus().equals("1")) {
							// Reviewed values are shown only when the month is reviewed and the
							// day has a reviewed type, and then the edit buttons are hidden.
							// Otherwise a preset type is shown editable. With neither, the dialog
							// offers "正常工作", type id "1001" and the default times.
							if (shStatus&&d.getMapSh().getJxTypeId()!=null) { // 已审核
								DayInfoSh info = d.getMapSh();
								
								dialog.setGONEButton();
								dialog.setBaseData(info.getJxTypeName(), info.getJxTypeId(),
										info.getStartTime(), info.getEndTime());

							} else if (d.getMapPre().getJxTypeId()!=null) { // 有预设值
								DayInfo info = d.getMapPre();
								dialog.setShowButton();
								dialog.setBaseData(info.getJxTypeName(), info.getJxTypeId(),
										info.getStartTime(), info.getEndTime());
							}else{
								dialog.setShowButton();
								dialog.setBaseData("正常工作",
										"1001",
										Constant.startTime, Constant.endTime);
							}
						} else {
							// A reply other than status "1" still opens the dialog with the
							// defaults, so the day can be filled in.
							dialog.setShowButton();
							dialog.setBaseData("正常工作",
									"1001",
									Constant.startTime, Constant.endTime);
						}
						// Reached on every successful response, so each tap that gets an answer
						// opens the dialog.
						dialog.show();
					}
				});
	}
	
	
	// 提交审核
	public void commit(){
		// Submits the month on the current page, which may differ from the month of the last day
		// tapped.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", Constant.userName);
		map.put("year", mCurrYear + "");
		map.put("month", Constant.getMonth(mCurrMonth));
		String url = Constant.Url_1 + "/appwpkq/TimeUpate"+ Constant.getParamsMap(map);
		new GetNetVolley(this, url, true, false, null,
				new GetCommentListener() {
					@Override
					public void onGetCommentFail(VolleyError error) {
						Toast.makeText(NewTimeActivity.this, "请求数据失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onGetComment(JSONObject response) {
						Gson gson = new Gson();
						BaseBean d = gson.fromJson(response.toString(),
								BaseBean.class);
						if (d.getStatus().equals("1")) {
							Toast.makeText(NewTimeActivity.this, "提交审核成功",
									Toast.LENGTH_SHORT).show();
							// On success the screen switches to the "未审核" state locally, like
							// drawBitmap does for status "0", without reloading the month.
							commit.setVisibility(View.GONE);
							check_status.setText("未审核");
						} else {
							// On failure commit stays visible, so the user can submit again.
							Toast.makeText(NewTimeActivity.this, "提交审核失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
