/*
 * Builds the home screen. It inflates the layout and forwards taps on the header and four tiles to
 * the host activity through Constant.MyFragment.showMessage, with 1 as the first argument. From
 * onCreateView it starts three independent asynchronous requests. The carousel reply fills
 * imageBean, and initialize turns that into ADInfo entries and padded image views for the
 * CycleViewPager. The notice reply is parsed as XML with SAX into t2. The status reply loads the
 * first ten entries into statusInfo, which both the adapter and the item-click handler read.
 * configImageLoader sets up the shared ImageLoader singleton before any request starts.
 */
package com.norvivo.wangxf.faragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.activity.NewCompanyStatusDetail;
import com.norvivo.wangxf.activity.NewMoreStatusActivity;
import com.norvivo.wangxf.adapter.StatusAdapter;
import com.norvivo.wangxf.bean.ADInfo;
import com.norvivo.wangxf.bean.CompanyStatusBean;
import com.norvivo.wangxf.bean.ImageBean;
import com.norvivo.wangxf.bean.ImageInfoBean;
import com.norvivo.wangxf.bean.StatusInfoBean;
import com.norvivo.wangxf.model.ModelNotice;
import com.norvivo.wangxf.utils.CycleViewPager;
import com.norvivo.wangxf.utils.GetCommentListener;
import com.norvivo.wangxf.utils.GetNetVolley;
import com.norvivo.wangxf.utils.NewScrollListView;
import com.norvivo.wangxf.utils.ViewFactory;
import com.norvivo.wangxf.xml.NoticeXMLHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class NewMainFragment extends Fragment {

	/**
	 * Looked up again from the activity's fragment manager on every initialize call rather than
	 * held from creation.
	 */
	private CycleViewPager cycleViewPager;
	/**
	 * For n carousel entries this holds n + 2 views: a copy of the last image, the n images, then
	 * a copy of the first.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One entry per carousel image, in server order; the carousel gets it together with views.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * Set in onAttach by casting the host activity, so attaching to an activity that does not
	 * implement Constant.MyFragment throws ClassCastException.
	 */
	private Constant.MyFragment myfragment;
	private RelativeLayout rlout;

	private ImageView wallet;
	private ImageView address;
	private ImageView company;
	private ImageView contact;

	private TextView t2;
	private NewScrollListView listview;
	/**
	 * Stays null until a status reply arrives with status "1"; the list click handler indexes
	 * straight into it.
	 */
	private List<StatusInfoBean> statusInfo;
	private StatusAdapter adapter;

	private TextView more;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Replaced wholesale by each successful carousel reply before initialize reads it.
	 */
	private List<ImageInfoBean> imageBean = new ArrayList<ImageInfoBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myfragment = (Constant.MyFragment) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_main, container,
				false);
		t2 = (TextView) view.findViewById(R.id.t2);

		rlout = (RelativeLayout) view.findViewById(R.id.rlout);
		// Runs before the requests below start, so the image loader is configured by the time any
		// reply is handled.
		configImageLoader();
		rlout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is the id of the view that was tapped, so the host can tell
				// the five entry points apart.
				myfragment.showMessage(1,R.id.rlout);
			}
		});
		wallet = (ImageView) view.findViewById(R.id.img01);
		wallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(1,R.id.img01);
			}
		});
		address = (ImageView) view.findViewById(R.id.img02);
		address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(1,R.id.img02);
			}
		});
		company = (ImageView) view.findViewById(R.id.img03);
		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(1,R.id.img03);
			}
		});
		contact = (ImageView) view.findViewById(R.id.img04);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myfragment.showMessage(1,R.id.img04);
			}
		});

		listview = (NewScrollListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(),NewCompanyStatusDetail.class);
				// The clicked position indexes the same list that was handed to StatusAdapter, so
				// row i opens the detail for statusInfo[i].
				i.putExtra("dynamicId", statusInfo.get(position).getDynamicId());
				startActivity(i);
			}
		});
		more = (TextView) view.findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), NewMoreStatusActivity.class);
				startActivity(i);
			}
		});

		
		//获取轮播图片
		getImageInfo();
		//获取最新通知
		Notice();
		//获取企业动态
		getCompanyStatus();
		return view;
	}

	private void getCompanyStatus() {
		// Always asks for page 1 with 10 entries; further pages are left to NewMoreStatusActivity.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pageSize", "10");
		String url = Constant.url + "getDynamicList" +Constant.getParamsMap(params);
		new GetNetVolley(getActivity(), url, false, false, null, new GetCommentListener() {
			
			@Override
			public void onGetCommentFail(VolleyError error) {
				// The reply can arrive after the fragment has been detached, when getActivity
				// returns null and a Toast or adapter could not be built.
				if (getActivity() == null) {
					return; // the home tab is gone
				}
				Toast.makeText(getActivity(), "联网失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onGetComment(JSONObject response) {
				if (getActivity() == null) {
					return; // the home tab is gone
				}
				Gson gson = new Gson();	
				CompanyStatusBean d = gson.fromJson(response.toString(), CompanyStatusBean.class);
				// Only status "1" replaces the list; any other status shows the server's msg and
				// keeps the previous rows.
				if (d.getStatus().equals("1")) {
					statusInfo = d.getDynamiclList();
					
					// A new adapter is built on each reply instead of refreshing the old one.
					adapter = new StatusAdapter(statusInfo, getActivity());
					listview.setAdapter(adapter);
				}else {
					Toast.makeText(getActivity(), d.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void getImageInfo() {
		// The limit=3 query caps the carousel at three images.
		String url = Constant.url + "getCarouselList?limit=3";
		new GetNetVolley(getActivity(), url, false, false, null, new GetCommentListener() {
			
			@Override
			public void onGetCommentFail(VolleyError error) {
				
			}
			
			@Override
			public void onGetComment(JSONObject response) {
				if (getActivity() == null) {
					return; // the home tab is gone
				}
				Gson gson = new Gson();	
				ImageBean d = gson.fromJson(response.toString(), ImageBean.class);
				if (d.getStatus().equals("1")) {
					imageBean = d.getCarouselList();
					// Runs only after imageBean has been replaced, because initialize builds its
					// views from it.
					initialize();
				}else {
					Toast.makeText(getActivity(), d.getMsg(), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	private void Notice() {
		String upUserName;
		// With no Constant.user the fixed name "apptest" is sent; otherwise Constant.userName is
		// sent.
		if (Constant.user == null) {
			upUserName = "apptest";
		} else {
			upUserName = Constant.userName;
		}

		AjaxParams params = new AjaxParams();
		params.put("username", upUserName);
		params.put("tag", "0");

		// This request posts to the Constant.Url base through FinalHttp, while the other two use
		// Constant.url through GetNetVolley.
		fh.post(Constant.Url + "NoticeLast", params,
				new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(final String t) {
						try {
							// The handler collects the parsed elements, and result() then gives
							// the ModelNotice whose content is shown.
							NoticeXMLHandler mycontenthandler = new NoticeXMLHandler();

							SAXParserFactory factory = SAXParserFactory
									.newInstance();

							SAXParser parser = factory.newSAXParser();

							XMLReader xmlreader = parser.getXMLReader();

							// 禁止解析外部实体，解析器不支持时忽略
							try {
								xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
								xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							} catch (SAXException ignored) {
							}

							xmlreader.setContentHandler(mycontenthandler);

							// The whole reply string is parsed in one pass from memory.
							xmlreader.parse(new InputSource(new StringReader(t)));

							ModelNotice notice = mycontenthandler.result();

							t2.setText(notice.getContent());

						} catch (SAXException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					

					@Override
					public void onStart() {
					}

					// A failed request leaves t2 unchanged.
					@Override
					public void onFailure(Throwable t, String strMsg) {
					}
				});

	}

	private void initialize() {
		cycleViewPager = (CycleViewPager) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content);
		// infos and views are fields, so they start empty again for each call.
		infos.clear();
		views.clear();
		// Each image becomes an ADInfo with URL Constant.imgUrl + filePath and caption "图片-->" +
		// index, so the entries are captioned 0, 1 and 2.
		for (int i = 0; i < imageBean.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(Constant.imgUrl + imageBean.get(i).getFilePath());
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		if (infos.isEmpty()) {
			// No images: setData hides the carousel.
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			return;
		}
		// Padding for the loop: images A, B, C become views C, A, B, C, A, so scrolling past
		// either end lands on a copy of the opposite end.
		views.add(ViewFactory.getImageView(getActivity(), infos.get(
				infos.size() - 1).getUrl()));

		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
					.getUrl()));
		}

		// Trailing copy of the first image, the last of the n + 2 views.
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode the leading padding view shifts every page by one, so page 1 (image A)
			// maps back to index 0.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity().getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
}
