/*
 * A title bar built on AutoTitle's left, centre and right slots. It inflates a fixed layout, moves
 * each icon and text view from that layout into the matching slot, then applies the XML attributes
 * that show icons, set texts or tint the right text. Accessors hand these views to callers such as
 * UIHelper, which attaches the back action to the left icon. With a wrap_content height, onMeasure
 * swaps in the height declared by the inflated layout so the bar keeps its designed size.
 */
package com.business.a278school.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasator.widget.AutoTitle;
import com.business.a278school.R;

/**
 * 主页标题
 */
public class AppMainTitle extends AutoTitle {
    private Context context;
    private LayoutInflater inflater;
    private TextView leftText;
    private ImageView leftRes;
    private TextView rightText;
    private ImageView rightRes;
    private ImageView rightResTop;
    private TextView centerText;
    /**
     * Height declared on the inflated layout's root. onMeasure uses it as the bar's size when the
     * layout asks for wrap_content.
     */
    private int height;

    public AppMainTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init calls getLeftLayout and its siblings, so AutoTitle must have built its slots by the
        // time super returns.
        init(context, attrs);
    }

    public AppMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppMainTitle(Context context) {
        super(context);
        // With no attribute set, init skips attribute parsing and the views keep their layout
        // defaults.
        init(context, null);
    }

    public void setCenterText(int resId) {
        centerText.setText(resId);
    }

    public void setCenterText(String res) {
        centerText.setText(res);
    }

    public ImageView getRightRes() {
        return rightRes;
    }

    public ImageView getLeftRes() {
        return leftRes;
    }

    public TextView getRightTxt() {
        return rightText;
    }

    /**
     * Returns the view after setting its text so the caller can chain further changes, such as a
     * click listener.
     */
    public TextView setRightText(int resId) {
        rightText.setText(resId);
        return rightText;
    }

    public TextView getLeftText() {
        return leftText;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        setBackgroundResource(R.drawable.shape_title_bottom_line);
        // Inflating with this as parent but without attaching gives the root real layout params,
        // which is what lets the next line read its height. The container itself is dropped once
        // its children have been moved out.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.include_app_main_title, this, false);
        height = view.getLayoutParams().height;
        rightRes = (ImageView) view.findViewById(R.id.right_res);
        leftRes = (ImageView) view.findViewById(R.id.left_res);
        rightResTop = (ImageView) view.findViewById(R.id.right_res_top);
        leftText = (TextView) view.findViewById(R.id.left_txt);
        centerText = (TextView) view.findViewById(R.id.center_txt);
        rightText = (TextView) view.findViewById(R.id.right_txt);

        // A view can have only one parent, so each view must be detached here or the addView calls
        // below throw IllegalStateException.
        view.removeView(leftRes);
        view.removeView(leftText);
        view.removeView(centerText);
        view.removeView(rightText);
        view.removeView(rightRes);
        view.removeView(rightResTop);

        // Order inside a slot follows add order, so in the right slot the text comes before the
        // icon and the top icon.
        getLeftLayout().addView(leftRes);
        getLeftLayout().addView(leftText);
        getCenterLayout().addView(centerText);
        getRightLayout().addView(rightText);
        getRightLayout().addView(rightRes);
        getRightLayout().addView(rightResTop);

        if (attrs != null) {
            // getIndexCount and getIndex walk only the attributes actually written on this view,
            // so absent ones leave the layout's defaults untouched.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppMainTitle);
            int indexCount = typedArray.getIndexCount();
            for (int k = 0; k < indexCount; k++) {
                int attr = typedArray.getIndex(k);

                switch (attr) {
                    case R.styleable.AppMainTitle_left_res:
                        // Declaring left_res makes the icon visible even if the drawable resolves
                        // to null. Only a non-null drawable replaces the image.
                        leftRes.setVisibility(VISIBLE);
                        Drawable drawLift = typedArray.getDrawable(attr);
                        if (drawLift != null) {
                            leftRes.setImageDrawable(drawLift);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_res:
                        rightRes.setVisibility(VISIBLE);
                        Drawable drawRight = typedArray.getDrawable(attr);
                        if (drawRight != null) {
                            rightRes.setImageDrawable(drawRight);
                        }
                        break;
                    // An empty center_txt leaves the existing text. Unlike the other text
                    // attributes, this one does not change visibility.
                    case R.styleable.AppMainTitle_center_txt:
                        String titleCenter = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(titleCenter)) {
                            centerText.setText(titleCenter);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_txt:
                        rightText.setVisibility(VISIBLE);
                        String right_txt = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(right_txt)) {
                            rightText.setText(right_txt);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_txt_bg:
                        // -1 marks a missing resource id, so a value that is not a resource
                        // reference sets no background.
                        int right_txt_bg = typedArray.getResourceId(attr, -1);
                        if (right_txt_bg != -1) {
                            rightText.setBackgroundResource(right_txt_bg);
                        }
                        break;
                    case R.styleable.AppMainTitle_left_txt:
                        leftText.setVisibility(VISIBLE);
                        String left_txt = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(left_txt)) {
                            leftText.setText(left_txt);
                        }
                        break;
                    // Any value, even false, turns the right text to the accent colour, because
                    // only the attribute's presence is tested.
                    case R.styleable.AppMainTitle_right_txt_accent:
                        rightText.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                        break;
                    // Any other attribute is read but has no effect.
                    default:
                        break;
                }
            }
            // The TypedArray comes from a framework pool and must be recycled once it has been
            // read.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a wrap_content height is replaced. The new value is written into the layout params
        // themselves, so later passes see a fixed height, while explicit or match_parent heights
        // are left alone.
        if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
