/*
 * Shows one company news item in a WebView, using the id passed as the string extra "dynamicId".
 * It reuses the new_company_activity layout with the title "详情". The flow matches the other
 * WebView screens: init finds the views, then the fit-to-screen settings and in-view link handling
 * are applied before the URL is loaded.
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
 * 公司动态
 */
public class NewCompanyStatusDetail extends BaseActivity {

	private WebView web ;
	
	//顶栏
	private ImageButton menu; 					//左边
	private ImageButton left_back; 		  // 返回功能
	private TextView title;							  // 标题	
	private ImageView icon; 						  // 图标
	
	private String dynamicId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// getStringExtra returns null when the extra is absent, and string concatenation then puts
		// the text "null" into the URL path.
		dynamicId  = getIntent().getStringExtra("dynamicId");
		
		setContentView(R.layout.new_company_activity);
		init();
		
		// Follows init() because web is only assigned there.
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
		
		// Example: dynamicId "12" loads Constant.url + "dynamicDetail/12".
		web.loadUrl(Constant.url+ "dynamicDetail/" + dynamicId);
		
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
		title.setText("详情");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(View.GONE);
		
		web = (WebView) findViewById(R.id.web);
	}

}
