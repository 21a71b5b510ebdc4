/*
 * Opens the Umeng share panel for two kinds of content: a web link with a thumbnail, or a
 * screenshot of the calling activity's window. The link variant offers the QQ, WEIXIN and
 * WEIXIN_CIRCLE targets. The screenshot variant captures the window through shotScreen first and
 * also offers SINA. In both, the share callbacks do no more than write a log line, and some do
 * nothing.
 */
package com.business.a278school.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * URL
     *
     * @param url      跳转地址
     * @param imageUrl 图片地址
     * @param title    标题，同时用作描述
     */
    public static void share(Activity activity, String url, String imageUrl, String title) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, imageUrl));  //缩略图
        web.setDescription(title);//描述
        // open() shows the panel limited to the listed platforms, and nothing is sent until the
        // user picks one of them.
        new ShareAction(activity)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("TAG", "");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("TAG", "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("TAG", "");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();

    }

    public static void share(Activity activity) {
        // The capture runs synchronously on the calling thread, so this must be called on the UI
        // thread after the window has been laid out.
        Bitmap bitmap = shotScreen(activity);
        UMImage image = new UMImage(activity, bitmap);//bitmap文件
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        new ShareAction(activity)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("TAG", "");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("TAG", "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).open();

    }

    /**
     * Crops the decor view's drawing cache to the view's measured size. Before the first layout
     * pass that size is zero, and createBitmap throws IllegalArgumentException.
     */
    public static Bitmap shotScreen(Activity activity) {
        //获取屏幕
        View view = activity.getWindow().getDecorView();
        // Enabling and building the cache makes the view render into an offscreen bitmap, which
        // getDrawingCache then returns.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache is switched off and freed again so the decor view does not keep a full-window
        // bitmap after the capture.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }
}
