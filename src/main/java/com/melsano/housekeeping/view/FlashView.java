/*
 * Image carousel built in code: a ViewPager filling the frame, with a row of dot views anchored
 * bottom-center. setImageUris rebuilds one ImageView and one dot per URI, installs a fresh adapter
 * and starts the timer. A single runnable advances one page every FLIP_INTERVAL milliseconds,
 * wrapping after the last page, and reposts itself. Dragging cancels the timer and going idle
 * restarts it, as do attach and detach from the window.
 */
package com.melsano.housekeeping.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图：左右滑动或每隔几秒自动翻页，下方的圆点表示当前页
 */
public class FlashView extends FrameLayout {

	/**
	 * Delay in milliseconds between automatic page turns.
	 */
	private static final long FLIP_INTERVAL = 3000;

	private ViewPager viewPager;
	private LinearLayout linearlayout;
	/**
	 * imageViews and dots stay the same length and index-aligned; the adapter serves pages
	 * straight from imageViews.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<View> dots = new ArrayList<View>();

	private Runnable flipRunnable = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 image nothing flips and the runnable is not reposted. Example: with 3
			// images, page 2 goes to (2+1)%3 = 0.
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
				startFlip();
			}
		}
	};

	public FlashView(Context context) {
		super(context);
		init(context);
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(linearlayout, lp);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 手指拖动时暂停自动翻页
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					removeCallbacks(flipRunnable);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// IDLE also follows each automatic turn. Because startFlip removes any pending
					// copy first, at most one runnable is ever queued.
					startFlip();
				}
			}
		});
	}

	/**
	 * 设置轮播的图片地址
	 */
	public void setImageUris(List<String> imageUris) {
		// Stopping the timer first prevents a flip against the old pages while they are being
		// cleared.
		removeCallbacks(flipRunnable);
		imageViews.clear();
		dots.clear();
		linearlayout.removeAllViews();
		for (int i = 0; i < imageUris.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(0xFFDDDDDD);
			// Images are requested only once the ImageLoader singleton is configured. Otherwise
			// the page shows just its grey background.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(imageUris.get(i), imageView);
			}
			imageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = lp.rightMargin = dp(4);
			linearlayout.addView(dot, lp);
			dots.add(dot);
		}
		// A new adapter makes the pager drop the old pages and build new ones from imageViews.
		viewPager.setAdapter(new FlashPagerAdapter());
		viewPager.setCurrentItem(0);
		// Called directly because setCurrentItem(0) may not fire onPageSelected when the pager is
		// already at 0.
		selectDot(0);
		startFlip();
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white; the others are translucent dark grey.
			drawable.setColor(i == position ? 0xFFFFFFFF : 0x88333333);
			dots.get(i).setBackgroundDrawable(drawable);
		}
	}

	private void startFlip() {
		removeCallbacks(flipRunnable);
		if (imageViews.size() > 1) {
			postDelayed(flipRunnable, FLIP_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startFlip();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flipRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不确定时（如在 ScrollView 中）默认 160dp
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = dp(160);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				// Under AT_MOST the default is capped by the limit: a 120dp limit gives 120dp, and
				// a 300dp limit gives 160dp.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int dp(float value) {
		// Truncates to whole pixels: 8dp at density 2.0 gives 16px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class FlashPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. It stays in imageViews and is added again on the next
			// instantiateItem.
			container.removeView((View) object);
		}
	}
}
