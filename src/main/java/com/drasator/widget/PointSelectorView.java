/*
 * Shows a row of inflated dot views and marks at most one as selected; init builds the dots and
 * select moves the mark.
 */
package com.drasator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.instance.R;

/**
 * @description 圆点选择器
 */
public class PointSelectorView extends LinearLayout {
	/**
	 * -1 means no dot is selected.
	 */
	private int mCurrentPosition = -1;

	public PointSelectorView(Context context) {
		super(context);
	}

	public PointSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 预初始化 对点的数量初始化
	 */
	public void init(int size) {
		// Sizes below 1 leave the existing dots and selection as they are.
		if (size < 1) {
			return;
		}
		removeAllViews();
		int i = 0;
		while (i < size) {
			addView(createPointView());
			i++;
		}
		// The old dots were removed, so no selected index survives.
		mCurrentPosition = -1;
	}

	public void select(int position) {
		if (position < 0 || mCurrentPosition == position) {
			return;
		}
		if (mCurrentPosition > -1) {
			// Clears the previous dot before marking the new one.
			getChildAt(mCurrentPosition).setSelected(false);
		}
		getChildAt(position).setSelected(true);
		mCurrentPosition = position;
	}

	private View createPointView() {
		return View.inflate(getContext(), R.layout.item_point, null);
	}
}
