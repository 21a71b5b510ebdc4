/*
 * An EditText that only passes its constructors through and adds no behaviour, so emoji typed as
 * Unicode text are handled like any other characters.
 */
package com.drasator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @description 表情输入框：表情以 Unicode 字符直接输入，行为与 EditText 相同
 */
public class EmoticonEditText extends EditText {

	public EmoticonEditText(Context context) {
		super(context);
	}

	public EmoticonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
