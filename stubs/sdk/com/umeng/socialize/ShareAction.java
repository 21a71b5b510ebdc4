// Stand-in for Umeng share's ShareAction: open() shares nowhere; it records the share (its media and
// platform list) in ShareAction.SHARED, shares to the first platform offered, and reports onStart and
// then onResult (success) to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAction {
    /** Every share opened so far, oldest first. */
    public static final List<ShareAction> SHARED = new CopyOnWriteArrayList<>();

    private Object media;
    private UMShareListener callback;
    private List<SHARE_MEDIA> displayList = Arrays.asList(SHARE_MEDIA.values());

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) { media = web; return this; }
    public ShareAction withMedia(UMImage image) { media = image; return this; }
    public ShareAction setCallback(UMShareListener listener) { callback = listener; return this; }
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) { displayList = Arrays.asList(platforms); return this; }

    /** The UMWeb or UMImage shared. */
    public Object getMedia() { return media; }
    public List<SHARE_MEDIA> getDisplayList() { return displayList; }

    public void open() {
        SHARED.add(this);
        final SHARE_MEDIA platform = displayList.isEmpty() ? SHARE_MEDIA.WEIXIN : displayList.get(0);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                callback.onResult(platform);
            }
        });
    }
}
