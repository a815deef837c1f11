package com.norvivo.wangxf.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.norvivo.wangxf.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the carousel's pages. The global ImageLoader must be configured first (NewMainFragment
 * does it in onCreateView).
 */
public class ViewFactory {

	/**
	 * An ImageView from new_view_banner that loads the image at url.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.new_view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
