/*
 * Shows the company-rules page in a zoomable WebView, with five rotated labels showing the user's
 * name over it. onCreate sets the layout and calls init, which sets up the top bar, finds the
 * WebView and sets the labels. Zoom and link handling are configured after that, and the fixed
 * path "dynamicDetail/6" is loaded. It uses the same detail endpoint as NewCompanyStatusDetail,
 * but with a constant id instead of an extra.
 */
package com.norvivo.wangxf.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.utils.RotateTextView;

/**
 * 新版 公司制度界面: shows the company-rules page in a WebView overlaid with five rotated watermark
 * labels.
 */
public class NewCompanySystemActivity extends BaseActivity {

	private WebView web ;
	
	private RotateTextView rtv1, rtv2, rtv3, rtv4, rtv5;
	
	//顶栏
	private ImageButton menu; 					//左边
	private ImageButton left_back; 		  // 返回功能
	private TextView title;							  // 标题	
	private ImageView icon; 						  // 图标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_company_system);
		init();
		
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);  // 打开页面时，自适应屏幕
		webSettings.setLoadWithOverviewMode(true);   // 打开页面时，自适应屏幕
		
		// Pinch zoom is enabled through the built-in zoom controls, while
		// setDisplayZoomControls(false) hides their on-screen buttons.
		webSettings.setSupportZoom(true);
		
		webSettings.setBuiltInZoomControls(true);//设置是否支持缩放
		webSettings.setDisplayZoomControls(false);//不显示控制页面
		
		web.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);   //当有新连接url时,不跳到原生,还是在当前的webview中显示
		    	return true;  //返回true
			}
		});
		
		// The id is fixed here, so this screen always shows the same detail page whatever started
		// it.
		web.loadUrl(Constant.url + "dynamicDetail/6");
		
	}
	
	private void init() {
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		left_back = (ImageButton) findViewById(R.id.back);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("公司制度");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		web = (WebView) findViewById(R.id.web);
		
		// The label text is the stored user name, defaulting to "admin"; each of the five labels
		// is turned 320 degrees, matching the address screens.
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
	
}
