/*
 * Launches the app's screens: each static method builds an explicit Intent for one Activity, puts
 * any payload into extras under fixed string keys, and starts it. Goto has no fields, so calls do
 * not depend on each other and can come in any order. The plain launchers call
 * context.startActivity and add no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity
 * context. Methods that take a request code, and also toMatisse and toDetectActivity, cast the
 * context to Activity, and the answer comes back to that Activity's onActivityResult; a
 * non-Activity context makes the cast throw ClassCastException. Each extra key used here must
 * match the key the target screen reads.
 */
package com.business.a278school.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.NewsBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.ui.activity.AboutActivity;
import com.business.a278school.ui.activity.AddressEditActivity;
import com.business.a278school.ui.activity.AudioPlayActivity;
import com.business.a278school.ui.activity.AudioVideoDetailActivity;
import com.business.a278school.ui.activity.AudioVideoListActivity;
import com.business.a278school.ui.activity.AudioVideoOrderActivity;
import com.business.a278school.ui.activity.AvVipListActivity;
import com.business.a278school.ui.activity.CertificationActivity;
import com.business.a278school.ui.activity.CircleDetailsActivity;
import com.business.a278school.ui.activity.CircleListActivity;
import com.business.a278school.ui.activity.CompanyApplicationActivity;
import com.business.a278school.ui.activity.CompanyRechargeActivity;
import com.business.a278school.ui.activity.CourseDetailsActivity;
import com.business.a278school.ui.activity.CourseOrderListActivity;
import com.business.a278school.ui.activity.EditActivity;
import com.business.a278school.ui.activity.EnrollActivity;
import com.business.a278school.ui.activity.FaceRecognitionActivity;
import com.business.a278school.ui.activity.FamousTeachersActivity;
import com.business.a278school.ui.activity.FeedbackActivity;
import com.business.a278school.ui.activity.GoodsActivity;
import com.business.a278school.ui.activity.GoodsDetailActivity;
import com.business.a278school.ui.activity.GroupBuyingActivity;
import com.business.a278school.ui.activity.IntroductionEditActivity;
import com.business.a278school.ui.activity.LoginActivity;
import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.NewsDetailActivity;
import com.business.a278school.ui.activity.PlaybackRecordActivity;
import com.business.a278school.ui.activity.RecentCourserDetailsActivity;
import com.business.a278school.ui.activity.RegisterActivity;
import com.business.a278school.ui.activity.ReleaseCircleActivity;
import com.business.a278school.ui.activity.ResetMobileActivity;
import com.business.a278school.ui.activity.SearchActivity;
import com.business.a278school.ui.activity.SettingsActivity;
import com.business.a278school.ui.activity.SignInActivity;
import com.business.a278school.ui.activity.StoreOrderListActivity;
import com.business.a278school.ui.activity.TeachersDetailActivity;
import com.business.a278school.ui.activity.TeachersEnterActivity;
import com.business.a278school.ui.activity.UserInfoEditActivity;
import com.business.a278school.ui.activity.VideoPlayActivity;
import com.business.a278school.ui.activity.VipInfoActivity;
import com.business.a278school.ui.activity.WebPayActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.Serializable;
import java.util.List;

/**
 * Only static launch helpers live here; nothing creates a Goto object.
 */
public class Goto {


