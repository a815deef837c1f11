/*
 * Shows the modules screen and forwards taps on its seven entries to the host activity through
 * Constant.MyFragment.showMessage, with 2 as the first argument. The second argument is an id the
 * host can use to tell the entries apart. The two row layouts do not pass their own ids: bluetooth
 * sends R.id.img07 and contact_waipaikaoqin sends R.id.img06. Each image view passes its own id,
 * whatever its field name says.
 */
package com.norvivo.wangxf.faragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;

public class NewModuleFragment extends Fragment {
	/**
	 * Set by casting the host activity in onAttach, which throws ClassCastException if the
	 * activity does not implement Constant.MyFragment.
	 */
	private Constant.MyFragment myfragment;

	private ImageView wallet;
	private ImageView address;
	private ImageView company;
	private ImageView contact;
	private ImageView notice;
	private RelativeLayout bluetooth;
	
	RelativeLayout contact_waipaikaoqin;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myfragment = (Constant.MyFragment) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_module_fragment,container, false);
		bluetooth = (RelativeLayout) view.findViewById(R.id.bluetooth);
		bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends R.id.img07, so the host treats the bluetooth row as the img07 entry.
				myfragment.showMessage(2,R.id.img07);
			}
		});
		contact_waipaikaoqin = (RelativeLayout) view.findViewById(R.id.contact_waipaikaoqin);
		contact_waipaikaoqin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends R.id.img06 instead of the row's own id.
				myfragment.showMessage(2,R.id.img06);
			}
		});
		wallet = (ImageView) view.findViewById(R.id.img01);
		wallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(2,R.id.img01);
			}
		});
		address = (ImageView) view.findViewById(R.id.img02);
		address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(2,R.id.img02);
			}
		});
		// The field named company is bound to img04 and reports img04.
		company = (ImageView) view.findViewById(R.id.img04);
		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(2,R.id.img04);
			}
		});
		contact = (ImageView) view.findViewById(R.id.img05);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(2,R.id.img05);
			}
		});
		// The field named notice is bound to img03 and reports img03.
		notice = (ImageView) view.findViewById(R.id.img03);
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(2,R.id.img03);
			}
		});
		return view;
	}

}
