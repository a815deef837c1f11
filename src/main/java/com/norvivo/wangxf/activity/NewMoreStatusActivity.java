/*
 * Shows a paged list of dynamic items from the getDynamicList endpoint, with pull-to-refresh at
 * both ends. Pulling from the top reloads page 1 into a fresh list. Pulling from the bottom
 * requests the next page and appends it. The index field tracks the last page asked for: a reload
 * resets it, a next-page pull advances it first, and a failed or non-"1" next-page answer steps it
 * back so the same page is requested again. Every response ends the refresh animation, and tapping
 * a row opens the detail screen for that item's dynamicId.
 */
package com.norvivo.wangxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.adapter.StatusAdapter;
import com.norvivo.wangxf.bean.CompanyStatusBean;
import com.norvivo.wangxf.bean.StatusInfoBean;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewMoreStatusActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton menu;
	private ImageView icon;
	private TextView title;
	private ImageButton left_back;
	private StatusAdapter adapter;
	/**
	 * Accumulated rows of all pages fetched so far; a reload swaps in a new empty list before its
	 * request, so old rows are dropped.
	 */
	private List<StatusInfoBean> statusInfo;
	/**
	 * Last page number requested, counting from 1.
	 */
	private int index = 1;
	private int pageSize = 10;
	private PullToRefreshListView mPullRefreshListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_status_activity);
		init();
		// BOTH enables pull-down and pull-up; the refresh listener tells them apart with
		// getCurrentMode() and maps them to getCompanyStatus(0) and getCompanyStatus(1).
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		 mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 上拉
		 mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				 "正在加载...");// 刷新时
		 mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				 "放开加载更多...");// 下来达到一定距离时，显示的提示
		 
		 mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
             refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					 getCompanyStatus(0);
				 }else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					 getCompanyStatus(1);
				 }
			}
		});
		// The first page is loaded as soon as the screen opens, using the same reload path as a
		// pull from the top.
		getCompanyStatus(0);
		
		
	}
	
	private void init() {
		
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(ImageButton.GONE);
		
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(ImageButton.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("更多动态");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(ImageView.GONE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(NewMoreStatusActivity.this,NewCompanyStatusDetail.class);
				// Positions arrive one higher than the statusInfo index because the
				// pull-to-refresh list keeps its own header row at position 0; tapping the first
				// item gives position 1 and reads statusInfo.get(0).
				i.putExtra("dynamicId", statusInfo.get(position - 1).getDynamicId());
				startActivity(i);
			}
		});
		
	}

	private void getCompanyStatus(final int type) {
		// type 0 starts over and any other type fetches the next page; for example, after two
		// pulls up index is 3, and a pull down sets it back to 1.
		if (type == 0){
			index = 1; //恢复初始化分页下标
			statusInfo = new ArrayList<StatusInfoBean>();
		}else{
			index++; //增加分页下标
		}
		HashMap<String, String> params = new HashMap<String,String>();
        params.put("page", index + "");
        params.put("pageSize", pageSize + "");
        String url = Constant.url + "getDynamicList"+Constant.getParamsMap(params);
        new GetNetVolley(NewMoreStatusActivity.this, url, false,false,null,new GetCommentListener() {
			
			@Override
			public void onGetComment(JSONObject response) {
				Gson gson = new Gson();
				CompanyStatusBean d = gson.fromJson(response.toString(), CompanyStatusBean.class);
				if (d.getStatus().equals("1")) {
					// The new page is appended and a fresh adapter is set over the whole list each
					// time, so the view shows every page fetched so far.
					statusInfo.addAll(d.getDynamiclList());
					adapter = new StatusAdapter(statusInfo, NewMoreStatusActivity.this);
					mPullRefreshListView.setAdapter(adapter);
				} else if (type == 1) {
					index--; //这一页下次再取
				}
				// Called in every branch; without it the pull spinner would keep showing after the
				// answer arrives.
				mPullRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onGetCommentFail(VolleyError error) {
				Toast.makeText(NewMoreStatusActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
				if (type == 1) {
					index--; //这一页下次再取
				}
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		}
		
	}

}
