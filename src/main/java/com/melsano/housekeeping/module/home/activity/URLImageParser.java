/*
 * Supplies images for Html.fromHtml in a TextView. Html needs a Drawable at once, so a wrapper
 * holding a grey placeholder is returned first. Universal Image Loader fetches the bitmap in the
 * background. When it arrives, the wrapper's inner drawable and bounds are replaced, and the text
 * is set again so the layout uses the new size.
 */
package com.melsano.housekeeping.module.home.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 资讯详情中<img>的图片加载：先返回占位图，图片下载完成后替换并刷新TextView
 */
public class URLImageParser implements Html.ImageGetter {
	private TextView textView;

	public URLImageParser(TextView textView) {
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		// 占位图
		int size = (int) (100 * textView.getResources().getDisplayMetrics().density);
		urlDrawable.drawable = new ColorDrawable(0xFFEEEEEE);
		urlDrawable.drawable.setBounds(0, 0, size, size);
		urlDrawable.setBounds(0, 0, size, size);

		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
				// 比文本框宽时按比例缩小
				int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
				// Scales a wide image down to the text area, keeping its proportions with integer
				// division. For example, a 1200 by 800 image in a 600 px area becomes 600 by 400.
				// A width of 0 or less, as before layout, leaves the image unscaled.
				if (maxWidth > 0 && width > maxWidth) {
					height = height * maxWidth / width;
					width = maxWidth;
				}
				urlDrawable.drawable = new BitmapDrawable(textView.getResources(), loadedImage);
				urlDrawable.drawable.setBounds(0, 0, width, height);
				urlDrawable.setBounds(0, 0, width, height);
				// 重新设置文本，使TextView按图片的大小重新排版
				textView.setText(textView.getText());
			}
		});
		return urlDrawable;
	}

	/**
	 * A mutable wrapper whose bounds drive the layout and whose inner drawable does the drawing.
	 * Alpha and colour filters are ignored.
	 */
	private class URLDrawable extends Drawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
