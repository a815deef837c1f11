/*
 * Shows the signed-in user's profile from saved preferences and lets the user replace the avatar
 * or open screens that edit phone, QQ and email. The avatar comes from a camera thumbnail or a
 * gallery pick. onActivityResult turns either into a file path or a Bitmap and passes it to
 * setShowUpload, which posts it with the user id and login name to updateUserPhoto. On success the
 * shared Constant.bitmap and the "photo" preference are updated, and onCreate prefers that cached
 * bitmap over downloading the saved photo path. Phone, QQ and email edits come back through
 * request codes 2, 3 and 4, and the child screens must answer with the same result code.
 */
package com.norvivo.wangxf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.utils.CircleImageView;
import com.norvivo.wangxf.utils.CustomProgressDialog;
import com.norvivo.wangxf.utils.NewSetNetImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//修改用户信息，包括修改头像
public class NewPersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton menu;
	private ImageButton left_back;
	private TextView title;
	private CircleImageView icon,icon_head;
	private RelativeLayout phone_layout,qq_layout,email_layout,password_layout;
	private TextView name,sex,section,phone,qq,email,password;
	/**
	 * One FinalHttp client, reused for every avatar upload made from this screen.
	 */
	private FinalHttp fh = new FinalHttp();
	/**
	 * readPreferences fills these. phoneStr, qqStr and emailStr are also overwritten by the edit
	 * screens' results, so reopening an editor passes it the latest value.
	 */
	private String nameStr,sexStr,sectionStr,phoneStr,qqStr,emailStr, photoPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_center);
		init();
		// Preferences must be read before the image check below because the network fallback
		// builds its URL from photoPath.
		readPreferences();// 读取preference
		// A bitmap cached in Constant by a successful upload is shown directly instead of fetching
		// the stored path again.
		if (Constant.bitmap==null) {
			new NewSetNetImage(this, Constant.imgUrl + photoPath, icon_head);
		}else{
			icon_head.setImageBitmap(Constant.bitmap);
		}
		name.setText(nameStr);
		sex.setText(sexStr);
		section.setText(sectionStr);
		phone.setText(phoneStr);
		qq.setText(qqStr);
		email.setText(emailStr);
	}
	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("个人中心");
		icon = (CircleImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		icon_head = (CircleImageView) findViewById(R.id.icon_head);
		icon_head.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);
		section = (TextView) findViewById(R.id.section);
		
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(this);
		phone = (TextView) findViewById(R.id.phone);
		qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);
		qq_layout.setOnClickListener(this);
		qq = (TextView) findViewById(R.id.qq);

		email = (TextView) findViewById(R.id.email);
		email_layout = (RelativeLayout) findViewById(R.id.email_layout);
		email_layout.setOnClickListener(this);
		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		password_layout.setOnClickListener(this);
		password = (TextView) findViewById(R.id.password);
	}
	// 读取preference
	public void readPreferences() {
		this.photoPath = Constant.readPreferences(
				getApplicationContext(), "photo", "");
		this.nameStr = Constant.readPreferences(
				getApplicationContext(), "userName", "");
		this.sexStr = Constant.readPreferences(
				getApplicationContext(), "sex", "");
		this.sectionStr = Constant.readPreferences(
				getApplicationContext(), "organzationName ", "");
		this.phoneStr = Constant.readPreferences(
				getApplicationContext(), "phoneNumber", "");
		this.qqStr = Constant.readPreferences(
				getApplicationContext(), "qq", "");
		this.emailStr = Constant.readPreferences(
				getApplicationContext(), "email", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.icon_head:
			// Offers two sources. Item 0 starts the camera with request code 1, and item 1 opens a
			// picker for any image type with request code 0. onActivityResult tells them apart by
			// these codes.
			new AlertDialog.Builder(this)
			.setTitle("上传头像")
			.setItems(
					new String[] { "拍照", "从相册中获取" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							switch (which) {
							case 0:
								Intent i = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(i, 1);
								break;
							case 1:
								Intent intent = new Intent();
								/* 开启Pictures画面Type设定为image */
								intent.setAction(Intent.ACTION_GET_CONTENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("image/*");
								/* 使用Intent.ACTION_GET_CONTENT这个Action */
								/* 取得相片后返回本画面 */
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 0);
								break;
							}
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.phone_layout:
			// Request code 2 pairs with the result code 2 check in onActivityResult. The current
			// value is passed under the key phone.
			Intent i = new Intent(NewPersonalCenterActivity.this,NewPhoneActivity.class);
			i.putExtra("phone", phoneStr);
			startActivityForResult(i, 2);
			break;
		case R.id.qq_layout:
			Intent qq = new Intent(NewPersonalCenterActivity.this,NewQQActivity.class);
			qq.putExtra("qq", qqStr);
			startActivityForResult(qq, 3);
			break;
		case R.id.email_layout:
			Intent email = new Intent(NewPersonalCenterActivity.this,NewEmailActivity.class);
			email.putExtra("email", emailStr);
			startActivityForResult(email, 4);
			break;
		case R.id.password_layout:
			Intent password = new Intent(NewPersonalCenterActivity.this,NewPasswordActivity.class);
			// The password screen sends nothing back here, so a plain startActivity is used.
			startActivity(password);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 拍照的请求标志 */
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				/* 从数据中取出缩略图并转换为Bitmap设置UserPhoto */
				Bitmap bmp = (Bitmap) (data.getExtras().get("data"));
				// A camera result has no file path, so the thumbnail bitmap is passed instead and
				// setShowUpload writes it to a file itself.
				setShowUpload(null, bmp);
			}
		}
		/* 根据Uri从数据库中找 */
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				// The gallery Uri is turned into a file path through the DATA column, because the
				// upload sends a File. A provider without that column hands over the image itself.
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				// The index is -1 when the query gave no cursor, no row or no DATA column. In that
				// case picturePath stays null and the stream fallback below runs.
				int columnIndex = c != null && c.moveToFirst() ? c.getColumnIndex(filePathColumns[0]) : -1;
				String picturePath = columnIndex >= 0 ? c.getString(columnIndex) : null;
				if (c != null) {
					c.close();
				}
				Bitmap picked = null;
				// Decoding the content stream gives a Bitmap instead of a path, and setShowUpload
				// then saves it to a temporary file.
				if (picturePath == null) {
					try {
						picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Either a path or a decoded bitmap is enough. If both failed, the user gets a
				// toast and nothing is uploaded.
				if (picturePath != null || picked != null) {
					setShowUpload(picturePath, picked);
				} else {
					Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The edit screens answer with a result code equal to their request code (2 phone, 3 QQ, 4
		// email). Any other code, such as a cancel, leaves the shown value unchanged.
		if (requestCode == 2 && resultCode == 2) {
			if (data != null) {
				phoneStr = data.getStringExtra("phone");
				phone.setText(phoneStr);
			}
		}
		if (requestCode == 3 && resultCode == 3) {
			if (data != null) {
				qqStr = data.getStringExtra("qq");
				qq.setText(qqStr);
			}
		}
		if (requestCode == 4 && resultCode == 4) {
			if (data != null) {
				emailStr = data.getStringExtra("email");
				email.setText(emailStr);
			}
		}
	}
	/**
	 * Uses either path or b. A non-null path is uploaded as it is. Otherwise b is written as a
	 * full-quality JPEG named 01.jpg in external storage and that file is uploaded. The progress
	 * dialog is shown from onStart and dismissed on both success and failure.
	 */
	private void setShowUpload(String path, Bitmap b) {
		try {
			// 显示进度条
			final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("上传中");

			AjaxParams params = new AjaxParams();
			params.put("userInfoId", Constant.userId);
			params.put("loginName", Constant.userName);

			if (path != null) {
				File photoFile = new File(path);
				params.put("photoFile", photoFile);
			} else {
				// Because the name is fixed, each bitmap upload overwrites the previous temporary
				// file. It is deleted only after a status 1 reply.
				File file = new File(Environment.getExternalStorageDirectory(), "01.jpg");
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(new FileOutputStream(file));
					b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
					// Returning here skips the request entirely, so no progress dialog appears
					// when the file could not be written.
					return;
				}
				params.put("photoFile", file);
			}

			fh.post(Constant.url + "updateUserPhoto", params,new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					progressDialog.show(); // 可以弹个进度条
				}

				@Override
				public void onLoading(long count, long current) {
				}
				// All three keys are read before status is checked, so a reply missing any of them
				// raises JSONException and leaves the avatar unchanged. The dismiss placed after
				// the catch still runs in that case.
				@Override
				public void onSuccess(String t) {
					JSONObject json;
					try {
						json = new JSONObject(t);
						String status = json.getString("status");
						String photopath = json.getString("photoPath");
						String msg = json.getString("msg");
						if (status.equals("1")) {
							if (path != null) {
								// The picked file is decoded again so the cached bitmap matches
								// what was uploaded. Constant.bitmap is what onCreate shows on the
								// next start.
								Constant.bitmap = BitmapFactory.decodeFile(path);
								icon_head.setImageBitmap(Constant.bitmap);
							} else {
								Constant.bitmap = b;
								icon_head.setImageBitmap(b);
								File fl = new File(Environment.getExternalStorageDirectory(), "01.jpg");
								fl.delete();
							}
							// Stores the server's photoPath so that a later start without a cached
							// bitmap downloads the new avatar.
							Constant.writePreferences(
									getApplicationContext(), "photo",
									photopath);
						} else {
							Toast.makeText(NewPersonalCenterActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					progressDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					System.out.println(strMsg + t.toString()); // 这里有失败返回信息
					progressDialog.dismiss();
					Toast.makeText(NewPersonalCenterActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				}
			}.progress(true, 1));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Re-encodes a bitmap as JPEG until the bytes fit within 500 KB, then decodes the result. The
	 * size test uses whole KB, so 512000 bytes (500 KB) passes and 513024 bytes (501 KB) does not.
	 * Inside the loop the quality starts at 100 and drops by 10 after each pass, so the passes run
	 * at 100, 90, 80 and so on.
	 */
	public Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 500) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;
	}
}
