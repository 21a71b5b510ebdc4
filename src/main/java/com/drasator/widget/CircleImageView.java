/*
 * An ImageView that clips its drawing to the circle inscribed in its content box, centred inside
 * the padding. ImageView itself draws the picture inside that clip.
 */
package com.drasator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @description 圆形头像：按控件内容区的内切圆裁剪后再画图片
 */
public class CircleImageView extends ImageView {
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Without a scale type given in XML, the picture fills the circle.
		if (getScaleType() == ScaleType.FIT_CENTER) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout, or when the padding takes up the whole box, the image is drawn without
		// clipping.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// A 100x80 content box gives a radius of 40.
		float radius = Math.min(width, height) / 2f;
		clipPath.reset();
		clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, Path.Direction.CW);
		// Saving and then restoring the canvas keeps the clip from affecting anything drawn after
		// onDraw.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