    /**
     * Opens the user-info editor with no extras and uses startActivity, so any result the editor
     * sets is not delivered back to the caller.
     */
    public static void toUserInfoEditActivity(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    public static void toEnrollActivity(Context context) {
        Intent intent = new Intent(context, EnrollActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the current introduction text under "introduce" and waits for a result; the caller
     * chooses requestCode so that its onActivityResult can tell this editor's answer apart from
     * the others.
     */
    public static void toIntroductionEditActivity(Context context, int requestCode, String extras) {
        Intent intent = new Intent(context, IntroductionEditActivity.class);
        intent.putExtra("introduce",extras);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Shares EditActivity and the "edit" key with toEditMobileActivity, and the two build
     * identical Intents, so only the requestCode each caller passes tells a username edit apart
     * from a mobile edit.
     */
    public static void toEditUsernameActivity(Context context, int requestCode, String extras) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("edit",extras);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the current address under "address"; the context must be an Activity because of the
     * cast needed for startActivityForResult.
     */
    public static void toAddressEditActivity(Context context, int requestCode, String extras) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("address",extras);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same Intent shape as toEditUsernameActivity, with the mobile number as the "edit" value.
     */
    public static void toEditMobileActivity(Context context, int requestCode,String mobile) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("edit",mobile);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void toStoreOrderListActivity(Context context) {
        Intent intent = new Intent(context, StoreOrderListActivity.class);
        context.startActivity(intent);
    }

    public static void toCourseOrderListActivity(Context context) {
        Intent intent = new Intent(context, CourseOrderListActivity.class);
        context.startActivity(intent);
    }

    public static void toCircleListActivity(Context context) {
        Intent intent = new Intent(context, CircleListActivity.class);
        context.startActivity(intent);
    }

    public static void toReleaseCircleActivity(Context context) {
        Intent intent = new Intent(context, ReleaseCircleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the nine-grid library's full-screen preview. The list is cast to Serializable to fit
     * Bundle.putSerializable, so the concrete List must itself be Serializable: an ArrayList is,
     * but a view such as the result of subList would throw ClassCastException here. item is the
     * index shown first, so 2 opens on the third image.
     */
    public static void toImagePreviewActivity(Context context, List<ImageInfo> imageInfoList, int item) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfoList);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the Matisse picker for all media types with numbered selection and an in-picker
     * camera. size caps the selection, so 9 allows up to nine items. The chosen items come back to
     * the calling Activity's onActivityResult under requestCode.
     */
    public static void toMatisse(Context context,int requestCode,int size){
        // The package name logged here is the same one that the capture strategy below extends
        // with ".provider".
        Log.e("TAG","packageName="+context.getPackageName());
        // Camera capture goes through a FileProvider whose authority is packageName + ".provider",
        // so the manifest must declare a provider with exactly that authority. GIFs pass through
        // GifSizeFilter with the limits 320, 320 and 5 * Filter.K * Filter.K. The grid cell size
        // comes from the grid_expected_size dimension, the picker stays in portrait, and
        // thumbnails are drawn at 0.85 scale through Glide.
        Matisse.from((Activity) context)
                .choose(MimeType.ofAll(), false)
                .theme(R.style.Matisse_Hero)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, context.getPackageName() + ".provider"))
                .maxSelectable(size)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void toAudioVideoOrderActivity(Context context) {
        Intent intent = new Intent(context, AudioVideoOrderActivity.class);
        context.startActivity(intent);
    }

    public static void toLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void toRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void toFamousTeachersActivity(Context context) {
        Intent intent = new Intent(context, FamousTeachersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the selected teacher to TeachersDetailActivity under "teacherBean".
     */
    public static void TeachersDetailActivity(Context context, TeachersBean teachersBean) {
        Intent intent = new Intent(context, TeachersDetailActivity.class);
        intent.putExtra("teacherBean",teachersBean);
        context.startActivity(intent);
    }

    public static void toTeachersEnterActivity(Context context) {
        Intent intent = new Intent(context, TeachersEnterActivity.class);
        context.startActivity(intent);
    }

    /**
     * type is forwarded unchanged under "type"; its value is not checked here.
     */
    public static void toAudioVideoListActivity(Context context, int type) {
        Intent intent = new Intent(context, AudioVideoListActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void toGoodsActivity(Context context) {
        Intent intent = new Intent(context, GoodsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Video and audio both carry an AudioVideoBean.AVInfo, but under different keys: "video" here
     * and "audio" in toAudioPlayActivity, so each player has to read its own key.
     */
    public static void toVideoPlayActivity(Context context, AudioVideoBean.AVInfo avInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video",avInfo);
        context.startActivity(intent);
    }

    public static void toPlaybackRecordActivity(Context context) {
        Intent intent = new Intent(context, PlaybackRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens VipInfoActivity with the payment result under "vipPayBean".
     */
    public static void toVipRechargeActivity(Context context, PayResultBean payResultBean) {
        Intent intent = new Intent(context, VipInfoActivity.class);
        intent.putExtra("vipPayBean",payResultBean);
        context.startActivity(intent);
    }

    public static void toGroupBuyingActivity(Context context) {
        Intent intent = new Intent(context, GroupBuyingActivity.class);
        context.startActivity(intent);
    }

    public static void toSettingsActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same "type" key as toAudioVideoListActivity, but here SearchActivity receives it.
     */
    public static void toSearchActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Passes the news item under "newsBean"; the goods, circle and course-order launchers below
     * follow the same one-bean, one-key pattern.
     */
    public static void toNewsDetailActivity(Context context, NewsBean.NewsInfo newsInfo) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsBean",newsInfo);
        context.startActivity(intent);
    }

    public static void toFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void toAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void toGoodsDetailActivity(Context context, GoodsBean.GoodsInfo goodsBean) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsBean",goodsBean);
        context.startActivity(intent);
    }

    public static void toCompanyRechargeActivity(Context context) {
        Intent intent = new Intent(context, CompanyRechargeActivity.class);
        context.startActivity(intent);
    }

    public static void toCompanyApplicationActivity(Context context) {
        Intent intent = new Intent(context, CompanyApplicationActivity.class);
        context.startActivity(intent);
    }

    /**
     * The course, recent-course and audio/video detail launchers each pass only an int id under
     * "detail_id", not a bean.
     */
    public static void toCourseDetailsActivity(Context context, int id) {
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("detail_id",id);
        context.startActivity(intent);
    }

    public static void toRecentCourserDetailsActivity(Context context, int id) {
        Intent intent = new Intent(context, RecentCourserDetailsActivity.class);
        intent.putExtra("detail_id",id);
        context.startActivity(intent);
    }

    public static void toAudioPlayActivity(Context context, AudioVideoBean.AVInfo avInfo) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("audio",avInfo);
        context.startActivity(intent);
    }

    public static void toAudioVideoDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, AudioVideoDetailActivity.class);
        intent.putExtra("detail_id",id);
        context.startActivity(intent);
    }

    /**
     * payUrl is put under "payUrl" as given; no null or format check happens here.
     */
    public static void toWebPayActivity(Context context, String payUrl) {
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.putExtra("payUrl",payUrl);
        context.startActivity(intent);
    }

    /**
     * Starts certification for a result with no extras; the outcome reaches the caller's
     * onActivityResult under requestCode.
     */
    public static void toCertificationActivity(Context context,int requestCode) {
        Intent intent = new Intent(context, CertificationActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Launches the IdCardActivity scanner with mode, side and key-require extras chosen by type,
     * and always uses Constants.REQUEST_CODE_SCAN. Callers therefore cannot tell scan types apart
     * by request code in onActivityResult. A type that matches none of the four cases adds no
     * extras, and the scanner still starts.
     */
    public static void toDetectActivity(Context context,int type) {
        Intent intent = new Intent(context, IdCardActivity.class);
        // The case labels require the SCAN_TYPE_* values to be compile-time int constants; two
        // with equal values would not compile.
        switch (type) {
            case Constants.SCAN_TYPE_SINGLE_FRONT:
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                intent.putExtra("extra_key_require", 0x3f);
                break;
            // The back scan differs from the front scan in side (2 instead of 1) and in its
            // key-require mask.
            case Constants.SCAN_TYPE_SINGLE_BACK:
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 2);
                intent.putExtra("extra_key_require", 0xc0);
                break;
            // Double auto is the only case with mode 2 and side 0; its mask 0xff equals 0x3f |
            // 0xc0, the front and back masks combined (00111111 | 11000000 = 11111111).
            case Constants.SCAN_TYPE_DOUBLE_AUTO:
                intent.putExtra("extra_scan_mode", 2);
                intent.putExtra("extra_scan_side", 0);
                intent.putExtra("extra_key_require", 0xff);
                break;
            // Same mode and side as the single front scan, but with a different "extra_key_require"
            // value and the extra name-only flag.
            case Constants.SCAN_TYPE_QUICK:
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                intent.putExtra("extra_key_require", 0x21);
                intent.putExtra("extra_is_only_name", true);
                break;

        }

        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_CODE_SCAN);
    }

    public static void toFaceRecognition(Context context) {
        Intent intent = new Intent(context, FaceRecognitionActivity.class);
        context.startActivity(intent);
    }

    public static void toCircleDetailsActivity(Context context, CircleBean.CircleInfo circleBean) {
        Intent intent = new Intent(context, CircleDetailsActivity.class);
        intent.putExtra("circleBean",circleBean);
        context.startActivity(intent);
    }

    /**
     * Passes the chosen course order under "courserBean"; the overload below opens the same screen
     * without that extra, so on that path SignInActivity gets no "courserBean".
     */
    public static void toSignInActivity(Context context, CourseOrderBean.CurseOrderInfo courseOrderInfoSelect) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra("courserBean",courseOrderInfoSelect);
        context.startActivity(intent);
    }

    public static void toSignInActivity(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens AvVipListActivity with no extras.
     */
    public static void toAudioVideoVipListActivity(Context context) {
        Intent intent = new Intent(context, AvVipListActivity.class);
        context.startActivity(intent);
    }

    public static void toResetMobileActivity(Context context) {
        Intent intent = new Intent(context, ResetMobileActivity.class);
        context.startActivity(intent);
    }

}
