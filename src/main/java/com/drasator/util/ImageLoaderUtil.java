/*
 * Wraps Glide loads of a URL string or drawable resource into an ImageView, each method choosing
 * its own placeholder, error image and shape. Most share the same settings: memory cache on, every
 * cache kind kept on disk, and a reduced-size thumbnail request shown before the full image.
 */
package com.drasator.util;

import android.content.Context;
import android.widget.ImageView;

import com.drasator.glide.CropCircleTransformation;
import com.drasator.glide.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.instance.R;

/**
 * @description 基于glide封装的图片加载工具类
 */
public class ImageLoaderUtil {

	public static void displaySquareImage(Context context, ImageView imageView, String path) {
		// A null view or path returns without touching the view, so it keeps whatever it showed
		// before.
		if (imageView == null || path == null) {
			return;
		} else {
			Glide.with(context)
					.load(path)
					.placeholder(R.drawable.ic_item_default)
					.error(R.drawable.ic_item_default)
					.skipMemoryCache(false)
					.thumbnail(0.3f)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate()
					.into(imageView);
		}
	}

	public static void displayImageCircle(Context context, ImageView imageView, String path) {
		if ((imageView == null) || (path == null) ) {
			return;
		} else {
			// No placeholder is set here, so the view stays as it was while loading; only a
			// failure shows the avatar drawable.
			Glide.with(context)
					.load(path)
					.error(R.drawable.ic_avatar)
					.skipMemoryCache(false)
					.thumbnail(0.3f)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.bitmapTransform(new CropCircleTransformation(context))
					.into(imageView);
		}
	}

	/**
	 * Overload for a drawable resource id; an int can't be null, so only the view is checked.
	 */
	public static void displayImageCircle(Context context, ImageView imageView, int path) {
		if ((imageView == null) ) {
			return;
		} else {
			Glide.with(context)
					.load(path)
					.error(R.drawable.ic_avatar)
					.skipMemoryCache(false)
					.thumbnail(0.3f)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.bitmapTransform(new CropCircleTransformation(context))
					.into(imageView);
		}
	}

	public static void displayImageBigEmptyBg(Context context, ImageView imageView, String path) {
		if ((imageView == null) || (path == null) ) {
			return;
		} else {
			Glide.with(context)
					.load(path)
					.placeholder(R.drawable.ic_big_bg_default)
					.error(R.drawable.ic_big_bg_default)
					.skipMemoryCache(false)
					.thumbnail(0.3f)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		}
	}

	public static void displayResImage(Context context, ImageView imageView, int reusResId) {
		if (imageView == null) {
			return;
		} else {
			// Uses Glide's defaults, with none of the placeholder, cache or thumbnail settings
			// used above.
			Glide.with(context)
					.load(reusResId)
					.into(imageView);
		}
	}

	public static void displaySquareRoundImage(Context context, ImageView imageView, String path, int margin) {
		if (imageView == null) {
			return;
		} else {
			// margin is passed unchanged to GlideRoundTransform.
			Glide.with(context)
					.load(path)
					.placeholder(R.drawable.ic_square_default)
					.error(R.drawable.ic_square_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.skipMemoryCache(false)
					.thumbnail(0.3f)
					.transform(new GlideRoundTransform(context, margin))
					.into(imageView);
		}
	}
}
