/*
 * Runs the app's main screen, which has five bottom tabs, a three-entry side drawer and a title
 * bar whose right-hand controls change with the tab. Each tab handler recolours the bottom bar and
 * then calls initViews, which adds the tab's fragment on its first visit and shows or hides the
 * kept fragments on later visits. The wallet tab always opens a date dialog and then a password
 * dialog, and a matching password pushes the chosen date to the wallet fragment through atf. Every
 * resume on API 18 and above sets up Bluetooth into static fields, and onBackPressed later reads
 * them.
 */
package com.norvivo.wangxf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivo.wangxf.activity.BleLixianActivity;
import com.norvivo.wangxf.activity.BluetoothHelpActivity;
import com.norvivo.wangxf.activity.BluetoothHistoryActivity;
import com.norvivo.wangxf.activity.NewAboutActivity;
import com.norvivo.wangxf.activity.NewAddressListActivity;
import com.norvivo.wangxf.activity.NewCompanyActivity;
import com.norvivo.wangxf.activity.NewCompanySystemActivity;
import com.norvivo.wangxf.activity.NewContactActivity;
import com.norvivo.wangxf.activity.NewNoticeListActivity;
import com.norvivo.wangxf.activity.NewPersonalCenterActivity;
import com.norvivo.wangxf.activity.NewTimeActivity;
import com.norvivo.wangxf.faragment.BluetoothWorkFragment;
import com.norvivo.wangxf.faragment.NewMainFragment;
import com.norvivo.wangxf.faragment.NewMineFragment;
import com.norvivo.wangxf.faragment.NewModuleFragment;
import com.norvivo.wangxf.faragment.NewWalletFragment;
import com.norvivo.wangxf.utils.CircleImageView;
import com.norvivo.wangxf.utils.NewActivityToFragment;
import com.norvivo.wangxf.utils.NewSetNetImage;
import com.norvivo.wangxf.utils.VeDate;
import com.norvivo.wedget.SelectAddPopupWindow;
import com.qihoo.updatesdk.lib.UpdateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Implements the Constant.MyFragment callbacks, so showMessage and ToMain can route clicks to
 * other tabs or activities besides this activity's own onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		Constant.MyFragment {
	/**
	 * Static fields filled by initBluetooth and read by the exit dialog in onBackPressed; they
	 * stay null until the first resume on API 18 or above.
	 */
	public static BluetoothAdapter mBluetoothAdapter;
	public static BluetoothManager bluetoothManager;
	/* 抽屉 */
	private String[] mPlanetTitles = { "我的钱包", "通讯录", "通知公告" };
	/**
	 * Filled from mPlanetTitles in onCreate, and each position also indexes img_id, so the two
	 * arrays must keep the same length and order or getView throws ArrayIndexOutOfBoundsException.
	 */
	private List alist;
	private int[] img_id = { R.drawable.new_nav_g, R.drawable.new_nav_c,
			R.drawable.new_nav_a };
	private DrawerLayout mDrawerLayout;
	/*
	 * ListView
	 */
	private ListView mDrawerList;
	/**
	 * Drawer panel view that the menu button, the menu key and selectItem pass to openDrawer and
	 * closeDrawer.
	 */
	private LinearLayout llout;
	private DrawerAdapter adapter;
	/*
	 * 底部5个菜单
	 */
	private RelativeLayout main, module, wallet, mine, checkWork; // 底部5个菜单
	/*
	 * 底部菜单对应的ImageView 与 TextView
	 */
	private ImageView img01, img02, img03, img04, img05; // 菜单对应ImageView
	private TextView tv1, tv2, tv3, tv4, tv5; // 菜单对应Textview

	/*
	 * 标题
	 */
	private TextView title; // 标题
	/**
	 * Shown only on the wallet tab; setWallet gives it a click listener that reopens the date
	 * dialog.
	 */
	private TextView title_right;
	/**
	 * Shown only on the attendance tab; ToBluetooth attaches the listener that opens the popup
	 * menu.
	 */
	private ImageView add;
	private CircleImageView icon_right;
	private CircleImageView icon_drawer;

	/**
	 * Points at the wallet fragment once initViews(3) has run; setWallet always makes that call
	 * before building the dialogs whose OK button uses atf.
	 */
	private NewActivityToFragment atf;

	/*
	 * Fragment
	 */
	private NewMainFragment fragment1;
	/**
	 * Each fragment is created on its first visit and then kept, so switching tabs hides and shows
	 * the same instance instead of rebuilding it.
	 */
	private NewModuleFragment fragment2;
	private NewWalletFragment fragment3;
	private NewMineFragment fragment4;
	private BluetoothWorkFragment fragment5;
	/*
	 * 打开抽屉的菜单按钮
	 */
	private ImageButton imgbt;

	/**
	 * Reassigned each time setWallet or the date button builds a dialog, so these always refer to
	 * the most recently built dialog's views.
	 */
	private DatePicker datepicker;
	private Button datepicker_btn;
	private TextView datetext;
	private EditText et;
	private TextView datetext_fragment;
	private Button cancel;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_main);
		// Starts the update helper's automatic update check with the app's package name on every
		// onCreate.
		UpdateHelper.getInstance().autoUpdate("com.norvivo.wangxf");
		init();
		// Uses the cached Constant.bitmap for both avatars when it is present; otherwise both load
		// from imgUrl joined with the saved "photo" preference.
		if (Constant.bitmap == null) {
			new NewSetNetImage(this, Constant.imgUrl
					+ Constant.readPreferences(getApplicationContext(),
							"photo", ""), icon_right);
			new NewSetNetImage(this, Constant.imgUrl
					+ Constant.readPreferences(getApplicationContext(), "photo",
									""), icon_drawer);
		} else {
			icon_right.setImageBitmap(Constant.bitmap);
			icon_drawer.setImageBitmap(Constant.bitmap);
		}
		
		alist = new ArrayList();
		Collections.addAll(alist, mPlanetTitles);
		adapter = new DrawerAdapter();
		mDrawerLayout.setDrawerShadow(R.drawable.dialog_show_bg,
				GravityCompat.START);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Shows the home fragment without calling ToMain, so the title and bottom bar keep
		// whatever the layout sets.
		initViews(1);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Looks up the views and routes every click to onClick; it must run before any code that
		// touches these fields.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		llout = (LinearLayout) findViewById(R.id.left_drawer);
		icon_drawer = (CircleImageView) findViewById(R.id.icon_right1);
		icon_drawer.setOnClickListener(this);
		mDrawerList = (ListView) findViewById(R.id.left_list);
		imgbt = (ImageButton) findViewById(R.id.menu);
		imgbt.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title_right = (TextView) findViewById(R.id.title_right);
		add = (ImageView) findViewById(R.id.add);
		icon_right = (CircleImageView) findViewById(R.id.icon_right);
		icon_right.setOnClickListener(this);
		main = (RelativeLayout) findViewById(R.id.main);
		main.setOnClickListener(this);
		module = (RelativeLayout) findViewById(R.id.module);
		module.setOnClickListener(this);
		wallet = (RelativeLayout) findViewById(R.id.wallet);
		wallet.setOnClickListener(this);
		mine = (RelativeLayout) findViewById(R.id.mine);
		mine.setOnClickListener(this);
		checkWork = (RelativeLayout) findViewById(R.id.checklayout);
		checkWork.setOnClickListener(this);

		img01 = (ImageView) findViewById(R.id.img01);
		img02 = (ImageView) findViewById(R.id.img02);
		img03 = (ImageView) findViewById(R.id.img03);
		img04 = (ImageView) findViewById(R.id.img04);
		img05 = (ImageView) findViewById(R.id.img05);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);

	}

	/**
	 * 事件处理
	 */

	@Override
	public void onClick(View v) {
		// Each tab case highlights one tab, using the _on drawable and blue text, and resets the
		// other four, then shows its fragment. Note that img04 pairs with new_nav5 and img05 with
		// new_nav4.
		switch (v.getId()) {
		case R.id.menu:
			mDrawerLayout.openDrawer(llout);
			break;
		case R.id.icon_right:
			Intent i = new Intent(this, NewPersonalCenterActivity.class);
			startActivity(i);
			break;
		case R.id.main:
			ToMain();

			break;
		case R.id.checklayout:
			ToBluetooth();
			break;
		case R.id.module:
			title.setText("模块");
			title_right.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			icon_right.setVisibility(View.VISIBLE);
			img02.setImageResource(R.drawable.new_nav2_on);
			tv2.setTextColor(getResources().getColor(R.color.blue_font));

			img01.setImageResource(R.drawable.new_nav1);
			tv1.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img03.setImageResource(R.drawable.new_nav3);
			tv3.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img04.setImageResource(R.drawable.new_nav5);
			tv4.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));
			
			img05.setImageResource(R.drawable.new_nav4);
			tv5.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			// The module tab is fragment slot 2; the numbers 1 to 5 passed to initViews follow the
			// tab order home, module, wallet, mine, attendance.
			initViews(2);
			break;
		case R.id.wallet:
			setWallet();

			break;
		case R.id.mine:

			title.setText("我的");
			title_right.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			icon_right.setVisibility(View.VISIBLE);
			img04.setImageResource(R.drawable.new_nav5_on);
			tv4.setTextColor(getResources().getColor(R.color.blue_font));

			img01.setImageResource(R.drawable.new_nav1);
			tv1.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img03.setImageResource(R.drawable.new_nav3);
			tv3.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img02.setImageResource(R.drawable.new_nav2);
			tv2.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img05.setImageResource(R.drawable.new_nav4);
			tv5.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			initViews(4);
			break;
		case R.id.icon_right1:
			Intent i1 = new Intent(this, NewPersonalCenterActivity.class);
			startActivity(i1);
			break;

		}

	}

	/**
	 * Builds one transaction per call: it adds the chosen fragment to id_fragment on its first
	 * visit (show otherwise) and hides every other fragment already created. For example, home
	 * then wallet first adds fragment1, then adds fragment3 and hides fragment1. Any other i
	 * commits an empty transaction.
	 */
	private void initViews(int i) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (i) {
		case 1:
			if (fragment1 == null) {
				fragment1 = new NewMainFragment();
				transaction.add(R.id.id_fragment, fragment1);
			} else {
				transaction.show(fragment1);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
			if (fragment3 != null) {
				transaction.hide(fragment3);
			}
			if (fragment4 != null) {
				transaction.hide(fragment4);
			}
			if (fragment5 != null) {
				transaction.hide(fragment5);
			}
			break;
		case 2:
			if (fragment2 == null) {
				fragment2 = new NewModuleFragment();
				transaction.add(R.id.id_fragment, fragment2);
			} else {
				transaction.show(fragment2);
			}
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment3 != null) {
				transaction.hide(fragment3);
			}
			if (fragment4 != null) {
				transaction.hide(fragment4);
			}
			if (fragment5 != null) {
				transaction.hide(fragment5);
			}
			break;
		case 3:
			if (fragment3 == null) {
				fragment3 = new NewWalletFragment();
				transaction.add(R.id.id_fragment, fragment3);
			} else {
				transaction.show(fragment3);
			}
			// The wallet fragment becomes the date receiver here on every visit, including the
			// first, before the commit has attached it.
			atf = fragment3;
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment4 != null) {
				transaction.hide(fragment4);
			}
			if (fragment5 != null) {
				transaction.hide(fragment5);
			}
			break;
		case 4:
			if (fragment4 == null) {
				fragment4 = new NewMineFragment();
				transaction.add(R.id.id_fragment, fragment4);
			} else {
				transaction.show(fragment4);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
			if (fragment3 != null) {
				transaction.hide(fragment3);
			}
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment5 != null) {
				transaction.hide(fragment5);
			}
			break;
		case 5:
			if (fragment5 == null) {
				fragment5 = new BluetoothWorkFragment();
				transaction.add(R.id.id_fragment, fragment5);
			} else {
				transaction.show(fragment5);
			}
			if (fragment2 != null) {
				transaction.hide(fragment2);
			}
			if (fragment3 != null) {
				transaction.hide(fragment3);
			}
			if (fragment1 != null) {
				transaction.hide(fragment1);
			}
			if (fragment4 != null) {
				transaction.hide(fragment4);
			}
			break;
		}
		// The add, show and hide steps take effect together when this single commit runs.
		transaction.commit();
	}

	/**
	 * 抽屉内事件
	 * 
	 * @param position
	 */
	private void selectItem(int position) {
		// Positions follow mPlanetTitles: 0 opens the wallet tab and its date dialog, 1 the
		// address list and 2 the notice list. The drawer then closes for every position.
		switch (position) {
		case 0:
			setWallet();
			break;
		case 1:
			Intent i = new Intent(this, NewAddressListActivity.class);
			startActivity(i);
			break;
		case 2:

			Intent intent = new Intent();
			intent.setClass(MainActivity.this, NewNoticeListActivity.class);
			startActivity(intent);

			break;
		}
		mDrawerLayout.closeDrawer(llout);
	}

	/**
	 * Highlights the wallet tab, shows fragment3 and then opens a bottom-aligned date dialog
	 * straight away. Each call builds new dialogs and replaces title_right's listener, so that
	 * button reopens only the latest date dialog.
	 */
	private void setWallet() {
		title.setText("钱包");
		title_right.setVisibility(View.VISIBLE);
		add.setVisibility(View.GONE);
		icon_right.setVisibility(View.GONE);
		img03.setImageResource(R.drawable.new_nav3_on);
		tv3.setTextColor(getResources().getColor(R.color.blue_font));

		img01.setImageResource(R.drawable.new_nav1);
		tv1.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		img02.setImageResource(R.drawable.new_nav2);
		tv2.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		img04.setImageResource(R.drawable.new_nav5);
		tv4.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));
		
		img05.setImageResource(R.drawable.new_nav4);
		tv5.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		initViews(3);
		// The content is set on the window after show(), because the AlertDialog installs its own
		// layout when first shown and would otherwise replace this one.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.new_datepick_layout);
		datepicker = (DatePicker) window.findViewById(R.id.datepicker);
		datetext = (TextView) window.findViewById(R.id.date_text);
		datepicker_btn = (Button) window.findViewById(R.id.datepicker_btn);
		// Calendar.MONTH counts from zero, so the label gets month + 1 while DatePicker.init gets
		// the raw value; for 5 March, MONTH is 2 and returnDateStr receives (year, 3, 5).
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DATE);
		String dateStr = VeDate.returnDateStr(year, monthOfYear + 1, dayOfMonth);
		datetext.setText(dateStr);
		datepicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Applies the same zero-based month conversion as the initial label, so
						// the text always matches the picker.
						String dateStr = VeDate.returnDateStr(year,
								monthOfYear + 1, dayOfMonth);
						datetext.setText(dateStr);

					}
				});
		datepicker_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only dismisses the date dialog without discarding it, so title_right can show it
				// again with its last chosen date.
				alertDialog.dismiss();
				final Dialog passwordDialog = new Dialog(MainActivity.this);
				passwordDialog.getWindow().setBackgroundDrawableResource(
						R.color.touming);
				passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = passwordDialog.getWindow();
				window.setContentView(R.layout.new_password_dialog);
				et = (EditText) window.findViewById(R.id.et);
				cancel = (Button) window.findViewById(R.id.cancel);
				ok = (Button) window.findViewById(R.id.ok);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						passwordDialog.dismiss();
					}
				});
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Compares the typed text with the stored "password" preference. On a
						// match, it pushes the date label's text to the wallet fragment and
						// closes; otherwise it shows a toast and the dialog stays open for another
						// try.
						if (et.getText()
								.toString()
								.equals(Constant
										.readPreferences(
												getApplicationContext(),
												"password", ""))) {
							atf.push(datetext.getText().toString());
							passwordDialog.dismiss();
						} else {
							Toast.makeText(MainActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
				passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Toggles the soft keyboard when the dialog closes, as the opposite of the
						// show request made in onShow.
						InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						m.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
								0);
					}
				});
				passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Asks for the keyboard only once the dialog is visible, because et has no
						// window to attach input to before that.
						imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				passwordDialog.show();
			}
		});
		// Replaced on every setWallet call, so it always reopens the date dialog built by that
		// call.
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.show();
			}
		});
	}

	/**
	 * Rows come from alist and img_id by position. Recycled rows reuse their views through the
	 * ViewHolder stored as the tag, so findViewById runs once per inflated row.
	 */
	class DrawerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return alist.size();
		}

		@Override
		public Object getItem(int position) {
			return alist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling goes by position, as
			// DrawerItemClickListener does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the row's root layout parameters from XML are not
				// applied against the list.
				convertView = LayoutInflater.from(MainActivity.this).inflate(
						R.layout.new_drawer_list_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(alist.get(position).toString());
			holder.img.setImageDrawable(getResources().getDrawable(
					img_id[position]));
			return convertView;
		}
	}

	/**
	 * Caches a drawer row's text and icon views and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView tv;
		ImageView img;
	}

	/**
	 * Passes only the clicked position on to selectItem; the view and id are ignored.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * position picks a group of view ids (1, 2 or 4; any other value does nothing) and id names
	 * the clicked view inside that group. The same id can lead to different screens: img03 opens
	 * NewTimeActivity under 1 but the notice list under 2.
	 */
	@Override
	public void showMessage(int position, int id) {
		switch (position) {
		case 1:
			switch (id) {
			case R.id.img01:
				setWallet();
				break;
			case R.id.img02:
				Intent i1 = new Intent(this, NewAddressListActivity.class);
				startActivity(i1);
				break;
			case R.id.img03:
				Intent i2 = new Intent(this, NewTimeActivity.class);
				startActivity(i2);
				break;
			case R.id.img04:
				Intent i3 = new Intent(this, NewCompanySystemActivity.class);
				startActivity(i3);
				break;
			case R.id.rlout:

				Intent intent = new Intent();
				intent.setClass(MainActivity.this, NewNoticeListActivity.class);
				startActivity(intent);

				break;
			}
			break;
		case 2:
			switch (id) {

			case R.id.img01:
				setWallet();
				break;
			case R.id.img05:
				Intent i4 = new Intent(this, NewContactActivity.class);
				startActivity(i4);
				break;
			case R.id.img02:
				Intent i1 = new Intent(this, NewAddressListActivity.class);
				startActivity(i1);
				break;
			case R.id.img03:
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, NewNoticeListActivity.class);
				startActivity(intent);
				break;
			case R.id.img04:
				Intent i3 = new Intent(this, NewCompanyActivity.class);
				startActivity(i3);
				break;
			// Goes through ToBluetooth, so below API 18 this only shows the unsupported-version
			// toast.
			case R.id.img07:
				ToBluetooth();
				break;
			case R.id.img06:
				Intent i2 = new Intent(this, NewTimeActivity.class);
				startActivity(i2);
				break;
			}
			break;
		case 4:
			switch (id) {

			case R.id.llout:
				Intent intent = new Intent(this, NewAboutActivity.class);
				startActivity(intent);
				break;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume from API 18 on, as the Bluetooth tab needs, so Bluetooth is turned
		// back on each time the screen returns to the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			initBluetooth();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Highlights the home tab in the same pattern as the other tab handlers and shows fragment1.
	 * It is also a Constant.MyFragment callback, so code outside onClick can switch to home.
	 */
	@Override
	public void ToMain() {
		title.setText("首页");
		title_right.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		icon_right.setVisibility(View.VISIBLE);
		img01.setImageResource(R.drawable.new_nav1_on);
		tv1.setTextColor(getResources().getColor(R.color.blue_font));

		img02.setImageResource(R.drawable.new_nav2);
		tv2.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		img03.setImageResource(R.drawable.new_nav3);
		tv3.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		img04.setImageResource(R.drawable.new_nav5);
		tv4.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));

		img05.setImageResource(R.drawable.new_nav4);
		tv5.setTextColor(getResources().getColor(
				R.color.default_word_color_assist));
		
		
		initViews(1);
	}

	/**
	 * BluetoothManager and BLE need JELLY_BEAN_MR2 (API 18), so older devices get only a toast and
	 * the tab never opens. Each successful call attaches a new listener that replaces the previous
	 * one on add.
	 */
	public void ToBluetooth() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Toast.makeText(this, "对不起您的安卓版本不支持该功能呢", 5000).show();
		} else {
			title.setText("考勤");
			add.setVisibility(View.VISIBLE);
			title_right.setVisibility(View.GONE);
			icon_right.setVisibility(View.GONE);

			img05.setImageResource(R.drawable.new_nav4_on);
			tv5.setTextColor(getResources().getColor(R.color.blue_font));

			img01.setImageResource(R.drawable.new_nav1);
			tv1.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img03.setImageResource(R.drawable.new_nav3);
			tv3.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img02.setImageResource(R.drawable.new_nav2);
			tv2.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));

			img04.setImageResource(R.drawable.new_nav5);
			tv4.setTextColor(getResources().getColor(
					R.color.default_word_color_assist));
			
			initViews(5);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddPopupWindow(MainActivity.this);
				}
			});
		}

	}

	/**
	 * Holds the most recent popup; showAddPopupWindow assigns it before any item can be clicked,
	 * and itemsOnClick dismisses it after every click, including ids that open nothing.
	 */
	SelectAddPopupWindow menuWindow;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bluetooth_history:
				Intent intent = new Intent(MainActivity.this,
						BluetoothHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.bluetooth_help:
				Intent intent1 = new Intent(MainActivity.this,
						BluetoothHelpActivity.class);
				startActivity(intent1);
				break;
			case R.id.bluetooth_lixian:
				Intent intent2 = new Intent(MainActivity.this,
						BleLixianActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
			menuWindow.dismiss();
		}
	};

	/**
	 * Builds a new popup on every call, with itemsOnClick as its handler, and places it against
	 * the top-right of the window with offsets 25 and 10, using the add view as the parent.
	 */
	public void showAddPopupWindow(Activity context) {
		// 实例化SelectAddPopupWindow
		menuWindow = new SelectAddPopupWindow(this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.add),
				Gravity.TOP | Gravity.RIGHT, 25, 10);
	}
	private long prevBackPressedTime = 0L;
	/**
	    * 返回键弹出退出选项
	    */
	   @Override
	   public void onBackPressed() {
			// Replaces the default back behaviour, so back never finishes the activity by itself.
			// Option 0 finishes, option 1 also turns the adapter off when it exists and is on, and
			// option 2 only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出选项:");
			String[] options = { "直接退出", "退出并关闭蓝牙", "取消退出" };
			builder.setItems(options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						MainActivity.this.finish();
						break;
					case 1:
						MainActivity.this.finish();
						// This check is strictly greater than JELLY_BEAN_MR2, so on API 18 itself
						// the adapter stays on even with option 1.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
								mBluetoothAdapter.disable();
							}
						}
						break;
					case 2:
						dialog.dismiss();
						break;

					default:
						break;
					}
				}
			});
			builder.show();
	   }
		
		   @Override  
		    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		        // The menu key opens the drawer and is consumed; every other key goes to the
		        // default handling.
		        if (keyCode == KeyEvent.KEYCODE_MENU){  
		            mDrawerLayout.openDrawer(llout);
		            return true;  
		        }  
		         return super.onKeyDown(keyCode, event);  
		    }
		/**
		 * Suppresses the NewApi lint because BluetoothManager needs API 18, and onResume, its only
		 * caller, checks that first. A missing BLE feature only shows a toast, and the method
		 * still goes on to fetch the adapter.
		 */
		@SuppressLint("NewApi")
		private void initBluetooth() {
			// 获取手机的蓝牙设备，若为null则代表不支持蓝牙或没有安装蓝牙。
			if (!getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(this, R.string.ble_not_supported,
						Toast.LENGTH_SHORT).show();
			}
			// Overwrites the static manager and adapter on every resume, so onBackPressed always
			// sees the values from the latest resume.
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(this, R.string.error_bluetooth_not_supported,
						Toast.LENGTH_SHORT).show();
			} else if (!mBluetoothAdapter.isEnabled()) {
				// Turns the adapter on directly, with no user prompt, whenever it exists and is
				// off.
				mBluetoothAdapter.enable();
			}
		}
}
