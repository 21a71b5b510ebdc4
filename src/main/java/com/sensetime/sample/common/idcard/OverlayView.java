/*
 * Draws over the camera preview. On each size change it computes a centred rectangle with card
 * proportions; onDraw then dims everything outside that rectangle with four translucent bands,
 * outlines it and writes the tip text below it. getCardRect hands out a copy of the rectangle so
 * the activity can map it onto preview frames.
 */
package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dims the preview outside an ID-card shaped frame (85.6 x 54 mm) in the middle of the view and
 * shows a tip text under the frame.
 */
public class OverlayView extends View {
    /**
     * Width divided by height, about 1.585.
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final Rect mCardRect = new Rect();
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public OverlayView(Context context) {
        super(context);
        init();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Alpha 0x99 is 153 of 255, about 60% opaque black.
        mMaskPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(2));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setText(int resId, int color) {
        mText = getResources().getString(resId);
        mTextPaint.setColor(color);
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /**
     * The card frame in this view's coordinates (empty before the first layout).
     */
    public Rect getCardRect() {
        // Returns a copy so callers cannot change the rectangle that onDraw uses.
        return new Rect(mCardRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The card is held to 85% of the width or 70% of the height, whichever is smaller. A
        // 1080x1920 view gives min(918, 1344*1.585 ≈ 2130) = 918 wide and 918/1.585 ≈ 579 high,
        // placed at left 81 and top 670.
        float cardWidth = Math.min(w * 0.85f, h * 0.7f * CARD_RATIO);
        float cardHeight = cardWidth / CARD_RATIO;
        int left = Math.round((w - cardWidth) / 2);
        int top = Math.round((h - cardHeight) / 2);
        mCardRect.set(left, top, left + Math.round(cardWidth), top + Math.round(cardHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Four bands (above, below, left and right of the card) leave the card area undimmed
        // without clearing pixels.
        canvas.drawRect(0, 0, w, mCardRect.top, mMaskPaint);
        canvas.drawRect(0, mCardRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mCardRect.top, mCardRect.left, mCardRect.bottom, mMaskPaint);
        canvas.drawRect(mCardRect.right, mCardRect.top, w, mCardRect.bottom, mMaskPaint);
        canvas.drawRect(mCardRect, mBorderPaint);
        if (mText != null && mText.length() > 0) {
            // The baseline sits 32dp below the card; x is the view's middle because the paint
            // centres the text.
            canvas.drawText(mText, w / 2f, mCardRect.bottom + dp(32), mTextPaint);
        }
    }

    /**
     * Converts dp to pixels with the screen density; for example, 2dp is 6px at density 3.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
