/*
 * Shows the details of one address-book entry, received as the Serializable extra
 * "ComAddressBean". onCreate reads the entry, sets the layout, finds the views in init and then
 * fills them in setData, which also loads the photo and sets five rotated user-name watermarks.
 * Tapping one of three phone icons opens a confirm dialog for the matching number, and its Dial
 * button places the call. Entries with a null or empty number for that icon ignore the tap.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.ComAddressBean;
import com.norvivo.wangxf.utils.CircleImageView;
import com.norvivo.wangxf.utils.NewSetNetImage;
import com.norvivo.wangxf.utils.RotateTextView;

/**
 * 新通讯录详情页: detail screen for one address-book entry, passed in under the extra
 * "ComAddressBean".
 */
public class NewCommonInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView orgName,tel1,tel2,email,contactName,contactPhoneNumber,detail,intro;
	private CircleImageView img;
	private ImageView dh1,dh2,dh3;
	private Button cancel,dial;
	private TextView tv;

	/**
	 * Set once in onCreate and dereferenced without a null check in setData and onClick, so the
	 * caller must always pass the extra.
	 */
	private ComAddressBean comAddress;
	
	private RotateTextView rtv1, rtv2, rtv3, rtv4, rtv5;
	
	//顶栏
	private ImageButton menu; 					//左边
	private ImageButton left_back; 		  // 返回功能
	private TextView title;							  // 标题	
	private ImageView icon; 						  // 图标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comAddress = (ComAddressBean) getIntent().getSerializableExtra("ComAddressBean");
		
		setContentView(R.layout.new_common_info);
		init();
		
		// setData must follow init, because it writes to the views that init looks up.
		setData();
		
	}

	private void setData() {
		// Only the organisation name swaps null for ""; the other fields are passed to setText as
		// they are.
		orgName.setText(comAddress.getOrgName()==null?"":comAddress.getOrgName());
		tel1.setText(comAddress.getPhoneNumber1());
		tel2.setText(comAddress.getPhoneNumber2());
		email.setText(comAddress.getMail());
		contactName.setText(comAddress.getContactName());
		contactPhoneNumber.setText(comAddress.getContactPhoneNumber());
		detail.setText(comAddress.getDescription());
		intro.setText(comAddress.getIntroduce());
		// The photo is loaded only when a non-empty path exists. The path is appended to
		// Constant.imgUrl.
		if(comAddress.getPhotoPath()!=null && !comAddress.getPhotoPath().equals("")){
			// Example: with photo path "a.jpg" the image is requested from Constant.imgUrl +
			// "a.jpg" into the circular img view.
			new NewSetNetImage(NewCommonInfoActivity.this, Constant.imgUrl+comAddress.getPhotoPath(), img);
		}
		// Watermark text is the stored user name, or "admin" if none is stored; all five labels
		// get the same text at 320 degrees.
		String userName = Constant.readPreferences(getApplicationContext(), "userName", "admin");
		rtv1 = (RotateTextView) findViewById(R.id.rtv1);
		rtv1.setDegrees(320);
		rtv1.setText(userName);
		rtv2 = (RotateTextView) findViewById(R.id.rtv2);
		rtv2.setDegrees(320);
		rtv2.setText(userName);
		rtv3 = (RotateTextView) findViewById(R.id.rtv3);
		rtv3.setDegrees(320);
		rtv3.setText(userName);
		rtv4 = (RotateTextView) findViewById(R.id.rtv4);
		rtv4.setDegrees(320);
		rtv4.setText(userName);
		rtv5 = (RotateTextView) findViewById(R.id.rtv5);
		rtv5.setDegrees(320);
		rtv5.setText(userName);
	}

	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("常用通讯录");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		orgName = (TextView) findViewById(R.id.orgName);
		tel1 = (TextView) findViewById(R.id.tel1);
		tel2 = (TextView) findViewById(R.id.tel2);
		email = (TextView) findViewById(R.id.email);
		contactName = (TextView) findViewById(R.id.contactName);
		contactPhoneNumber = (TextView) findViewById(R.id.contactPhoneNumber);
		detail = (TextView) findViewById(R.id.detail);

		
		img = (CircleImageView) findViewById(R.id.img);
		intro = (TextView) findViewById(R.id.intro);
		dh1 = (ImageView) findViewById(R.id.dh1);
		dh1.setOnClickListener(this);
		dh2 = (ImageView) findViewById(R.id.dh2);
		dh2.setOnClickListener(this);
		dh3 = (ImageView) findViewById(R.id.dh3);
		dh3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		// dh1 dials phone number 1, dh2 phone number 2 and dh3 the contact's number.
		case R.id.dh1:
			if(comAddress.getPhoneNumber1()!=null && !comAddress.getPhoneNumber1().equals("")){
				showDialog(comAddress.getPhoneNumber1());
			}
			break;
			
		case R.id.dh2:
			if(comAddress.getPhoneNumber2()!=null && !comAddress.getPhoneNumber2().equals("")){
				showDialog(comAddress.getPhoneNumber2());
			}
			break;
			
			
		case R.id.dh3:
			if(comAddress.getContactPhoneNumber()!=null && !comAddress.getContactPhoneNumber().equals("")){
				showDialog(comAddress.getContactPhoneNumber());
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the same call-confirmation dialog as the address list, with the number shown in its
	 * phone TextView.
	 */
	private void showDialog(String phone) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				NewCommonInfoActivity.this).create();
		// show() precedes setContentView so that the custom layout replaces the one AlertDialog
		// installs when it is shown.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.new_dh_dialog);
		cancel = (Button) window.findViewById(R.id.cancel);
		dial = (Button) window.findViewById(R.id.dial);

		tv = (TextView) window.findViewById(R.id.phone);
		
		tv.setText(phone);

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
				// Dials whatever the tv field holds, and tv is reassigned on each showDialog call,
				// so it always refers to the latest dialog.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tv.getText().toString()));
				startActivity(intent);
			}
		});
	}

}
