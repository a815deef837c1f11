/*
 * Lists offline attendance records kept in a local SQLite table and lets the user pick a sign-in
 * or sign-out type, delete a record, or submit it to the server. The adapter and its dialogs share
 * the bean list and the SqliteUtil, so each deletion removes the record from both and then
 * refreshes the list. Submitting needs a type chosen in the row's radio group first. The POST runs
 * through getqiandao, and on success the user is asked whether to delete the local copy.
 */
package com.norvivo.wangxf.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.utils.LoadingDialog;
import com.norvivo.wangxf.utils.LogUtil;
import com.norvivo.wangxf.utils.SqliteUtil;
import com.norvivo.wedget.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LixianAdapter extends BaseAdapter {
	private List<LixianBean> bean;
	private Context ncontext;
	private LayoutInflater mInflater;
	SqliteUtil mSqliteUtil;
	LoadingDialog loadingDialog;

	/**
	 * The list is held by reference and edited in place by deletions. The database helper is
	 * opened on blelixian.db with version 2 and bound to the kaoqin table for LixianBean. The
	 * loading dialog ignores touches outside it, so it stays up until the request ends.
	 */
	public LixianAdapter(Context context, List<LixianBean> bean) {
		this.bean = bean;
		ncontext = context;
		mInflater = LayoutInflater.from(context);
		mSqliteUtil = new SqliteUtil(context, "blelixian.db", 2);
		mSqliteUtil.setTables("kaoqin", LixianBean.class, "time");
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public Object getItem(int arg0) {
		return bean.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// The bean is fetched before recycling so the listeners below capture this row's record,
		// not the one the recycled view last showed.
		final LixianBean hbean = bean.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lixian, null);
			viewHolder = new ViewHolder();
			viewHolder.item_history_list_date = (TextView) convertView
					.findViewById(R.id.item_history_list_date);
			viewHolder.item_lixian_didian = (TextView) convertView
					.findViewById(R.id.item_lixian_didian);
			viewHolder.rb_lixian_qiandao = (RadioButton) convertView
					.findViewById(R.id.rb_lixian_qiandao);
			viewHolder.rb_lixian_qiandui = (RadioButton) convertView
					.findViewById(R.id.rb_lixian_qiandui);
			viewHolder.rg_lixian = (RadioGroup) convertView
					.findViewById(R.id.rg_lixian);
			viewHolder.item_btn_delete = (Button) convertView
					.findViewById(R.id.item_btn_delete);
			viewHolder.item_btn_enter = (Button) convertView
					.findViewById(R.id.item_btn_enter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 清除按钮组的选中状态
		viewHolder.rg_lixian.clearCheck();
		// 获取到单选按钮组对象
		final RadioGroup rg_lixian = viewHolder.rg_lixian;
		// 选中监听器
		viewHolder.rg_lixian
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (group == rg_lixian) {
							switch (checkedId) {
							case R.id.rb_lixian_qiandao:
								// The chosen type is written straight to the bean, which
								// getqiandao later sends as the Type parameter.
								hbean.setType("签到");
								break;
							case R.id.rb_lixian_qiandui:
								hbean.setType("签退");
								break;
							}
						}
					}
				});
		viewHolder.item_history_list_date.setText(hbean.getTime());
		viewHolder.item_lixian_didian.setText("考勤地点: " + hbean.getUuidName());
		viewHolder.item_btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new CustomDialog.Builder(ncontext)
						.setTitle("删除提示")
						.setMessage("确定删除该离线考勤记录吗?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Removal goes through the list's equals on the captured
										// bean. The same record is then deleted from the table
										// before the list is redrawn.
										bean.remove(hbean);
										mSqliteUtil.deleteRow(hbean);
										notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消", null).create().show();
			}
		});
		final RadioButton qiandao = viewHolder.rb_lixian_qiandao;
		final RadioButton qiantui = viewHolder.rb_lixian_qiandui;
		viewHolder.item_btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The check looks at the radio buttons, not the bean's stored type, so a type set
				// during an earlier display does not count.
				if (!qiandao.isChecked() && !qiantui.isChecked()) {
					Toast.makeText(ncontext, "请选择考勤类型！", Toast.LENGTH_SHORT)
							.show();
				} else {

					new CustomDialog.Builder(ncontext)
							.setTitle("提交提示")
							.setMessage("提交该离线记录将覆盖原考勤记录，确定提交该离线考勤记录吗?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Submission only starts after the user confirms the
											// overwrite warning.
											getqiandao(hbean, position);
										}
									})
							.setNegativeButton("取消", null).create().show();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView item_history_list_date, item_lixian_didian;
		RadioButton rb_lixian_qiandao, rb_lixian_qiandui;
		RadioGroup rg_lixian;
		Button item_btn_delete, item_btn_enter;
	}

	void getqiandao(final LixianBean tijiaobean, final int position) {
		// The loading dialog stays up until one of the callbacks below dismisses it.
		loadingDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every field is taken from the bean, including the type chosen in the row.
		params.put("userName", tijiaobean.getName());
		params.put("mobile", tijiaobean.getPhonenumber());
		params.put("IME", tijiaobean.getIme());
		params.put("uuidName", tijiaobean.getUuidName());
		params.put("Date", tijiaobean.getTime());
		params.put("Type", tijiaobean.getType());
		client.post(Constant.qiandao_lixian, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// A connection failure closes the dialog and keeps the local record for
						// another try.
						loadingDialog.dismiss();
						Toast.makeText(ncontext, "签到失败:服务器连接失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The body is decoded with the platform's default charset and must be JSON
						// with code and msg fields. A missing field or a non-JSON body lands in
						// the catch below.
						String result1 = new String(arg2);
						LogUtil.e("======result=====", "" + result1);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result1);
							String code = jsonObject.getString("code");
							String msg = jsonObject.getString("msg");
							// Code "0" means accepted and "1" rejected. Any other code shows
							// nothing and only closes the loading dialog below.
							if (code.equals("0")) {
								Toast.makeText(ncontext, "状态提醒：" + msg, 1000)
										.show();
								loadingDialog.dismiss();
								// The local record is kept unless the user chooses to delete it
								// here.
								new CustomDialog.Builder(ncontext)
										.setTitle("提交提示")
										.setMessage(
												"离线记录已经成功提交至服务器，你可以在我的记录里查看。是否删除该条离线记录？")
										.setPositiveButton(
												"是",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														bean.remove(tijiaobean);
														mSqliteUtil
																.deleteRow(tijiaobean);
														notifyDataSetChanged();
													}
												})
										.setNegativeButton("否", null).create().show();
							} else if (code.equals("1")) {
								Toast.makeText(ncontext, "提交失败:" + msg,
										1000).show();
								loadingDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ncontext, "签到失败:服务器异常!",
									Toast.LENGTH_LONG).show();
							loadingDialog.dismiss();
						}
						// This dismiss runs on every success path, including codes other than "0"
						// and "1".
						loadingDialog.dismiss();
					}
				});
	}
}
