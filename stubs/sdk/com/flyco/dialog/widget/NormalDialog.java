// Stand-in for FlycoDialog's NormalDialog: an android Dialog built in code with an optional title,
// the content text and two buttons (取消 / 确定) that call the listeners given to setOnBtnClickL
// (a button without a listener just dismisses). The chained style setters are applied when shown.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Always has two buttons, with a fixed title and fixed button texts. The library lets callers set
 * the title, the button texts and the number of buttons.
 */
public class NormalDialog extends Dialog {
    private boolean titleShow = true;
    private int bgColor = Color.WHITE;
    private float cornerRadius = 5;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private float contentTextSize = 15;
    private int contentTextColor = Color.parseColor("#383838");
    private int dividerColor = Color.parseColor("#DCDCDC");
    private float[] btnTextSizes = {15, 15};
    private int[] btnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000")};
    private int btnPressColor = Color.parseColor("#E3E3E3");
    private float widthScale = 0.88f;
    private final String[] btnTexts = {"取消", "确定"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) { titleShow = show; return this; }
    public NormalDialog bgColor(int color) { bgColor = color; return this; }
    public NormalDialog cornerRadius(float dp) { cornerRadius = dp; return this; }
    public NormalDialog content(String text) { content = text; return this; }
    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }
    public NormalDialog contentTextSize(float sp) { contentTextSize = sp; return this; }
    public NormalDialog contentTextColor(int color) { contentTextColor = color; return this; }
    public NormalDialog dividerColor(int color) { dividerColor = color; return this; }
    public NormalDialog btnTextSize(float... sp) { btnTextSizes = sp; return this; }
    public NormalDialog btnTextColor(int... colors) { btnTextColors = colors; return this; }
    public NormalDialog btnPressColor(int color) { btnPressColor = color; return this; }
    public NormalDialog widthScale(float scale) { widthScale = scale; return this; }

    /** Listeners in button order: left (取消), right (确定). */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    /** Closes at once (the library's dismiss would animate first). */
    public void superDismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        if (titleShow) {
            TextView title = text("温馨提示", 17, Color.parseColor("#61AEDC"), Gravity.CENTER_VERTICAL);
            root.addView(title);
        }
        TextView body = text(content, contentTextSize, contentTextColor, contentGravity);
        body.setMinHeight(dp(68));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(c);
        for (int i = 0; i < btnTexts.length; i++) {
            if (i > 0) buttons.addView(divider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView button = text(btnTexts[i], pick(btnTextSizes, i, 15f), pick(btnTextColors, i), Gravity.CENTER);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            press.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            button.setBackground(press);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) listeners[index].onBtnClick();
                    else dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (c.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(String s, float sp, int color, int gravity) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(gravity);
        t.setPadding(dp(15), dp(10), dp(15), dp(10));
        return t;
    }

    private View divider() {
        View v = new View(getContext());
        v.setBackgroundColor(dividerColor);
        return v;
    }

    private static float pick(float[] a, int i, float def) { return a.length == 0 ? def : a[Math.min(i, a.length - 1)]; }
    private static int pick(int[] a, int i) { return a.length == 0 ? Color.BLACK : a[Math.min(i, a.length - 1)]; }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
