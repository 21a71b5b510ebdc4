/*
 * A Glide transformation for round avatars. transform takes the largest centred square of the
 * source and paints it as a circle onto a bitmap whose side is that square's side, reused from the
 * pool when one is free. outWidth and outHeight are ignored, so the result's side is always the
 * source's shorter edge.
 */
package com.drasator.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * @description Glide 圆形裁剪：取图片中心的正方形，画成圆形，圆外透明
 */
public class CropCircleTransformation extends BitmapTransformation {

	public CropCircleTransformation(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
		int left = (toTransform.getWidth() - size) / 2;
		int top = (toTransform.getHeight() - size) / 2;

		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// The shader draws the source from its top-left corner, so shifting it by -left,-top moves
		// the centred square to 0,0. For example, a 300x200 source gives size 200, left 50 and top
		// 0.
		if (left != 0 || top != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-left, -top);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	@Override
	public String getId() {
		return "com.drasator.glide.CropCircleTransformation";
	}
}
