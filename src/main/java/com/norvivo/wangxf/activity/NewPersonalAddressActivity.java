/*
 * Searches a personal address book on the server by a typed name and lists the matches. Each row
 * can open a detail screen or a call dialog. Tapping the button runs getNetData, which sends the
 * EditText text as the name parameter to getUserMailInfo. On status "1" the reply's user list
 * replaces the shared per field and a new PersonalAdapter is attached. The adapter, the item click
 * handler and the row call buttons all read per, so a position indexes the list from the latest
 * successful search. Nothing is fetched on create, so the list stays empty until the first search.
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
import android.widget.EditText;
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
import com.norvivo.wangxf.bean.PerAddressBean;
import com.norvivo.wangxf.bean.PersonalAddressBean;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.LogUtil;
import com.norvivo.wangxf.utils.NewSetNetImage;
import com.norvivo.wangxf.utils.RotateTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewPersonalAddressActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton menu;
	private View left_back;
	private TextView title;
	private ImageView icon;
	private ListView listview;
	private EditText et;
	private Button btn;
	/**
	 * Starts empty so the adapter and click handler have a valid list before any search. Each
	 * successful reply replaces it wholesale instead of appending to it.
	 */
	private List<PerAddressBean> per = new ArrayList<PerAddressBean>();
	private PersonalAdapter adapter;
	
	/**
	 * Each opening of a call dialog sets these. The dial handler reads tv from here at click time,
	 * so it uses the number of the dialog opened most recently.
	 */
	private Button cancel,dial;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_address);
		init();
	}
	/**
	 * Sets up the shared title bar: the menu and right icon are hidden, back is shown, and the
	 * search button is bound. The ListView has no adapter until a search succeeds.
	 */
	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("个人通讯录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		et = (EditText) findViewById(R.id.et);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(NewPersonalAddressActivity.this,NewPersonalInfoActivity.class);
				Bundle b = new Bundle();
				// The key must match the one NewPersonalInfoActivity reads with
				// getSerializableExtra.
				b.putSerializable("PerAddressBean", per.get(position));
				i.putExtras(b);
				startActivity(i);
			}
		});
	}
	/**
	 * The query uses the current EditText text, so an empty box sends an empty name. The URL is
	 * the server base, then getUserMailInfo, then the string Constant.getParamsMap returns for the
	 * map.
	 */
	private void getNetData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", et.getText().toString());
		String url = Constant.url + "getUserMailInfo" + Constant.getParamsMap(map);
		new GetNetVolley(this, url, true, false, null, new GetCommentListener() {
			
			// A network failure does nothing, so the screen keeps its previous rows and shows no
			// message.
			@Override
			public void onGetCommentFail(VolleyError error) {
				
			}
			
			@Override
			public void onGetComment(JSONObject response) {
				Gson gson = new Gson();
				PersonalAddressBean d = gson.fromJson(response.toString(), PersonalAddressBean.class);
				String status = d.getStatus();
				String msg = d.getMsg();
				// Only status "1" replaces the list and builds a fresh adapter; any other status
				// just shows the server message, and the previous results stay.
				if(status.equals("1")){
					// per is replaced before the adapter is built because the adapter reads this
					// field directly and keeps no list of its own.
					per = d.getUserList();
					adapter = new PersonalAdapter();
					listview.setAdapter(adapter);
				}else{
					Toast.makeText(NewPersonalAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn:
			getNetData();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the activity's per field on every call. A fresh instance is set after each successful
	 * search.
	 */
	class PersonalAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return per.size();
		}

		@Override
		public Object getItem(int position) {
			return per.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			PerAddressBean p = per.get(position);
			// Views are inflated only for rows with nothing to recycle, and their children are
			// cached in a ViewHolder. The rotated label's visibility and 320-degree angle are set
			// only here because they are the same for every row.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewPersonalAddressActivity.this).inflate(R.layout.new_personal_address_item, null);
				holder.phone = (ImageView) convertView.findViewById(R.id.dh1);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.icon = (ImageView) convertView.findViewById(R.id.img1);
				holder.rtv = (RotateTextView) convertView.findViewById(R.id.rtv);
				holder.rtv.setVisibility(View.VISIBLE);
				holder.rtv.setDegrees(320);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rtv.setText(p.getUser_name());
			holder.tv1.setText(p.getUser_name());
			holder.tv2.setText(p.getPhone_number());
			// A new listener is attached on every bind so that a recycled row dials the number of
			// the bean it now shows, not the one it was inflated for.
			holder.phone.setOnClickListener(new showDialog(p.getPhone_number()));
			// An image is fetched only when the bean has a photo path, which is appended to the
			// server base; without one the row shows the placeholder.
			if (p.getPhoto_path() != null) {
				new NewSetNetImage(NewPersonalAddressActivity.this, Constant.imgUrl + p.getPhoto_path(), holder.icon);
			} else {
				holder.icon.setImageResource(R.drawable.new_common_icon);
			}
			return convertView;
		}
	}
	class ViewHolder{
		private ImageView phone,icon;
		private TextView tv1,tv2;
		private RotateTextView rtv;
	}
	/**
	 * Click listener bound to one phone number. On click it shows a custom dialog whose text view
	 * displays tel, and the dial button reads that text back to build the call Uri.
	 */
	class showDialog implements View.OnClickListener{
		String tel="";
		public showDialog(String phone){
			LogUtil.e("tel:", phone);
			this.tel = phone ;
		}
		@Override
		public void onClick(View v) {
			final AlertDialog dialog = new AlertDialog.Builder(NewPersonalAddressActivity.this).create();
			dialog.show();
			// The custom layout is put in after show(), once the dialog's window exists. The
			// buttons and text view are then looked up on that window.
			Window window = dialog.getWindow();
			window.setContentView(R.layout.new_dh_dialog);
			cancel = (Button) window.findViewById(R.id.cancel);
			dial = (Button) window.findViewById(R.id.dial);
			tv = (TextView) window.findViewById(R.id.phone);
			tv.setText(tel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dial.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds a tel: Uri from the dialog text, for example 12345 becomes tel:12345,
					// and starts a direct call with it.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tv.getText().toString()));
					startActivity(intent);
				}
			});
		}
	}
}
