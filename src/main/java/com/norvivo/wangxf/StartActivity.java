/*
 * Splash screen that decides where the app goes after a short delay. On creation it reads the
 * remembered-login flag and fetches Constant.BlueInfo, saving any JSON reply to the "BlueInfo"
 * file. It then works out timeDifference from the stored "loginTime" and picks the delay from it.
 * A Timer fires after that delay and posts message 1 to the handler, which runs initlogin on the
 * main thread to open MainActivity, log in with stored credentials, or open NewLoginActivity. It
 * also starts PollingService with an interval argument of 60, and onDestroy stops any pending
 * timer work.
 */
package com.norvivo.wangxf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.norvivo.manager.LoginManager;
import com.norvivo.wangxf.service.PollingService;
import com.norvivo.wangxf.utils.DateTimeUtil;
import com.norvivo.wangxf.utils.FileUtils;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.PollingUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	private int remember_flag=0;
	private String oldTime ;
	private String userName;
	private String passWord;
	/**
	 * Keeps its default of 1 when no login time is stored, so a first run gets the 2000 ms delay
	 * and counts as a recent login.
	 */
	int timeDifference = 1;

	private Timer timer;
	private TimerTask task;

	/**
	 * The timer fires on its own thread, so it only sends message 1 here, and navigation in
	 * initlogin runs on the main looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initlogin();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_start_activity);
		remember_flag = Constant.readPreferencesInt(getApplicationContext(),"rememberFlag", 0);
		new GetNetVolley(this, Constant.BlueInfo, false, false, null, new GetCommentListener() {
			@Override
			public void onGetCommentFail(VolleyError paramVolleyError) {
			}					
			@Override
			public void onGetComment(JSONObject json){
				FileUtils.save(json.toString(), "BlueInfo");				
			}
		});
		
		oldTime = Constant.readPreferences(getApplicationContext(),"loginTime", "1");
		// "1" is the default returned when "loginTime" was never written, and it means there is no
		// previous login to measure from.
		if(!oldTime.equals("1")){
			DateTimeUtil dateTimeUtil = new DateTimeUtil(oldTime);
			timeDifference = dateTimeUtil.getTimeDifference();
		}
		// For example, a difference of 8 gives a 1200 ms delay, while 7 or less gives 2000 ms.
		if (timeDifference > 7) {
			Constant.appInitMillis = 1200L;
		}else {
			Constant.appInitMillis = 2000L;
		}
		
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}

		}; 
		timer.schedule(task, Constant.appInitMillis);
		
		PollingUtils.startPollingService(this, 60, PollingService.class, "com.example.service.PollingService");
	}
	
	private void initlogin() {		
		 Intent i = new Intent();		 
		 if(remember_flag==1){
			// A difference of exactly 7 fails this test, so it goes through the stored-credential
			// login even though it got the longer 2000 ms delay.
			if (timeDifference < 7) {
				i.setClass(StartActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}else {
				 // Credentials are read under the keys " user" and "password". If either is
				 // absent, the user is sent to NewLoginActivity instead.
				 userName=Constant.readPreferences(getApplicationContext()," user",null);
				 passWord=Constant.readPreferences(getApplicationContext(),"password",null);
				 if (userName!=null&&passWord!=null) {
					 // LoginManager.login takes over navigation from here, and this activity is
					 // not finished on this path.
					 LoginManager.login(userName, passWord, StartActivity.this, remember_flag,true,loadingDialog);
				}  else{
					 i.setClass(StartActivity.this, NewLoginActivity.class);
					 startActivity(i);
					 finish();
				}
			}				 
		 }else{
			i.setClass(StartActivity.this, NewLoginActivity.class);
			startActivity(i);
			finish();
		 }		 		 
	}
	private void initFinished() {
	}

	@Override	
	protected void onDestroy() {		
		// Cancelling the timer and removing any queued message 1 keeps initlogin from starting
		// another activity after this one is destroyed.
		timer.cancel(); handler.removeMessages(1);
		timer = null; task = null;
		super.onDestroy();
	}
	
	// The back key is ignored while the start screen is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
