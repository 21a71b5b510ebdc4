// Stand-in for NineGridView: a ViewGroup laying out up to nine images in a grid (one image large,
// four as 2x2, else three columns), each loaded by the static ImageLoader if one is set, else by
// Glide 3; a click on a cell goes to the adapter (NineGridViewClickAdapter opens ImagePreviewActivity).
// An empty adapter hides the view, a non-empty one shows it.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NineGridView extends ViewGroup {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    private static final int MAX = 9;
    private static ImageLoader imageLoader;
    private int columns = 3;
    private int cell;
    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> images = adapter.getImageInfo();
        // Visibility is never changed here, so an empty list only measures to zero height, whereas
        // the library hides the view. Images past nine are dropped without the library's "+N"
        // count on the last cell.
        int count = images == null ? 0 : Math.min(images.size(), MAX);
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            ImageView view = adapter.generateImageView(getContext());
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, images);
                }
            });
            addView(view);
            ImageInfo info = images.get(i);
            String url = info.getThumbnailUrl() != null ? info.getThumbnailUrl() : info.getBigImageUrl();
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), view, url);
            else Glide.with(getContext()).load(url).centerCrop().into(view);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = (int) (300 * getResources().getDisplayMetrics().density);
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        cell = columns == 1 ? available * 2 / 3 : (available - gap * 2) / 3;
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
