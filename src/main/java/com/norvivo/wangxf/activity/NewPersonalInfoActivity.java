/*
 * Shows one address-book entry passed in by the list screen and lets the user call its number.
 * onCreate must read the PerAddressBean extra before init, because init already writes the user
 * name into five rotated labels. setData then fills the photo and text fields from the same bean.
 * Tapping the phone icon opens the same confirm-and-dial dialog as the list screen.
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
import com.norvivo.wangxf.bean.PerAddressBean;
import com.norvivo.wangxf.utils.CircleImageView;
import com.norvivo.wangxf.utils.NewSetNetImage;
import com.norvivo.wangxf.utils.RotateTextView;

public class NewPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton menu;
	private View left_back;
	private TextView title;
	private ImageView icon;
	/**
	 * Required, because init and setData both read from it as soon as the screen is created.
	 */
	private PerAddressBean per;
	private CircleImageView img1;
	private TextView name,sex,section,tel,qq,email;
	private ImageView dh1;
	private RotateTextView rtv1;
	private RotateTextView rtv2;
	private RotateTextView rtv3;
	private RotateTextView rtv4;
	private RotateTextView rtv5;
	
	private Button cancel,dial;
	private TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Read under the same key the list screen writes with putSerializable.
		per = (PerAddressBean) getIntent().getSerializableExtra("PerAddressBean");
		setContentView(R.layout.new_personal_info);
		init();	
		setData();
	}
	private void setData() {
		// Without a photo path no request is made, and img1 keeps whatever image the layout gives
		// it.
		if (per.getPhoto_path()!=null) {
			new NewSetNetImage(this,Constant.imgUrl + per.getPhoto_path(), img1);
		}
		name.setText(per.getUser_name());
		sex.setText(per.getSex());
		// The section field shows the bean's name value, while the name field shows its user name.
		section.setText(per.getName());
		tel.setText(per.getPhone_number());
		qq.setText(per.getQQ());
		email.setText(per.getMail());
	}
	
	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("个人资料");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		img1 = (CircleImageView) findViewById(R.id.img1);
		
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		section = (TextView) findViewById(R.id.section);
		tel = (TextView) findViewById(R.id.tel);
		qq = (TextView) findViewById(R.id.qq);
		email = (TextView) findViewById(R.id.email);
		
		dh1 = (ImageView) findViewById(R.id.dh1);
		dh1.setOnClickListener(this);
		
		// All five labels get the same user name at 320 degrees, the angle the list rows also use.
		rtv1 = (RotateTextView) findViewById(R.id.rtv1);
		rtv1.setDegrees(320);
		rtv1.setText(per.getUser_name());
		rtv2 = (RotateTextView) findViewById(R.id.rtv2);
		rtv2.setDegrees(320);
		rtv2.setText(per.getUser_name());
		rtv3 = (RotateTextView) findViewById(R.id.rtv3);
		rtv3.setDegrees(320);
		rtv3.setText(per.getUser_name());
		rtv4 = (RotateTextView) findViewById(R.id.rtv4);
		rtv4.setDegrees(320);
		rtv4.setText(per.getUser_name());
		rtv5 = (RotateTextView) findViewById(R.id.rtv5);
		rtv5.setDegrees(320);
		rtv5.setText(per.getUser_name());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The dialog layout replaces the window content after show(). The dial button reads the
		// number back from tv, so it calls exactly what the dialog displays.
		case R.id.dh1:
			final AlertDialog dialog = new AlertDialog.Builder(NewPersonalInfoActivity.this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.new_dh_dialog);
			cancel = (Button) window.findViewById(R.id.cancel);
			dial = (Button) window.findViewById(R.id.dial);
			tv = (TextView) window.findViewById(R.id.phone);
			tv.setText(per.getPhone_number());
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dial.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A number such as 12345 becomes tel:12345 and starts a direct call.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tv.getText().toString()));
					startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
	}
}
