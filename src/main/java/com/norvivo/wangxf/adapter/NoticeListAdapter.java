/*
 * Shows notices with their content and time, and marks a notice as read when one with the same id
 * is stored in the local FinalDb table. Each row is built once per position and cached in
 * rowViews; convertView is never used.
 */
package com.norvivo.wangxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.R;
import com.norvivo.wangxf.model.ModelNotice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class NoticeListAdapter extends BaseAdapter{
	private List<ModelNotice> lsInfo = new ArrayList<ModelNotice>();
	/**
	 * Maps a position to the row built for it. A cached row is returned as is, so later changes to
	 * that item's data or read state do not show.
	 */
	private Map<Integer,View> rowViews = new HashMap<Integer,View>();
	private Context mContext;
	@SuppressWarnings("unused")
	private String flag = "";
	public NoticeListAdapter(List<ModelNotice> lsInfo,Context context){
		this.lsInfo=lsInfo;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = rowViews.get(position);
			
			if (rowView == null) {
				rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_item, null);
				TextView noticeContent=(TextView)rowView.findViewById(R.id.noticeLContent);
				TextView noticeTime=(TextView)rowView.findViewById(R.id.noticeLTime);
				noticeContent.setText(lsInfo.get(position).getContent());
				noticeTime.setText(lsInfo.get(position).getTime());
				ImageView noticeReadImg=(ImageView) rowView.findViewById(R.id.noticeReadImg);
				// Every newly built row reads all stored notices. A match sets the read icon;
				// without one, the layout's own image stays.
				FinalDb db=FinalDb.create(mContext);
				List<ModelNotice> nList=db.findAll(ModelNotice.class);
				for(int i=0;i<nList.size();i++){
					if(nList.get(i).getNoticeId().equals(lsInfo.get(position).getNoticeId())){
						noticeReadImg.setImageResource(R.drawable.notice_read_yes);
					}
				}
				// Later calls for this position return the cached row without touching the
				// database again.
				rowViews.put(position, rowView);

				return rowView;
				
			}
		return rowView;
	}

}
