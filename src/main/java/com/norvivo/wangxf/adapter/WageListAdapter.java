/*
 * Supplies list rows that show each ModelWage's name and amount from the list handed in by the
 * caller. Each row is inflated the first time its position is asked for and stored in a map keyed
 * by position, so later calls return that same view and never use convertView. A row whose name
 * equals either of two fixed section titles hides two labels and takes another background. The
 * cache is never cleared here, so list changes don't reach rows already built.
 */
package com.norvivo.wangxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivo.wangxf.R;
import com.norvivo.wangxf.model.ModelWage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WageListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself once the constructor runs, so outside changes alter getCount
	 * and getItem.
	 */
	private List<ModelWage> lsInfo = new ArrayList<ModelWage>();
	private Context mContext;
	private Map<Integer, View> rowViews = new HashMap<Integer, View>(); // key : position 行号

	private String flag = "";

	public WageListAdapter(List<ModelWage> lsInfo, Context context) {
		super();
		this.lsInfo = lsInfo;
		mContext = context;
	}

	@Override
	public int getCount() {
		return lsInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return lsInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = this.rowViews.get(position);
		if (rowView == null) {
			// A null parent leaves the row's layout params for the ListView to assign.
			rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wage_item, null);

			LinearLayout wageItemBg = (LinearLayout) rowView.findViewById(R.id.wageItemBg);
			TextView wageName = (TextView) rowView.findViewById(R.id.wageName);
			TextView wageMoney = (TextView) rowView.findViewById(R.id.wageMoney);

			wageName.setText(this.lsInfo.get(position).getWageName());
			wageMoney.setText(this.lsInfo.get(position).getWageMoney());

			// getWageName must not be null, since equals is called on it.
			if (this.lsInfo.get(position).getWageName().equals("工资信息")) {
				rowView.findViewById(R.id.textView1).setVisibility(View.GONE);
				rowView.findViewById(R.id.textView2).setVisibility(View.GONE);
				wageItemBg.setBackgroundResource(R.drawable.wage_item_bg1);
			}
			if (this.lsInfo.get(position).getWageName().equals("补助明细")) {
				rowView.findViewById(R.id.textView1).setVisibility(View.GONE);
				rowView.findViewById(R.id.textView2).setVisibility(View.GONE);
				wageItemBg.setBackgroundResource(R.drawable.wage_item_bg1);
			}

			this.rowViews.put(position, rowView);
		}

		return rowView;

	}

}
