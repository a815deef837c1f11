/*
 * Shows notices fetched as XML from NoticeList.php, parsed with a SAX handler and appended page
 * after page. Only pulling up from the end is enabled. Each pull records the current row count and
 * raises limitNum before posting, and a failed post lowers limitNum again. The user name sent is
 * the logged-in user's, or "apptest" when no user is set. Tapping a row switches its icon to the
 * read image and stores that notice in a local FinalDb table if no row with its noticeId is stored
 * yet.
 */
package com.norvivo.wangxf.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.norvivo.wangxf.BaseActivity;
import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.R;
import com.norvivo.wangxf.adapter.NoticeListAdapter;
import com.norvivo.wangxf.model.ModelNotice;
import com.norvivo.wangxf.xml.NoticeXMLHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class NewNoticeListActivity extends BaseActivity{
	private ImageButton menu;
	private ImageView icon;
	private TextView title;
	private ImageButton left_back;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private RelativeLayout errorLayout;
	private RelativeLayout loadingLayout;
	/**
	 * One HTTP client, reused by every getList() call.
	 */
	FinalHttp fh = new FinalHttp();
	NoticeListAdapter adapter;
	/**
	 * Row count before the latest pull; after new rows arrive the list is scrolled so this row,
	 * the first new one, sits at the top. With 10 rows shown, the next page places row 10, the
	 * eleventh, at the top.
	 */
	int lastItem = 0;
	/**
	 * Page counter sent as "limit": 0 for the first request, then one higher for each pull.
	 */
	private int limitNum = 0;
	private List<ModelNotice> noticeList = new ArrayList<ModelNotice>();
	private List<ModelNotice> noticeRList = new ArrayList<ModelNotice>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_notice_activity);
		initView(); //初始化控件  
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The count must be taken before getList() appends, so it points at the first row
                // of the new page.
                lastItem = noticeList.size();
                limitNum = limitNum+1;
                getList();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
			}
		});
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView img =(ImageView)view.findViewById(R.id.noticeReadImg);
				img.setImageResource(R.drawable.notice_read_yes);
				FinalDb db = FinalDb.create(NewNoticeListActivity.this);
				// sqlEscapeString wraps the id in single quotes and doubles any quotes inside it,
				// so the where clause compares it as a string literal; position-1 skips the list's
				// header row.
				List<ModelNotice> nList = db.findAllByWhere(ModelNotice.class, " noticeId="+DatabaseUtils.sqlEscapeString(String.valueOf(noticeList.get(position-1).getNoticeId())));
				if (nList.size() == 0 || nList == null) {
					// Saves only when no stored notice has this id, so tapping the same row again
					// adds no duplicate.
					db.save(noticeList.get(position-1));
				}
			}

        });
		
		 // With pull-from-end as the only mode, every refresh means "load more"; the labels below
		 // apply to that footer.
		 mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		 mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载"); 
		 mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多"); 
		 mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载"); 
		 
		 // First request, sent with limitNum still 0.
		 getList();	
		 
		 //返回按钮
		 left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	
	}
	
	private void initView(){
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setVisibility(ImageButton.GONE);
		
		 left_back = (ImageButton) findViewById(R.id.back);
		 left_back.setVisibility(ImageButton.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("通知公告");
		icon = (ImageView) findViewById(R.id.icon_right);
		icon.setVisibility(ImageView.GONE);
		
		 mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
       	 actualListView = mPullRefreshListView.getRefreshableView();
       	 errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
         loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
         
	}
	
    private void soundEvent() {
    	SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
    	mPullRefreshListView.setOnPullEventListener(soundListener);
	}
    
    private void getList(){
    	final String upUserName;
    	// With no logged-in user the request is made as "apptest".
    	if (Constant.user==null) {
			upUserName = "apptest";
		}else {
			upUserName = Constant.user.getUserName();
		}
    	AjaxParams params = new AjaxParams();
    	params.put("username", upUserName);
    	params.put("limit", Integer.toString(limitNum));
    	params.put("tag", "0");
    	fh.post(Constant.Url+"NoticeList.php", params,new AjaxCallBack<String>(){
   			@Override
   			public void onStart() {
   				loadingLayout.setVisibility(View.VISIBLE);
   				errorLayout.setVisibility(View.GONE);
   			}
   			@Override
   			public void onLoading(long count, long current) {
   				loadingLayout.setVisibility(View.VISIBLE);
   				errorLayout.setVisibility(View.GONE);
   				// The pull animation is ended as soon as progress is reported, before the body is
   				// parsed in onSuccess.
   				mPullRefreshListView.onRefreshComplete();
   			}
   			
   			@Override
   			public void onFailure(Throwable t, String strMsg) {
   				super.onFailure(t, strMsg);
   				loadingLayout.setVisibility(View.GONE);
   				errorLayout.setVisibility(View.VISIBLE);
   				mPullRefreshListView.onRefreshComplete();
   				// A failure while limitNum is 3 sets it back to 2, so the next pull raises it to 3
   				// and asks for that page again.
   				limitNum = limitNum - 1; // the page is asked for again on the next pull
   		}
   			@Override
        	public void onSuccess(String t) {	
   				// Both overlays are hidden before parsing; only a SAX error shows the error layout
   				// again below.
   				loadingLayout.setVisibility(View.GONE);
   				errorLayout.setVisibility(View.GONE);
 			try {
 				NoticeXMLHandler mycontenthandler = new NoticeXMLHandler();
 				SAXParserFactory factory = SAXParserFactory.newInstance();
 				XMLReader xmlreader = factory.newSAXParser().getXMLReader();
 				// external entities resolve to nothing
 				xmlreader.setEntityResolver(new EntityResolver() {
 					@Override
 					public InputSource resolveEntity(String publicId, String systemId) {
 						return new InputSource(new StringReader(""));
 					}
 				});
 				xmlreader.setContentHandler(mycontenthandler);
 				// The whole response string is parsed in memory, and the handler gathers the
 				// notices it reads into the list returned by resultList().
 				xmlreader.parse(new InputSource(new StringReader(t)));
 				List<ModelNotice> noList = mycontenthandler.resultList();
					noticeList.addAll(noList); 
				    // A new adapter over the shared, growing list is set on each success;
				    // setSelectionFromTop afterwards moves the view back to where the new rows
				    // begin.
				    adapter = new NoticeListAdapter(noticeList,NewNoticeListActivity.this);
					adapter.notifyDataSetChanged();
					actualListView.setAdapter(adapter);
					actualListView.setSelectionFromTop(lastItem, 0);
			} catch (SAXException e) {
				e.printStackTrace();
				errorLayout.setVisibility(View.VISIBLE);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		}
    	});
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }

	
}
