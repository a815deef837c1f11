/*
 * Shows a monthly wage slip. The host activity pushes a yyyy-MM-dd date, which becomes the title
 * and is split into year and month. The fragment posts those, the username and an MD5 hex of the
 * stored password to the Wage endpoint. Asynchronous callbacks switch between the loading, error
 * and list views, and a successful XML reply is SAX-parsed into ModelWage rows for the list
 * adapter. push must come after onCreateView, because both it and the callbacks use the views
 * found there.
 */
package com.norvivo.wangxf.faragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.adapter.WageListAdapter;
import com.norvivo.wangxf.model.ModelWage;
import com.norvivo.wangxf.utils.NewActivityToFragment;
import com.norvivo.wangxf.xml.WageXMLHandler;

import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 新版工资条Fragment
 */
public class NewWalletFragment extends Fragment implements NewActivityToFragment
{
	/** 显示第二条工资的实发数 */
	private TextView tv;

	/** 工资条列表 */
	private ListView actualListView;

	/**
	 * The request callbacks toggle these two layouts together with the list, so that during a
	 * request only the loading layout is visible.
	 */
	private RelativeLayout errorLayout, loadingLayout;

	/** 月份标题 */
	private TextView datetext;

	/**
	 * Written by showDate and read by getList. The month is 1-based with no zero padding, so
	 * Calendar month index 2 becomes "3". If parsing fails, both keep their earlier values, which
	 * are null before the first successful parse.
	 */
	private String currentYear, currentMonth;

	/**
	 * One HTTP client per fragment instance, reused by every getList call.
	 */
	FinalHttp fh = new FinalHttp();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.new_wallet_fragment, container,
				false);

		actualListView = (ListView) view.findViewById(R.id.wageList);
		errorLayout = (RelativeLayout) view.findViewById(R.id.errorLayout);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
		datetext = (TextView) view.findViewById(R.id.datetext_fragment);

		tv = (TextView) view.findViewById(R.id.tv);

		return view;
	}

	/**
	 * activity 传递过来得值
	 */
	@Override
	public void push(String date)
	{
		datetext.setText(date);

		// Must run before getList, which sends currentYear and currentMonth as request parameters.
		showDate(date);

		getList();
	}

	/**
	 * 将拿到的时间，获取年月信息
	 * 
	 * @param date 指定时间
	 */
	private void showDate(String date)
	{
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try
		{
			d = sf.parse(date);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);

			currentYear = String.valueOf(year);
			currentMonth = String.valueOf(month + 1);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取工资条
	 */
	private void getList()
	{
		AjaxParams params = new AjaxParams();
		params.put("username", Constant.userName);
		params.put("year", currentYear);
		params.put("month", currentMonth);
		// The stored password is read with an empty default and sent only as its MD5 hex, so a
		// missing entry still sends the digest of an empty string.
		params.put("password", MD5(Constant.readPreferences(getActivity(),
				"password", "")));
		params.put("tag", "0");

		fh.post(Constant.Url + "Wage", params, new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{
				// Hiding the error view and the list while the request is in flight keeps the
				// previous month's rows off screen.
				loadingLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				actualListView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, String strMsg)
			{
				super.onFailure(t, strMsg);

				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				actualListView.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(String t)
			{
				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				actualListView.setVisibility(View.VISIBLE);

				try
				{
					WageXMLHandler mycontenthandler = new WageXMLHandler();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					XMLReader xmlreader = factory.newSAXParser().getXMLReader();
					// 不解析外部实体；解析器不支持这些特性时照常解析
					try
					{
						xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException ignored)
					{
					}
					xmlreader.setContentHandler(mycontenthandler);

					xmlreader.parse(new InputSource(new StringReader(t)));
					List<ModelWage> wList = mycontenthandler.resultList();

					// An empty result leaves whatever adapter was set before. With a single row tv
					// is not touched, and only from two rows up does it show the second row's
					// wageFact.
					if (wList.size() > 0)
					{
						if (wList.size() > 1)
							tv.setText(wList.get(1).getWageFact());

						WageListAdapter adapter = new WageListAdapter(wList,
								getActivity());
						adapter.notifyDataSetChanged();
						actualListView.setAdapter(adapter);
					}
				} catch (SAXException e)
				{
					e.printStackTrace();
					// Only a parse error switches to the error view. Configuration and IO errors
					// are printed and leave the list visible.
					errorLayout.setVisibility(View.VISIBLE);
					actualListView.setVisibility(View.GONE);
				} catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * md5 摘要，返回十六进制字符串
	 */
	public static String MD5(String input)
	{

		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e)
		{
			e.printStackTrace();
			// When MD5 is unavailable, the empty string is returned, so getList then posts an
			// empty password field.
			return "";
		}

		// Each char is cast to a byte that keeps only its low 8 bits, so only characters up to
		// U+00FF hash as their Latin-1 byte.
		char[] charArray = input.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = digest.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++)
		{
			// Masking with 0xff maps the signed byte to 0–255. Values under 16 get a leading zero
			// so every byte gives two hex digits, e.g. 10 becomes "0a", and the 16-byte digest
			// yields 32 characters.
			int val = md5Bytes[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
