/*
 * A title-bar base class that builds its three containers in every constructor and exposes them
 * through getters, so subclasses and callers add their views into them. The left and right
 * containers are pinned to the bar's edges. The centre container is centred in the whole bar, not
 * between the other two, so it stays at the bar's middle however wide the sides grow.
 */
package com.drasator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * @description 标题栏基类：左、中、右三个横向容器，左容器靠左、右容器靠右、中容器居中，均垂直居中；
 * 子类把自己的控件加进这三个容器
 */
public class AutoTitle extends RelativeLayout {
	private LinearLayout leftLayout;
	private LinearLayout centerLayout;
	private LinearLayout rightLayout;

	public AutoTitle(Context context) {
		super(context);
		initLayouts(context);
	}

	public AutoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayouts(context);
	}

	public AutoTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayouts(context);
	}

	private void initLayouts(Context context) {
		leftLayout = createContainer(context);
		// Each container is as tall as the bar and as wide as its own content.
		LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);
		addView(leftLayout, leftParams);

		rightLayout = createContainer(context);
		LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		addView(rightLayout, rightParams);

		// Added last so the title stays on top where it meets a long left or right text.
		centerLayout = createContainer(context);
		LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		centerParams.addRule(CENTER_IN_PARENT);
		addView(centerLayout, centerParams);
	}

	/**
	 * Every container lays its children out in one row, each vertically centred in the bar's
	 * height.
	 */
	private LinearLayout createContainer(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	public ViewGroup getLeftLayout() {
		return leftLayout;
	}

	public ViewGroup getCenterLayout() {
		return centerLayout;
	}

	public ViewGroup getRightLayout() {
		return rightLayout;
	}
}
