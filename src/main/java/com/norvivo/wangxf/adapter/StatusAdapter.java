/*
 * Binds a list of StatusInfoBean updates to list rows, inflating each row view once and caching
 * its child views in a ViewHolder kept as the view's tag. Rebinding a recycled row then only sets
 * the four texts, resets the picture and, when the update has a path, starts a load through
 * NewSetNetImage against Constant.imgUrl.
 */
package com.norvivo.wangxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.StatusInfoBean;
import com.norvivo.wangxf.utils.NewSetNetImage;

import java.util.List;

/**
 * Shows the title, intro, time, source and picture of each company update.
 */
public class StatusAdapter extends BaseAdapter {
	private List<StatusInfoBean> list;
	private Context ncontext;

	public StatusAdapter(List<StatusInfoBean> list, Context context) {
		// The caller's list is kept, not copied.
		this.list = list;
		ncontext = context;
	}

	@Override
	public int getCount() {
		// The list must not be null. Changes the caller makes to it show after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.new_company_status_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.source = (TextView) convertView.findViewById(R.id.tv);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StatusInfoBean info = list.get(position);
		viewHolder.title.setText(info.getDynamicTitle());
		viewHolder.intro.setText(info.getDynamicIntro());
		viewHolder.time.setText(info.getDynamicTime());
		viewHolder.source.setText(info.getDynamicFrom());
		// A recycled row first drops the previous picture; an update without one keeps the icon.
		viewHolder.image.setImageResource(R.drawable.new_common_icon);
		String pic = info.getDynamicPic();
		// A null or empty path skips the load. Otherwise the path is appended to Constant.imgUrl
		// as is, which has no trailing "/", e.g. "/upload/a.jpg" gives imgUrl + "/upload/a.jpg".
		if (pic != null && !pic.equals("")) {
			new NewSetNetImage(ncontext, Constant.imgUrl + pic, viewHolder.image);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title, intro, time, source;
		public ImageView image;
	}

}
