/*
 * Shows a day's attendance editor with a spinner of JxType entries, two time fields filled from a
 * bottom-docked 24-hour time picker, and a save button that submits the entry to the server. The
 * hosting Activity must implement UpdateView, and after a successful save it receives updateView
 * with the parsed day and the chosen type. Callers set the day with setDate and may prefill with
 * setBaseData. Both must come after construction, because the views exist only once setDialog has
 * run in the constructor.
 */
package com.norvivo.wangxf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.BaseBean;
import com.norvivo.wangxf.bean.JxType;
import com.norvivo.wangxf.model.UpdateView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyDialog extends Dialog implements View.OnClickListener{
	private Spinner spinner;
	private Button save;
	private TextView cancel;
	private TextView date;
	private TextView tv1,tv2;
	private String JxTypeName;
	private String JxTypeId;
	private AlertDialog alertDialog;
	private List<JxType> JxTypes;
	private MyAdapter adapter;
	private TimePicker timepicker;
	private Activity context;
	private UpdateView up; 
	private String year;
	private String month;
	private String day;
	private TextView date_text;
	private TextView tv_cancel;
	private TextView tv_true;
	/**
	 * The list must hold at least one entry, because the first entry seeds the default type name
	 * and id; an empty list throws IndexOutOfBoundsException. A context that does not implement
	 * UpdateView fails the cast.
	 */
	public MyDialog(Activity context,List<JxType> JxTypes) {
		super(context,R.style.mydialog);
		this.up=(UpdateView) context;
		this.context=context;
		this.JxTypes=JxTypes;
		this.adapter=new MyAdapter(context,JxTypes);
		this.JxTypeName=JxTypes.get(0).getJxTypeName();
		this.JxTypeId=JxTypes.get(0).getJxTypeId();
		// These two fields only hold the normalised values from setBaseData; save reads the text
		// of tv1 and tv2 instead.
		this.startTime="00:00";
		this.endTime="00:00";
		setDialog();

	}
	private String startTime;
	private String endTime;
	private void setDialog() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View mView = mInflater.inflate(R.layout.new_mytime_dialog, null ,false);
		this.save = (Button) mView.findViewById(R.id.save);
		save.setOnClickListener(this);
		this.date = (TextView) mView.findViewById(R.id.date);
		this.cancel=(TextView) mView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		this.tv1=(TextView) mView.findViewById(R.id.tv1);
		this.tv2=(TextView) mView.findViewById(R.id.tv2);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		
		// Created once and reused by every setTime call, so both time fields share one picker
		// window.
		this.alertDialog = new AlertDialog.Builder(context).create(); 

		this.spinner=(Spinner) mView.findViewById(R.id.spinner);
		spinner.setAdapter(adapter);

		// Keeps the name and id in step with the spinner so save sends the visible choice. The
		// setSelection call in setBaseData can also fire this listener, replacing the values with
		// the list entry at that index.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				JxTypeName=JxTypes.get(pos)
						.getJxTypeName();
				JxTypeId=JxTypes.get(pos)
						.getJxTypeId();
				LogUtil.e(">>>>", JxTypeId+"————"+JxTypeName);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Calls the superclass directly because this class's own setContentView overrides do
		// nothing.
		super.setContentView(mView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1:
			setTime(tv1);
			break;
		case R.id.tv2:
			setTime(tv2);
			break;
		case R.id.cancel:
			this.dismiss();
			break;
			// 保存考勤
		case R.id.save:
			// Year, month and day come from setDate. Without a prior setDate they are null, and
			// Integer.parseInt(day) on the success path throws.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", Constant.userName);
			map.put("year", this.year);
			map.put("month", this.month);
			map.put("day", this.day);
			map.put("startTime", this.tv1.getText().toString());
			map.put("endTime", this.tv2.getText().toString());
			map.put("jxTypeName", this.JxTypeName);
			map.put("jxTypeId", this.JxTypeId);
			String url=Constant.Url_1+"/appwpkq/AddDayTime"+Constant.getParamsMap(map);
			new GetNetVolley(context, url, true, false, null, new GetCommentListener() {
				@Override
				public void onGetComment(JSONObject response) {
					Gson gson = new Gson();
					BaseBean b = gson.fromJson(response.toString(), BaseBean.class);
					// Only status "1" counts as saved; on any other status or a network failure
					// the dialog stays open.
					if(b.getStatus().equals("1")){
						Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
						// The day string from setDate is turned back into an int, and that int is
						// the position handed to updateView.
						int position=Integer.parseInt(day);
						up.updateView(position, JxTypeId, JxTypeName);
						MyDialog.this.dismiss();
					}else{
						Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onGetCommentFail(VolleyError error) {
					LogUtil.e("TAG", "请求数据失败");
					Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				}
			});
		break;
		default:
		break;
		}
	}
	/**
	 * The year becomes its decimal string, while month and day are formatted by Constant helpers;
	 * save sends these same strings.
	 */
	public void setDate(int year, int month, int day) {
		this.year=year+"";
		this.month=Constant.getMonth(month);
		this.day=Constant.getDay(day);
		date.setText(this.year+"年"+this.month+"月"+this.day+"日");
	}
	/**
	 * A null or empty time falls back to "00:00". For example, (null, "18:30") shows 00:00 in tv1
	 * and 18:30 in tv2. The spinner index comes from Constant.getId matching JxTypeId in the list.
	 */
	public void setBaseData(String JxTypeName,String JxTypeId,String startTime,String endTime){
			this.JxTypeName=JxTypeName;
			this.JxTypeId=JxTypeId;
			if(startTime!=null){
				if(!startTime.equals("")){
					this.startTime=startTime;
				}else{
					this.startTime="00:00";
				}
			}else{
				this.startTime="00:00";
			}
			if(endTime!=null){
				if(!endTime.equals("")){
					this.endTime=endTime;
				}else{
					this.endTime="00:00";
				}
			}else{
				this.endTime="00:00";
			}
			spinner.setSelection(Constant.getId(JxTypes, JxTypeId),true);
			tv1.setText(this.startTime);
			tv2.setText(this.endTime);
	}
	public void setGONEButton(){
		save.setVisibility(View.GONE);
	}
	public void setShowButton(){
		save.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置上下班时间
	 * */
	public  void  setTime(final TextView tv) {
		// show comes first because an AlertDialog installs its own content when shown, which would
		// replace a layout set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity( Gravity.BOTTOM); 
		window.setContentView(R.layout.new_timepick_layout);
		this.date_text=(TextView) window.findViewById(R.id.date_text);
		date_text.setText(Constant.getStrDate("HH:mm"));
		this.tv_cancel=(TextView) window.findViewById(R.id.tv_cancel);
		this.tv_true=(TextView) window.findViewById(R.id.tv_true);
		this.timepicker=(TimePicker) window.findViewById(R.id.timepicker);
		timepicker.setIs24HourView(true);
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				date_text.setText(Constant.getStrTime(hourOfDay, minute));
			}
		});
		tv_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only confirm copies the picked time into the field that opened the picker;
				// cancel leaves that field unchanged.
				tv.setText(Constant.getStrTime(timepicker.getCurrentHour(), timepicker.getCurrentMinute()));
				alertDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	/**
	 * Ignored, so outside calls cannot replace the layout installed by setDialog.
	 */
	@Override
	public void setContentView(int layoutResID) {
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}
	@Override
	public void setContentView(View view) {
	}
	/**
	 * Each spinner row shows a JxType name and item ids equal positions. getView inflates a fresh
	 * row every time instead of reusing convertView.
	 */
	class MyAdapter extends BaseAdapter{
		private Context mContext;
		private List<JxType> mList;
		public MyAdapter(Context pContext,List<JxType> pList){
			this.mContext = pContext;
			this.mList = pList;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom, null);
			if(view != null){
				TextView tv = (TextView)view.findViewById(R.id.tv);
				tv.setText(mList.get(position).getJxTypeName());
			}
			return view;
		}

	}
}
