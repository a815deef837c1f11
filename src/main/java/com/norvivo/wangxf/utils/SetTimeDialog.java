/*
 * A dialog for setting the default start and end times. tv1 and tv2 each open a bottom-docked
 * 24-hour picker in one reused AlertDialog, and confirming writes the picked time into that field.
 * Save copies both texts into Constant.startTime and Constant.endTime, persists them under the
 * "startTime" and "endTime" keys, and dismisses. setBaseData only works after construction,
 * because setDialog creates the views in the constructor.
 */
package com.norvivo.wangxf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;

public class SetTimeDialog extends Dialog implements View.OnClickListener{
	private Button save;
	private TextView cancel;
	private TextView tv1,tv2;
	private AlertDialog alertDialog;
	private Activity context;
	private TimePicker timepicker;
	private TextView date_text;
	private TextView tv_cancel;
	private TextView tv_true;
	public SetTimeDialog(Activity context) {
		super(context,R.style.mydialog);
		this.context=context;
		setDialog();

	}
	private void setDialog() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View mView = mInflater.inflate(R.layout.new_settime_dialog, null ,false);
		this.save = (Button) mView.findViewById(R.id.save);
		save.setOnClickListener(this);
		this.cancel=(TextView) mView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		this.tv1=(TextView) mView.findViewById(R.id.tv1);
		this.tv2=(TextView) mView.findViewById(R.id.tv2);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		this.alertDialog = new AlertDialog.Builder(context).create(); 
		// Uses the superclass directly because the overrides below ignore every setContentView
		// call.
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
			// 保存到程序
		case R.id.save:
		    // Values are saved exactly as shown, without validation, so a field never set by
		    // setBaseData or the picker is saved as the layout's initial text.
		    Constant.startTime=tv1.getText().toString();
		    Constant.endTime=tv2.getText().toString();
		    Constant.writePreferences(getContext(), "startTime",Constant.startTime );
		    Constant.writePreferences(getContext(), "endTime", Constant.endTime);
			SetTimeDialog.this.dismiss();
		break;
		default:
		break;
		}
	}
	public void setBaseData(String startTime,String endTime){
			tv1.setText(startTime);
			tv2.setText(endTime);
	}
	/**
	 * 设置上下班时间
	 * */
	public  void  setTime(final TextView tv) {
		// Shown before setting content, since an AlertDialog replaces earlier content when first
		// shown; the views are rebound on every call.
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
				// The field that opened the picker receives the time only on confirm.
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
	 * Empty, so the layout from setDialog cannot be replaced.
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
}
