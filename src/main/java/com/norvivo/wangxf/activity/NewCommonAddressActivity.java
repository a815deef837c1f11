/*
 * Shows an address-book list fetched from the server and lets the user open an entry's details or
 * call its first phone number. onCreate sets the layout and calls init, which sets up the top bar
 * and row clicks and then starts the request in getNetData. The response is parsed with Gson into
 * a CommonAddressBean. Status "1" installs a CommonAdapter; any other status shows the server
 * message and closes the screen. The field comAddressBooks is shared by the adapter, the row-click
 * listener and the response handler, so every view of the list reads whichever list was assigned
 * last.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.norvivo.wangxf.bean.ComAddressBean;
import com.norvivo.wangxf.bean.CommonAddressBean;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.LogUtil;
import com.norvivo.wangxf.utils.RotateTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewCommonAddressActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	private TextView tv;
	private Button cancel;
	private Button dial;


	private CommonAdapter adapter;
	/**
	 * Starts as an empty list so that the adapter and click listener have something to read before
	 * the response arrives; the response handler replaces it with the parsed list rather than
	 * filling it.
	 */
	private List<ComAddressBean> comAddressBooks = new ArrayList<ComAddressBean>();
	
	//顶栏
	private ImageButton menu; 					//左边
	private ImageButton left_back; 		  // 返回功能
	private TextView title;							  // 标题	
	private ImageView icon; 						  // 图标
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_address);
		
		init();

	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("通讯录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		listview = (ListView) findViewById(R.id.listview);
		
		// position indexes comAddressBooks directly, which holds because the adapter's count is
		// that same list's size.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewCommonAddressActivity.this, NewCommonInfoActivity.class);
				Bundle bundle = new Bundle();
				// The key "ComAddressBean" must match the one NewCommonInfoActivity reads.
				bundle.putSerializable("ComAddressBean", comAddressBooks.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		getNetData();
	}
	
	private void getNetData() {
		String url = Constant.url+"/getComAddressBookInfo";
		
		// The result comes back through the GetCommentListener callbacks, not as a return value;
		// the list only fills in once onGetComment runs.
		new GetNetVolley(NewCommonAddressActivity.this, url,true, false, null, new GetCommentListener() {
			
			@Override
			public void onGetCommentFail(VolleyError error) {
			}
			
			@Override
			public void onGetComment(JSONObject result) {
				Gson gson = new Gson();
				CommonAddressBean commonBean = gson.fromJson(result.toString(), CommonAddressBean.class);
				String status = commonBean.getStatus();
				String msg = commonBean.getMsg();
				// Assigned before the status check, so the field is replaced even when the screen
				// is about to close.
				comAddressBooks = commonBean.getComAddressBooks();
				
				// The status is compared as the string "1"; any other value, such as "0", takes
				// the else branch.
				if(status.equals("1")){
					// The adapter reads comAddressBooks on every call, so it always shows whatever list was
					// last assigned above.
					adapter = new CommonAdapter();
					listview.setAdapter(adapter);
				}else{
					Toast.makeText(NewCommonAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	
	

	class CommonAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comAddressBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return comAddressBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell entries apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			// Watermark text is the stored user name, or "admin" if none is stored; it is read on
			// every call but only applied when a row view is newly inflated.
			String userName = Constant.readPreferences(getApplicationContext(), "userName", "admin");
			ViewHolder holder;
			// A recycled row keeps the holder it was given at inflation, so only the two text
			// fields and the image listener are rebound below.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewCommonAddressActivity.this)
						.inflate(R.layout.new_adress_list_item, null);
				
				holder.img = (ImageView) convertView.findViewById(R.id.dh1);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.rtv = (RotateTextView) convertView.findViewById(R.id.rtv);
				holder.rtv.setVisibility(View.VISIBLE);
				// Turns the watermark 320 degrees, the same angle used on the detail and rules
				// screens.
				holder.rtv.setDegrees(320);
				holder.rtv.setText(userName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			ComAddressBean addressBean = comAddressBooks.get(position);
			
			holder.tv1.setText(addressBean.getOrgName());
			holder.tv2.setText(addressBean.getPhoneNumber1());
			
			// A new listener is set on each bind, so a recycled row's image calls the entry now
			// shown in it and not the one it showed before.
			holder.img.setOnClickListener(new showDialog(addressBean.getPhoneNumber1()));
			
			return convertView;
		}
	}
	
	class ViewHolder{
		private ImageView img;
		private TextView tv1;
		private TextView tv2;
		private RotateTextView rtv;
	}

	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; any other id falls through.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	
	/**
	 * Holds the first phone number captured when the row was bound; the dialog shows and dials
	 * this value.
	 */
	class showDialog implements View.OnClickListener{
		String tel = "";
		
		public showDialog(String phone) {
			LogUtil.e("tel:", phone);
			tel = phone;
		}
		
		@Override
		public void onClick(View v) {
			final AlertDialog alertDialog = new AlertDialog.Builder(
					NewCommonAddressActivity.this).create();
			// show() runs before setContentView so that AlertDialog installs its own layout first
			// and the custom new_dh_dialog content then replaces it.
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.new_dh_dialog);
			// cancel, dial and tv are activity fields, overwritten each time a dialog opens, so
			// they always point at the most recent dialog.
			cancel = (Button) window.findViewById(R.id.cancel);
			dial = (Button) window.findViewById(R.id.dial);

			tv = (TextView) window.findViewById(R.id.phone);
			
			tv.setText(tel);

			cancel.setOnClickListener(new View.OnClickListener() {
				/**
				 * 取消拨打电话
				 */
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			dial.setOnClickListener(new View.OnClickListener() {
				/**
				 * 拨打电话
				 */
				@Override
				public void onClick(View v) {
					// The number is read back from the dialog's TextView, and ACTION_CALL dials
					// right away without a dialer confirmation, which requires the CALL_PHONE
					// permission.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tv.getText().toString()));
					startActivity(intent);
				}
			});
		}
	}
	
}
