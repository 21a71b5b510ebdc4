/*
 * A media-picker filter that checks only GIFs. It tests the byte size stored on the item first,
 * then the pixel size, read from the file path or, if there is none, from the content URI. A
 * returned IncapableCause carries the message shown to the user. An item that is not image/gif, or
 * whose size can't be read, passes.
 */
package com.business.a278school.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.InputStream;

/**
 * Refuses a GIF larger than maxSize bytes or smaller than minWidth x minHeight pixels; any other
 * item passes (null).
 */
public class GifSizeFilter extends Filter {
    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (item == null || item.mimeType == null || !item.mimeType.equalsIgnoreCase("image/gif")) {
            return null;
        }
        if (item.size > mMaxSize) {
            // Dividing twice by Filter.K gives whole units of K*K with the remainder dropped, so a
            // limit of 2.5 K*K bytes shows as 2M.
            return new IncapableCause("GIF图片不能超过" + (mMaxSize / Filter.K / Filter.K) + "M");
        }
        BitmapFactory.Options options = readBounds(context, item);
        // Unreadable bounds (-1) are not held against the picture.
        if (options != null && options.outWidth > 0 && options.outHeight > 0
                && (options.outWidth < mMinWidth || options.outHeight < mMinHeight)) {
            return new IncapableCause("GIF图片不能小于" + mMinWidth + "×" + mMinHeight + "像素");
        }
        return null;
    }

    private BitmapFactory.Options readBounds(Context context, Item item) {
        if (item.path != null && new File(item.path).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight from the image header without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, options);
            return options;
        }
        // When there is no readable file, the content URI is tried instead; with no context or no
        // URI there is nothing to read, and the null result lets the GIF pass.
        if (context == null || item.uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(item.uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return options;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
