package com.norvivo.wedget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norvivo.wangxf.R;

/**
 * The Bluetooth tab's "+" menu (layout layout_bluetooth_add): 我的记录, 使用帮助 and 离线记录. Each
 * item's click goes to the listener given; a touch outside closes it.
 */
public class SelectAddPopupWindow extends PopupWindow {
	private View mMenuView;

	public SelectAddPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.layout_bluetooth_add, null);
		mMenuView.findViewById(R.id.bluetooth_history).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.bluetooth_help).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.bluetooth_lixian).setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 需要背景才能点击外部关闭
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
