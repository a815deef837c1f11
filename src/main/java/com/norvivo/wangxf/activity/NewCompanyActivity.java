/*
 * Shows the server's "aboutus" page in a WebView under the shared top bar. onCreate sets the
 * layout and calls init, which sets up the bar and finds the WebView; only after that are the
 * fit-to-screen settings applied, link handling kept inside the WebView and the page loaded. Back
 * simply finishes the activity.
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

/**
 * 新公司简介界面
 */
public class NewCompanyActivity extends BaseActivity {

	private WebView web ;
	
	//顶栏
	private ImageButton menu; 					//左边
	private ImageButton left_back; 		  // 返回功能
	private TextView title;							  // 标题	
	private ImageView icon; 						  // 图标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_company_activity);
		init();
		
		// web is assigned in init, so this must come after init() or getSettings would be called
		// on null.
		WebSettings webSettings = web.getSettings();
		webSettings.setUseWideViewPort(true);  // 打开页面时，自适应屏幕
		webSettings.setLoadWithOverviewMode(true);   // 打开页面时，自适应屏幕

		
		web.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);   //当有新连接url时,不跳到原生,还是在当前的webview中显示
		    	return true;  //返回true
			}
		});
		
		// The path is appended to Constant.url as is, with no separator added here.
		web.loadUrl(Constant.url+ "aboutus");
		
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
		title.setText("公司简介");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		web = (WebView) findViewById(R.id.web);
	}
	
}
