/*
 * A Glide transformation for rounded corners. transform centre-crops the source to the requested
 * size, then paints that crop through a bitmap shader as a rounded rectangle onto a second bitmap.
 * It takes bitmaps from the pool where it can and returns the ones it no longer needs.
 */
package com.drasator.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * @description Glide 圆角：先居中裁剪到目标大小，再把四角画成半径 radius(dp) 的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
	private float radius;

	public GlideRoundTransform(Context context) {
		this(context, 4);
	}

	public GlideRoundTransform(Context context, int dp) {
		super(context);
		// The radius is stored in pixels: 4 dp on a density-3 screen gives 12 px.
		this.radius = context.getResources().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Target.SIZE_ORIGINAL (or any non-positive size) keeps the source size.
		int width = outWidth > 0 ? outWidth : toTransform.getWidth();
		int height = outHeight > 0 ? outHeight : toTransform.getHeight();
		Bitmap recycled = pool.get(width, height, Bitmap.Config.ARGB_8888);
		Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, width, height);
		// centerCrop may fill the pooled bitmap or return another one; only a pooled bitmap it
		// didn't use goes back to the pool.
		if (recycled != null && recycled != cropped) {
			pool.put(recycled);
		}

		Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		RectF rectF = new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// The intermediate crop goes back to the pool unless it is the source bitmap itself.
		if (cropped != toTransform) {
			pool.put(cropped);
		}
		return result;
	}

	@Override
	public String getId() {
		// The id includes the rounded pixel radius, so cached results for different radii are kept
		// apart.
		return getClass().getName() + Math.round(radius);
	}
}
