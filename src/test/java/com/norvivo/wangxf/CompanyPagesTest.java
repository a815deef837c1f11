/*
 * Opens each company page screen the way the app does and checks both the screen and the page the
 * server serves. page builds whatever activity an Intent names, checks its title and the URL its
 * WebView last loaded, then fetches that URL over HTTP and returns the HTML, so each test can look
 * for text in it. tap signs in, switches to the module tab when asked and clicks a view in the
 * fragment of that tab, which gives the Intent to pass to page.
 */
package com.norvivo.wangxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvivo.wangxf.activity.NewCompanyStatusDetail;
import com.norvivo.wangxf.faragment.NewMainFragment;
import com.norvivo.wangxf.faragment.NewModuleFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The company update detail, intro, contact and rules screens: each loads its server page in the WebView, and the server serves it. */
public class CompanyPagesTest extends ServerTestBase {
	/**
	 * Set by page, so that a test can check the screen's other views after the page has loaded.
	 */
	private Activity screen;

	/** Opens the screen, checks its title and the URL its WebView loaded, and returns the page served there. */
	private String page(Intent intent, String title, String path) throws Exception {
		// The class is taken from the Intent's component, so page builds exactly the screen the
		// click started.
		screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
		// The URL must be Constant.url followed by the path, for example Constant.url + "aboutus".
		assertEquals(Constant.url + path, url);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			// The body is decoded as UTF-8 so that Chinese text in it compares as written.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Signs in and taps a view of the home tab (tab 1) or the module tab (tab 2); returns the screen it opens. */
	private static Intent tap(int tab, int id) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("zhangwei", "123456", true)).setup().get();
		// The home tab is shown after sign-in, so only the module tab needs a click.
		if (tab == 2) main.findViewById(R.id.module).performClick();
		// Applies the tab switch at once, so the module fragment is in the list below before it is
		// searched.
		main.getSupportFragmentManager().executePendingTransactions();
		// Both fragments use the same ids (img04 opens the intro from the module tab and the rules
		// from the home tab), so the fragment is picked by its class; getFragments can hold nulls.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f != null && f.getClass() == (tab == 2 ? NewModuleFragment.class : NewMainFragment.class))
				f.getView().findViewById(id).performClick();
		return nextStarted();
	}

	@Test
	public void updateDetailLoadsItsPage() throws Exception {
		// dynamicId 14 must become the path dynamicDetail/14.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewCompanyStatusDetail.class).putExtra("dynamicId", "14");
		String html = page(i, "详情", "dynamicDetail/14");
		assertTrue(html, html.contains("中秋节放假通知") && html.contains("中秋节放假三天。"));
	}

	@Test
	public void companyIntroFromModuleTab() throws Exception {
		assertTrue(page(tap(2, R.id.img04), "公司简介", "aboutus").contains("我们是一家提供智慧办公解决方案的科技公司"));
	}

	@Test
	public void contactUsFromModuleTab() throws Exception {
		assertTrue(page(tap(2, R.id.img05), "联系我们", "contactus").contains("电话：010-80000001"));
	}

	@Test
	public void companyRulesFromHomeTabWithFiveWatermarks() throws Exception {
		// The home tab's img04 leads to update 6, the rules page.
		assertTrue(page(tap(1, R.id.img04), "公司制度", "dynamicDetail/6").contains("员工考勤、请假与报销制度。"));
		int[] marks = { R.id.rtv1, R.id.rtv2, R.id.rtv3, R.id.rtv4, R.id.rtv5 };
		// Each of the five watermarks must be visible and show the signed-in user's name.
		for (int id : marks)
			assertTrue(screen.findViewById(id).isShown() && "张伟".equals(((TextView) screen.findViewById(id)).getText().toString()));
	}
}
