/*
 * Shows today's date, matches nearby iBeacons against a list of known locations, and lets the user
 * clock in or out at the location found. The location list is read from a cached file or fetched
 * from the server (getBlueInfo, gethttpBlueInfo); either path starts a BLE scan, and the scan
 * callback stops the scan on the first beacon whose UUID is in the list. It then asks the server
 * for this user's clock state there (getisClock), which sets the button and times. The clock
 * button posts a record (getqiandao); if that fails, a network time is fetched on a worker thread
 * and the record is written to a local SQLite table.
 */
package com.norvivo.wangxf.faragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.MainActivity;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.BlueBean;
import com.norvivo.wangxf.bean.BlueInfoBean;
import com.norvivo.wangxf.bean.LixianBean;
import com.norvivo.wangxf.bluetooth.iBeaconClass;
import com.norvivo.wangxf.utils.DateTimeUtil;
import com.norvivo.wangxf.utils.FileUtils;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.LogUtil;
import com.norvivo.wangxf.utils.PhoneInfo;
import com.norvivo.wangxf.utils.SqliteUtil;
import com.norvivo.wangxf.utils.VeDate;
import com.norvivo.wedget.CustomdaojishiDialog;
import com.norvivo.wedget.TextProgressaBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothWorkFragment extends Fragment {

	/**
	 * Set from the host activity in onAttach; the cast throws if the activity does not implement
	 * Constant.MyFragment.
	 */
	private Constant.MyFragment myfragment;
	private TextView tv_date;
	private TextView tv_bluetooth;
	private ImageButton bt_qiandao;
	private TextView tv_qiandao_start;
	private TextView tv_qiandao_end;
	ImageButton update_bluetooth;
	private PhoneInfo siminfo;
	/**
	 * Overwritten by the startTime field of every successful getisClock response.
	 */
	private String startTime="未签到";
	SqliteUtil mSqliteUtil;
	LixianBean bean;
	/**
	 * Copied from the "rememberFlag" preference in onAttach; gettime saves offline records only
	 * when it equals 1.
	 */
	private int remember_flag =0;
	/**
	 * Server value from getisClock: "0" makes the next successful post count as a clock-in, "1" as
	 * a clock-out; getqiandao flips "0" to "1" after a clock-in.
	 */
	private String type;
	/**
	 * Location text of the matched beacon, sent as uuidName in the clock post and stored in the
	 * offline record.
	 */
	private String bluetoothname;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myfragment = (Constant.MyFragment)activity;
		mSqliteUtil = new SqliteUtil(activity, "blelixian.db", 2);
		bean = new LixianBean();
		remember_flag=Constant.readPreferencesInt(getActivity().getApplicationContext(),
				"rememberFlag", 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBluetooth();
		mLeDevices = new ArrayList<iBeaconClass.iBeacon>();
		mHandler = new Handler();
		siminfo = new PhoneInfo(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_bluetooth=(TextView)view.findViewById(R.id.tv_bluetooth);
		bt_qiandao=(ImageButton) view.findViewById(R.id.bt_qiandao);
		tv_qiandao_start=(TextView)view.findViewById(R.id.tv_qiandao_start);
		tv_qiandao_end=(TextView)view.findViewById(R.id.tv_qiandao_end);
		update_bluetooth = (ImageButton) view.findViewById(R.id.update_bluetooth);
		update_bluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refresh turns Bluetooth on if needed and always fetches the location list from
				// the server, unlike getBlueInfo which prefers the cache.
				if(MainActivity.mBluetoothAdapter != null && !MainActivity.mBluetoothAdapter.isEnabled()){
					MainActivity.mBluetoothAdapter.enable();
				}
				
				gethttpBlueInfo();
				
				if (tv_date != null) {
					formatter = new SimpleDateFormat("yyyy年MM月dd日");
					// 获取当前日期Date对象
					curDate = new Date(System.currentTimeMillis());
					// 设置要显示在label上的字符串
					strDate = formatter.format(curDate);
					tv_date.setText(strDate);
				}
				// Emptying the seen-beacon list means a beacon matched earlier must be seen again
				// before it counts.
				clear();
				showLoading();
				tv_bluetooth.setText("正在刷新...");
			}
		});
		ev_progressbar=(TextProgressaBar) view.findViewById(R.id.ev_progressbar);
		showLoading();
		userName = Constant.userName;
		
		bt_qiandao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clocking in or out only happens after the user confirms the dialog.
				new CustomdaojishiDialog.Builder(getActivity()).setTitle("提示").setMessage("现在时间:"+VeDate.getTimeShort1()+"\n确定打卡吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showLoading();
						getqiandao();
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		// 获取当前日期Date对象
		curDate = new Date(System.currentTimeMillis());
		// 设置要显示在label上的字符串
		strDate = formatter.format(curDate);
		tv_date.setText(strDate);
		// Starts the first lookup: cached list if present, otherwise the server, then the scan.
		getBlueInfo();
		return view;
	}

	/**
	 * 1 * 30 * 60 * 1000 = 1,800,000 ms, so an unmatched scan stops itself after 30 minutes.
	 */
	private static final long SCAN_PERIOD = 1*30*60*1000;
	private Handler mHandler;
	/**
	 * True from startLeScan until the scan is stopped by the timer or by scanLeDevice(false).
	 */
	private boolean mScanning;
	/**
	 * Beacons seen in the current scan, at most one per Bluetooth address (see addDevice).
	 */
	private ArrayList<iBeaconClass.iBeacon> mLeDevices;
	
	String strDate;
	SimpleDateFormat formatter;
	Date curDate;
	TextProgressaBar ev_progressbar;
	
	/**
	 * Stores the BluetoothManager and its adapter on MainActivity's static fields; only toasts
	 * when BLE or Bluetooth is missing, so callers must still check the adapter for null.
	 */
	@SuppressLint("NewApi")
	private void initBluetooth() {
		
		// 当前Android设备不支持BLE时提示
		if (!getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(getActivity(), R.string.ble_not_supported,
					Toast.LENGTH_SHORT).show();
		}

		// 初始化
		MainActivity.bluetoothManager = (BluetoothManager)getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		MainActivity.mBluetoothAdapter = MainActivity.bluetoothManager.getAdapter();

		// 设备不支持蓝牙
		if (MainActivity.mBluetoothAdapter == null) {
			Toast.makeText(getActivity(), R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
		}
		
	}

	private static final int REQUEST_ENABLE_BT = 1;
	
	@Override
	public void onResume() {
		super.onResume();
		// mBluetoothAdapter is set by initBluetooth in onCreate, null without Bluetooth. It is
		// switched on here directly, without asking the user; the scan waits until it is on.
		if(MainActivity.mBluetoothAdapter != null && !MainActivity.mBluetoothAdapter.isEnabled()){
			MainActivity.mBluetoothAdapter.enable();
		}
		// Registered here and unregistered in onPause, so the STATE_ON callback only arrives while
		// the fragment is resumed.
		getActivity().registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		if (tv_date != null) {
			formatter = new SimpleDateFormat("yyyy年MM月dd日");
			// 获取当前日期Date对象
			curDate = new Date(System.currentTimeMillis());
			// 设置要显示在label上的字符串
			strDate = formatter.format(curDate);
			tv_date.setText(strDate);
		}
		// If Bluetooth is still turning on, scanLeDevice returns early and mStateReceiver retries
		// once the adapter reports STATE_ON.
		getBlueInfo();
		if(tv_bluetooth!=null){
			tv_bluetooth.setText("正在搜索蓝牙...");
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(mStateReceiver);
		scanLeDevice(false);
		clear();
		showLoading();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if(hidden){
				scanLeDevice(false);
				loaded();
				clear();
			}else{
				showLoading();
				if(MainActivity.mBluetoothAdapter != null && !MainActivity.mBluetoothAdapter.isEnabled()){
					MainActivity.mBluetoothAdapter.enable();
				}
				getBlueInfo();
			}
	}
	
	/**
	 * 开始或停止BLE扫描
	 * 
	 * @param enable
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void scanLeDevice(boolean enable) {
		// Only the latest scan keeps its stop.
		mHandler.removeCallbacksAndMessages(null);
		// Without Bluetooth there is nothing to scan; while it is still turning on, mStateReceiver
		// starts the scan.
		if (MainActivity.mBluetoothAdapter == null || enable && !MainActivity.mBluetoothAdapter.isEnabled()) {
			return;
		}
		if (enable) {
			// The stop task posted here is the one removed at the top of the method on the next
			// call.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					MainActivity.mBluetoothAdapter.stopLeScan(mLeScanCallback);
					getActivity().invalidateOptionsMenu();
				}
			}, SCAN_PERIOD);

			mScanning = true;
			MainActivity.mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			MainActivity.mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		// Runs after both start and stop so the options menu can reflect the new mScanning value.
		getActivity().invalidateOptionsMenu();
	}
	
	/**
	 * enable() turns Bluetooth on asynchronously: once it is on, the list is taken up and the scan
	 * started, while this tab is showing.
	 */
	private BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON && !isHidden()) {
				getBlueInfo();
			}
		}
	};

	/**
	 * 搜索到BLE终端服务的事件
	 */
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// fromScanData may return null for advertisements that are not iBeacons; view work is
			// moved to the UI thread because this callback is not guaranteed to arrive on it.
			final iBeaconClass.iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi,
					scanRecord);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					 
						if (ibeacon!=null){
						 addDevice(ibeacon);
						}
						// Every beacon seen so far is checked, not only the new one, against every
						// known location; for example with beacons A and B and locations X and Y,
						// the pairs A-X, A-Y, B-X and B-Y are compared in that order.
						for(int j=0;j<mLeDevices.size();j++){
							   String uuid1=mLeDevices.get(j).proximityUuid;
							   // The beacon UUID is upper-cased but the location UUID is not, so
							   // the server list must hold upper-case UUIDs for equals to match.
							   uuid1=uuid1.toUpperCase();
							   if(bluetooth!=null){
								    for(int k=0;k<bluetooth.size();k++){
										   String uu=bluetooth.get(k).getUuId();
										   if(uuid1.equals(uu)){
											   // The first match wins: the scan stops and the
											   // return skips all remaining pairs.
											   scanLeDevice(false);
											   tv_bluetooth.setText("位置:"+bluetooth.get(k).getBtAdress());
											   bluetoothname=bluetooth.get(k).getBtAdress();
											   getisClock(uu);
											   return;
										   }
										  
								    	   // Written after each failed comparison, so the label
								    	   // only keeps a location once a match is found.
								    	   tv_bluetooth.setText("正在搜索蓝牙...");
										  
								    }
							  }else{
								  // With no location list loaded, each seen beacon triggers a
								  // reload, which restarts the scan once the list arrives.
								  getBlueInfo();
								  tv_bluetooth.setText("正在搜索蓝牙...");
							  }
						}
					}
				});
		}
	};
	/**
	 * Keeps one entry per Bluetooth address, so repeated advertisements from the same beacon do
	 * not grow the list; null is ignored.
	 */
	public void addDevice(iBeaconClass.iBeacon device) {
		
		if(device!=null){
		  for(int i=0;i<mLeDevices.size();i++){
			  String btAddress=mLeDevices.get(i).bluetoothAddress;
			  if(btAddress.equals(device.bluetoothAddress)){
				  return;
			  }
		  }
		  mLeDevices.add(device);
		}  
	}
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public iBeaconClass.iBeacon getDevice(int position) {
		return mLeDevices.get(position);
	}

	public void clear() {
		mLeDevices.clear();
	}
	private List<BlueInfoBean> bluetooth;
	private String userName;
	/**
	 * 查询当前用户在该蓝牙位置的打卡状态
	 * @param uuids 蓝牙uuid
	 */
	void getisClock(String uuids) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user name and beacon UUID are joined with a comma into the last path segment of the
		// request URL.
		String url=Constant.isclock+"/"+userName+","+uuids;
		showLoading();
		loaded();
		client.get(url ,new AsyncHttpResponseHandler() {

					            @Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									// On failure the button is still shown by loaded(), so the
									// user can clock in and take the offline path.
									tv_bluetooth.setText("位置:"+bluetoothname+"(离线)");
									loaded();
									Toast.makeText(getActivity(), "连接服务器超时：进入离线考勤", 600).show();
									
								}

								@SuppressLint("ResourceAsColor")
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									String result = new String(arg2);
									LogUtil.e("result", result);
									try {
										JSONObject jsonObject = new JSONObject(result);
										String isClock = jsonObject.getString("isClock");
										startTime = jsonObject.getString("startTime");
										String endTime =jsonObject.getString("endTime");
										type = jsonObject.getString("type");
										// "0" means the user may still clock at this location: the
										// button is re-enabled with its normal background.
										if(isClock.equals("0")){
											bt_qiandao.setClickable(true);
											bt_qiandao.setBackgroundResource(R.drawable.selector_bt_qiandao);
											tv_qiandao_start.setText("签到时间："+startTime);
											tv_qiandao_end.setText("签退时间："+endTime);
											
											if(type.equals("1")){
											}else if(type.equals("0")){
											}
											loaded();
										}else if(isClock.equals("1")){
											tv_qiandao_start.setText("签到时间："+startTime);
											tv_qiandao_end.setText("签退时间："+endTime);
											button();
											loaded();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										loaded();
									}
								}
						});
	}
	
	/**
	 * Fills bean with the same fields as the request before posting, so a failed post can be saved
	 * offline with only a time added by gettime.
	 */
	void getqiandao(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		bean.setName(userName);
		params.put("userName", userName);
		// When the phone number is null, a fixed number is sent and stored instead.
		if (siminfo.getNativePhoneNumber()==null){
			params.put("mobile", "123456789");
			bean.setPhonenumber("123456789");
		}else{
			params.put("mobile", siminfo.getNativePhoneNumber());
			bean.setPhonenumber(siminfo.getNativePhoneNumber());
		}
		params.put("IME", siminfo.getIMEI());
		bean.setIme(siminfo.getIMEI());
		params.put("uuidName", bluetoothname);
		bean.setUuidName(bluetoothname);
		// Network failure and an unparseable reply both end in the gettime thread, which leads to
		// an offline save or an error message.
		client.post(Constant.qiandao_new, params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				
				Toast.makeText(getActivity(), "签到失败:服务器连接失败", Toast.LENGTH_SHORT).show();
				Toast.makeText(getActivity(), "将保存记录到离线列表...", Toast.LENGTH_SHORT).show();
				// Fetching network time blocks, so it runs on a new thread. Its outcome comes back
				// through handler.
				new Thread(gettime).start();
				Toast.makeText(getActivity(), "获取网络时间...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				String result = new String(arg2);
				LogUtil.e("======result=====", ""+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					String time = jsonObject.getString("time");
					
					if(code.equals("0")){
						// The result message and the time label chosen here depend on the type
						// from the last getisClock reply.
						if("0".equals(type)){
								Toast.makeText(getActivity(), "签到成功", 1000).show();
								tv_qiandao_start.setText("签到时间："+time);
								// After a clock-in the next confirmed press is treated as a
								// clock-out without asking the server again.
								type="1";
							
						}else if("1".equals(type)){
							Toast.makeText(getActivity(), "签退成功", 1000).show();
							tv_qiandao_end.setText("签退时间："+time);
							
						}
						loaded();
					}else if(code.equals("1")){
						String msg=jsonObject.getString("msg");
						Toast.makeText(getActivity(), "签到失败:"+msg, 1000).show();
						loaded();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "签到失败:服务器异常!", Toast.LENGTH_LONG).show();
					new Thread(gettime).start();
					Toast.makeText(getActivity(), "正在保存记录到离线列表...", Toast.LENGTH_SHORT).show();
					Toast.makeText(getActivity(), "获取网络时间...", Toast.LENGTH_SHORT).show();
				}
				
				// Also runs after the JSONException path, so the button reappears before the
				// offline save finishes.
				loaded();
			}
			
		});
	}
	
	Runnable gettime=new Runnable() {
		
		@Override
		public void run() {
			// Runs on a worker thread and touches no views; each outcome goes to handler as a
			// message code.
			if(remember_flag==1){
				try {
					// Any exception, including a timeout, becomes NetWorkThreadFail, and no record
					// is written.
					bean.setTime(DateTimeUtil.getWebsiteDatetime("http://www.taobao.com"));
					handler.sendEmptyMessage(NetWorkThreadPost);
				} catch (Exception e) {
					handler.sendEmptyMessage(NetWorkThreadFail);
				}
			}else{
				handler.sendEmptyMessage(SixiangThreadPost);
			}	
		}
	};
	
	/**
	 * Created with no Looper argument, so it binds to the thread that creates the fragment; the
	 * toasts and view calls here need that to be the main thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SixiangThreadPost:
				loaded();
				Toast.makeText(getActivity(),"保存失败：选择自动登录才能保存离线考勤！",Toast.LENGTH_SHORT).show();
				break;
				
			case NetWorkThreadFail:
				loaded();
				Toast.makeText(getActivity(),"保存失败：获取网络时间失败",Toast.LENGTH_SHORT).show();
				break;
				
			case NetWorkThreadPost:
				// A null time would leave the record without the key used to store and find it, so
				// it is handled as a failure.
				if(bean.getTime()==null){
					handler.sendEmptyMessage(NetWorkThreadFail);
					break;
				}
				Toast.makeText(getActivity(), "获取网络时间成功", Toast.LENGTH_SHORT).show();
				WriteLixian(bean);
				break;

			default:
				break;
			}
		}	
	};
	
	/**
	 * Leaves the button disabled and pressed-looking; only the isClock "0" branch in getisClock
	 * makes it clickable again.
	 */
	private void button(){
		
		bt_qiandao.setFocusable(false);
		bt_qiandao.setClickable(false);
		bt_qiandao.setEnabled(false);
		bt_qiandao.setPressed(true);
		bt_qiandao.setBackgroundResource(R.drawable.shape_bt_qiandao_p);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == Activity.RESULT_OK) {
			// 蓝牙开启
			loaded();
			getBlueInfo();
			return;
		}

		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == Activity.RESULT_CANCELED) {
			// 用户未开启蓝牙
			loaded();
			button();
			tv_bluetooth.setText("未打开蓝牙");	
		}

	}
	
	public void gethttpBlueInfo() {
		new GetNetVolley(getActivity(), Constant.BlueInfo, false, false, null,
				new GetCommentListener() {
					@Override
					public void onGetComment(JSONObject jsonObject) {
						// The raw reply is cached before parsing, and getBlueInfo and the failure
						// branch read this cache later.
						FileUtils.save(jsonObject.toString(), "BlueInfo");
						Gson mGson = new Gson();
						BlueBean blueBean = mGson.fromJson(jsonObject.toString(),
								BlueBean.class);
						bluetooth = blueBean.getBlueTooth();
						scanLeDevice(true);
					}

					@Override
					public void onGetCommentFail(VolleyError error) {
						// On a network error the cached list is used if one can be parsed;
						// otherwise the previous list, possibly null, stays and the scan still
						// starts.
						BlueBean blueBean = new Gson().fromJson(FileUtils.load("BlueInfo"), BlueBean.class);
						if (blueBean != null) {
							bluetooth = blueBean.getBlueTooth();
						}
						scanLeDevice(true);
					}
				});
	}
	
	/**
	 * Reaches the server only when no cached list can be parsed; both paths end in
	 * scanLeDevice(true).
	 */
	private void getBlueInfo() {
		Gson mgson = new Gson();
		BlueBean blueBean = mgson.fromJson(FileUtils.load("BlueInfo"), BlueBean.class);
		if (blueBean != null) {
			bluetooth = blueBean.getBlueTooth();
			scanLeDevice(true);
		} else {
			gethttpBlueInfo();
		}
	}
	
	/**
	 * showLoading and loaded are exact opposites: the spinner and the clock button are never both
	 * visible.
	 */
	private void showLoading() {
		ev_progressbar.setVisibility(View.VISIBLE);
		bt_qiandao.setVisibility(View.GONE);
	}

	public void showFailedView() {
	}

	private void loaded() {
		ev_progressbar.setVisibility(View.GONE);
		bt_qiandao.setVisibility(View.VISIBLE);
	}

	/**
	 * Message codes for handler. They must stay distinct.
	 */
	private final static int NetWorkThreadPost=2;
	private final static int NetWorkThreadFail=3;
	private final static int SixiangThreadPost=4;
	
	/**
	 * Returns true only when a record with the same time can be read back after writing; the
	 * spinner is cleared in both cases.
	 */
	boolean WriteLixian(LixianBean bean){
		Toast.makeText(getActivity(), "正在保存离线记录", 1000).show();
		// Sets up the "kaoqin" table from LixianBean's fields before the write.
		mSqliteUtil.setTables("kaoqin",LixianBean.class,null);
		// The record is keyed by its network time.
		mSqliteUtil.updateTable("kaoqin",bean,bean.getTime());
		
		// Reading the record back by the same time confirms that the write actually took effect.
		LixianBean status=mSqliteUtil.queryLixianBean(bean.getTime());
		if(status != null){
			Toast.makeText(getActivity(), "保存离线记录成功", 1000).show();
			loaded();
			return true;
		}else{
			Toast.makeText(getActivity(), "保存离线记录失败", 1000).show();
			loaded();
			return false;
		}
	}

	
}
