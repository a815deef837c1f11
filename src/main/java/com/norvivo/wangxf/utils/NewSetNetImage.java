package com.norvivo.wangxf.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.norvivo.wangxf.R;

public class NewSetNetImage {
	private Context context;
	private String url;
	private RequestQueue mQueue ;
	
	ImageLoader imageLoader;
	private ImageView img;
	/**
	 * Loading starts in the constructor and nothing more needs calling. Every instance uses the
	 * application's one RequestQueue. new_common_icon shows both while loading and on failure.
	 */
	public NewSetNetImage(Context context,String url,ImageView img){
		this.context=context;
		this.url=url;
		this.img=img;
		
		mQueue =GetNetVolley.getQueue(context);
		//先将一个ImageLoader.ImageCache对象作为参数传入到ImageLoader的构造函数中，从而创建出一个ImageLoader的实例。
		imageLoader = new ImageLoader(mQueue, new NewBitmapCache()); //这里传入一个imagecache
		//接着调用ImageLoader的getImageListener()方法获取到一个ImageListener，getImageListener()方法接收三个参数，第一个参数指定用于显示图片的ImageView控件，第二个参数指定加载图片的过程中显示的图片，第三个参数指定加载图片失败的情况下显示的图片。
		ImageListener listener = ImageLoader.getImageListener(img,R.drawable.new_common_icon, R.drawable.new_common_icon);//这里传入一个imgview
		//最后调用ImageLoader的get()方法来加载图片。get()方法接收两个参数，第一个参数就是图片的URL地址，第二个参数则是刚才获取到的ImageListener对象。
		imageLoader.get(url, listener);//这里传入一个url

	}
}
