package com.norvivo.wangxf.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvivo.wangxf.R;
import com.norvivo.wangxf.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel. With cycling on, the views are given padded as [last, images…, first] (see
 * NewMainFragment): the pager starts at position 1, and when it comes to rest on a padded copy it
 * jumps without animation to the real page, so it wraps at both ends. The indicator shows one dot
 * per real image. With the wheel on, it moves to the next page every time ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators = new ImageView[0];
	private RelativeLayout viewPagerFragmentLayout;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private ImageCycleViewListener mImageCycleViewListener;
	private int time = 5000; // 默认轮播时间
	private int currentPosition = 0; // 轮播当前位置
	private boolean isScrolling = false; // 手指是否在滑动
	private boolean isCycle = false; // 是否循环
	private boolean isWheel = false; // 是否轮播
	private long releaseTime = 0; // 手指松开、页面不滚动的时间，防止手机松开后短时间进行切换
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_view_cycle_viewpager_contet, container, false);
		viewPagerFragmentLayout = (RelativeLayout) view
				.findViewById(R.id.layout_viewager_content);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list,
			ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		if (views.size() == 0) {
			viewPagerFragmentLayout.setVisibility(View.GONE);
			return;
		}
		viewPagerFragmentLayout.setVisibility(View.VISIBLE);
		imageViews.addAll(views);

		// 指示器只对应真实的图片，首尾两张填充页不算
		int ivSize = imageViews.size();
		int count = isCycle ? ivSize - 2 : ivSize;
		indicatorLayout.removeAllViews();
		indicators = new ImageView[Math.max(count, 0)];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < indicators.length; i++) {
			View view = inflater.inflate(R.layout.new_view_cycle_viewpager_indicator,
					indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		for (int i = 0; i < ivSize; i++) {
			final ImageView v = imageViews.get(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(
								infos.get(getInfoIndex(currentPosition)), currentPosition, view);
					}
				}
			});
		}

		adapter = new ViewPagerAdapter();
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		setIndicator(getInfoIndex(currentPosition));
	}

	/**
	 * Maps a pager position to an index into infos: the padded copies stand for the last and the
	 * first image.
	 */
	private int getInfoIndex(int position) {
		if (!isCycle) {
			return position;
		}
		int max = imageViews.size() - 1;
		if (position == 0) {
			return max - 2;
		} else if (position == max) {
			return 0;
		}
		return position - 1;
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selectedPosition ? R.drawable.icon_point_pre
					: R.drawable.icon_point);
		}
	}

	/**
	 * Puts the dots at the bottom centre instead of the bottom right.
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Starts or stops auto-advance; it runs only while views are set.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || !isWheel) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			// 手指滑动后, 至少停留一个间隔再切换
			if (imageViews.size() > 1 && !isScrolling && now - releaseTime > time - 500) {
				int max = imageViews.size() - 1;
				if (isCycle && (currentPosition == 0 || currentPosition == max)) {
					// the pager rests on a padded copy: go to the real page first
					jumpToRealPage();
				}
				int next = (currentPosition + 1) % imageViews.size();
				viewPager.setCurrentItem(next, true);
			}
			handler.postDelayed(runnable, time);
		}
	};

	private void jumpToRealPage() {
		int max = imageViews.size() - 1;
		if (currentPosition == 0) {
			viewPager.setCurrentItem(max - 1, false);
		} else if (currentPosition == max) {
			viewPager.setCurrentItem(1, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (isScrolling) {
				releaseTime = SystemClock.uptimeMillis();
			}
			isScrolling = false;
			if (isCycle) {
				jumpToRealPage();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		setIndicator(getInfoIndex(position));
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			container.addView(v);
			return v;
		}
	}

	/**
	 * 轮播控件的监听事件. position is the pager position (counting the leading padded copy when
	 * cycling); info is the image shown.
	 */
	public static interface ImageCycleViewListener {
		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
