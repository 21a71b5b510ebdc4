/*
 * Title bar built the same way as the main title, but inflated from include_app_title with the
 * shape_title_app background. The inflated icons and texts are moved into AutoTitle's left, centre
 * and right slots, then XML attributes set their images, texts and visibility. It parses the
 * AppMainTitle styleable, so both bars accept the same attribute names. UIHelper.getAppTitle
 * fetches it by the action_bar id and makes its left icon finish the activity, and onMeasure fixes
 * a wrap_content height to the inflated layout's height.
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

public class AppTitle extends AutoTitle {
    private Context context;
    private LayoutInflater inflater;
    private TextView leftText;
    private ImageView leftRes;
    private TextView rightText;
    private ImageView rightRes;
    private ImageView rightResTop;
    private TextView centerText;
    /**
     * Layout height read in init, which stands in for wrap_content during measurement.
     */
    private int height;

    public AppTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor calls init only after super, because the slots that init fills come
        // from AutoTitle.
        init(context, attrs);
    }

    public AppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppTitle(Context context) {
        super(context);
        // A bar created in code has no attribute set and keeps the layout's initial visibility and
        // text.
        init(context, null);
    }

    public void setCenterText(int resId) {
        centerText.setText(resId);
    }
    public void setCenterText(String res){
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
     * Sets a string resource and returns the view, for example so a click listener can be added in
     * the same statement.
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
        setBackgroundResource(R.drawable.shape_title_app);
        // Passing this as parent with attachToRoot false makes the inflater give the root layout
        // params, the only source of the height read on the next line.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.include_app_title, this, false);
        height = view.getLayoutParams().height;
        rightRes = (ImageView) view.findViewById(R.id.right_res);
        leftRes = (ImageView) view.findViewById(R.id.left_res);
        rightResTop = (ImageView) view.findViewById(R.id.right_res_top);
        leftText = (TextView) view.findViewById(R.id.left_txt);
        centerText = (TextView) view.findViewById(R.id.center_txt);
        rightText = (TextView) view.findViewById(R.id.right_txt);

        // Detaching first is required because addView rejects a child that still has a parent. The
        // emptied container is not used afterwards.
        view.removeView(leftRes);
        view.removeView(leftText);
        view.removeView(centerText);
        view.removeView(rightText);
        view.removeView(rightRes);
        view.removeView(rightResTop);

        getLeftLayout().addView(leftRes);
        getLeftLayout().addView(leftText);
        getCenterLayout().addView(centerText);
        // The right slot holds text, icon and top icon, in that order, matching the add order.
        getRightLayout().addView(rightText);
        getRightLayout().addView(rightRes);
        getRightLayout().addView(rightResTop);

        if (attrs != null) {
            // Only attributes written on the element are visited, in whatever order getIndex
            // reports them.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppMainTitle);
            int indexCount = typedArray.getIndexCount();
            for (int k = 0; k < indexCount; k++) {
                int attr = typedArray.getIndex(k);

                switch (attr) {
                    case R.styleable.AppMainTitle_left_res:
                        leftRes.setVisibility(VISIBLE);
                        Drawable drawLift = typedArray.getDrawable(attr);
                        if (drawLift != null) {
                            leftRes.setImageDrawable(drawLift);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_res:
                        // The attribute alone makes the right icon visible. A null drawable keeps
                        // whatever image the layout set.
                        rightRes.setVisibility(VISIBLE);
                        Drawable drawRight = typedArray.getDrawable(attr);
                        if (drawRight != null) {
                            rightRes.setImageDrawable(drawRight);
                        }
                        break;
                    case R.styleable.AppMainTitle_center_txt:
                        String titleCenter = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(titleCenter)) {
                            centerText.setText(titleCenter);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_txt:
                        // The right text is shown even when the string is empty, in which case it
                        // keeps its layout text.
                        rightText.setVisibility(VISIBLE);
                        String right_txt = typedArray.getString(attr);
                        if (!TextUtils.isEmpty(right_txt)) {
                            rightText.setText(right_txt);
                        }
                        break;
                    case R.styleable.AppMainTitle_right_txt_bg:
                        // getResourceId returns -1 unless the value is a resource reference, so
                        // only a real reference changes the background.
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
                        // Presence alone applies the accent colour; the attribute's value is never
                        // read.
                        case R.styleable.AppMainTitle_right_txt_accent:
                            rightText.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                            break;
                    // Any other attribute is ignored.
                    default:
                        break;
                }
            }
            // Recycling returns the array to the framework's pool, so it must not be used
            // afterwards.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs on every measure while the height is still wrap_content. After the first
        // write, the params hold the fixed value and the check no longer matches.
        if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
