/*
 * An Html.ImageGetter for one TextView. getDrawable returns an empty URLDrawable at once and asks
 * Glide for the bitmap. The callback puts the bitmap into that placeholder, scaled down to the
 * view's content width, then sets the text again so the layout takes the new size. Each image tag
 * gets its own placeholder and its own load.
 */
package com.drasator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * @description Html 图片加载：先返回一个空的占位图，用 Glide 异步加载图片，加载完成后把图片放进占位图，
 * 图片宽于 TextView 时按宽度等比缩小，然后重新设置 TextView 的文字使其重新排版
 */
public class URLImageParser implements Html.ImageGetter {
	private Context context;
	private TextView textView;

	public URLImageParser(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		// Zero bounds keep an image that hasn't loaded from taking any space; an empty source
		// keeps them at zero for good.
		urlDrawable.setBounds(0, 0, 0, 0);
		if (source == null || source.length() == 0) {
			return urlDrawable;
		}
		Glide.with(context)
				.load(source)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						int width = resource.getWidth();
						int height = resource.getHeight();
						int maxWidth = getMaxWidth();
						if (maxWidth > 0 && width > maxWidth) {
							// Height is scaled in proportion to width, computed in long so the
							// product can't overflow: a 1200x800 image in a 600 px view becomes
							// 600x400.
							height = (int) ((long) height * maxWidth / width);
							width = maxWidth;
						}
						Drawable drawable = new BitmapDrawable(context.getResources(), resource);
						drawable.setBounds(0, 0, width, height);
						urlDrawable.drawable = drawable;
						urlDrawable.setBounds(0, 0, width, height);
						// Setting the same text again makes the TextView measure the image spans anew.
						textView.setText(textView.getText());
						textView.invalidate();
					}
				});
		return urlDrawable;
	}

	private int getMaxWidth() {
		// Before layout the view's width is 0, so the screen width minus the same padding is used
		// instead.
		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (width <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels
					- textView.getPaddingLeft() - textView.getPaddingRight();
		}
		return width;
	}

	/**
	 * 占位图：图片加载完之前什么都不画
	 */
	public static class URLDrawable extends ColorDrawable {
		protected Drawable drawable;

		public URLDrawable() {
			super(0);
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
