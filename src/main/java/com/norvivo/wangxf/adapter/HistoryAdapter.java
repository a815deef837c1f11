/*
 * Binds a list of HistoryBean entries to rows that show the clock date and the sign-in and
 * sign-out times, reusing recycled row views through a holder stored in the tag.
 */
package com.norvivo.wangxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvivo.wangxf.R;
import com.norvivo.wangxf.model.HistoryBean;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<HistoryBean> list;
	private Context ncontext;
	private LayoutInflater mInflater;

	/**
	 * The caller's list is kept by reference, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public HistoryAdapter(Context context, List<HistoryBean> hb) {
		this.list = hb;
		ncontext = context;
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
		// A fresh row is inflated only when no recycled view is offered; otherwise its holder is
		// read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_history_list, null);
			viewHolder.item_history_list_date = (TextView) convertView
					.findViewById(R.id.item_history_list_date);
			viewHolder.item_history_list_endtime = (TextView) convertView
					.findViewById(R.id.item_history_list_endtime);
			viewHolder.item_history_list_starttime = (TextView) convertView
					.findViewById(R.id.item_history_list_starttime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HistoryBean hbean = list.get(position);

		viewHolder.item_history_list_date.setText(hbean.getClockDate());
		// The prefixes label the sign-in and sign-out times. A null time is concatenated as the
		// text "null".
		viewHolder.item_history_list_starttime
				.setText("签到时间: " + hbean.getOnTime());
		viewHolder.item_history_list_endtime.setText("签退时间: "
				+ hbean.getOffTime());
		return convertView;
	}

	static class ViewHolder {
		public TextView item_history_list_date, item_history_list_starttime,
				item_history_list_endtime;
	}

}
