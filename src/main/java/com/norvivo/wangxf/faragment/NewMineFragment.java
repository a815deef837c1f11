/*
 * Shows the profile screen. The name, organisation and photo come from stored preferences. The
 * avatar comes from Constant.bitmap when that is set, or otherwise is downloaded into the circular
 * image view. Tapping the header calls showMessage(4, R.id.llout) on the host activity. The exit
 * button asks for confirmation; on confirm it blanks the stored account preferences, resets
 * rememberFlag to 0, clears the "kaoqin" table, then opens NewLoginActivity and finishes the
 * current activity.
 */
package com.norvivo.wangxf.faragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.NewLoginActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.utils.CircleImageView;
import com.norvivo.wangxf.utils.NewSetNetImage;
import com.norvivo.wangxf.utils.SqliteUtil;
import com.norvivo.wedget.CustomDialog;

public class NewMineFragment extends Fragment {

	private Constant.MyFragment myfragment;
	private LinearLayout llout;
	private  CircleImageView img;
	private TextView tv_name;
	private TextView tv_section;
	private Button exit;

	/**
	 * Created in onAttach for database "blelixian.db" with version 2, and used only by the exit
	 * confirmation to clear its table.
	 */
	SqliteUtil mSqliteUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement Constant.MyFragment.
		myfragment = (Constant.MyFragment) activity;
		mSqliteUtil = new SqliteUtil(activity, "blelixian.db", 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_mine_fragment, container,
				false);
		llout = (LinearLayout) view.findViewById(R.id.llout);
		llout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(4,R.id.llout);
				
			}
		});
		// 获取数据并显示
		String name = Constant.readPreferences(getActivity(), "userName","");
		// The key "organzationName " ends with a space; it must match byte for byte the key
		// blanked on exit, or logout would leave the old value behind.
		String section = Constant.readPreferences(getActivity(),"organzationName ", "");
		// 获取图片
		img = (CircleImageView) view.findViewById(R.id.img);
		// A cached Constant.bitmap is reused; otherwise NewSetNetImage gets the URL built from
		// Constant.imgUrl plus the stored photo path, together with the target view.
		if (Constant.bitmap == null) {
			new NewSetNetImage(getActivity(), Constant.imgUrl
					+ Constant.readPreferences(getActivity(), "photo", ""), img);
		}else {
			img.setImageBitmap(Constant.bitmap);
		}
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(name);
		tv_section = (TextView) view.findViewById(R.id.tv_section);
		tv_section.setText(section);

		exit = (Button) view.findViewById(R.id.exit);
		//退出
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is cleared until the user confirms; the cancel button has no listener
				// and just dismisses the dialog.
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
			      customBuilder
			      .setTitle("退出提示")
			      .setMessage("退出将删除当前帐号所有数据，包括离线考勤记录，你确定要退出么?")
			      .setPositiveButton("确定",
			        new DialogInterface.OnClickListener() {
			         @Override
			         public void onClick(DialogInterface dialog,
			           int which) {
			          // Each key is overwritten with an empty string rather than removed, so later
			          // reads with a "" default see the same value.
			          Constant.writePreferences(getActivity(), " user", "");
			          Constant.writePreferences(getActivity(), "password","");
			          Constant.writePreferences(getActivity(), "email", "");
			          Constant.writePreferences(getActivity(), "organzationName ", "");
			          Constant.writePreferences(getActivity(), "phoneNumber", "");
			          Constant.writePreferences(getActivity(), "photo", "");
			          Constant.writePreferences(getActivity(), "positionName", "");
			          Constant.writePreferences(getActivity(), "qq", "");
			          Constant.writePreferences(getActivity(), "userName", "");
			          Constant.writePreferences(getActivity(), "userName", "");
			          Constant.writePreferencesInt(getActivity(), "rememberFlag", 0);
			          // Clearing "kaoqin" deletes the offline attendance records that the dialog
			          // message warns about.
			          mSqliteUtil.clearTable("kaoqin");
			          // The login screen starts before finish(), so the back button cannot return
			          // to the logged-out profile.
			          Intent i=new Intent(getActivity(),NewLoginActivity.class);
			          startActivity(i);
			          getActivity().finish();
			         }
			        })
			      .setNegativeButton("取消", null).create().show();

			}
		});

		return view;
	}

	
}
