/*
 * Runs an ID card scan. After creation it initialises IdCardApi with a licence and a model under
 * FILES_PATH plus a key and secret, registers mListener, and applies the base class's scan mode,
 * side and required keys. Each camera preview frame goes to the SDK with the preview size, the
 * overlay's card rectangle in preview coordinates, and the rotation. The listener handles the
 * outcomes: an error finishes with a converted result code; a one-side success shows a success
 * message and then prompts for the other side; a full success packs fields and saved images into a
 * result Intent and finishes.
 */
package com.sensetime.sample.common.idcard;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.common.util.ImageUtil;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

public class IdCardActivity extends AbstractIdCardActivity {
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * View changes in these callbacks always go through post, postDelayed or runOnUiThread rather
     * than touching views directly.
     */
    private OnIdCardScanListener mListener = new OnIdCardScanListener() {
        @Override
        public void onError(String requestId, ResultCode resultCode) {
            // The error path returns only a result code, with no data Intent.
            setResult(ActivityUtils.convertResultCode(resultCode));
            finish();
        }

        @Override
        public void onOneSideSuccess(final IdCardInfo result) {
            mOverlayView.post(new Runnable() {
                @Override
                public void run() {
                    mOverlayView.setText(R.string.scan_success, Color.parseColor("#53EFA0"));
                }
            });
            // After 1000 ms the green success text is replaced: a result for side 1 prompts for
            // the back, and any other side prompts for the front.
            mOverlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // side 1: front scanned, ask for back
                    mOverlayView.setText(result.getSide() == 1 ? R.string.scan_tip_back : R.string.scan_tip_front, Color.WHITE);
                }
            }, 1000);
        }

        @Override
        public void onSuccess(String requestId, IdCardInfo idCardInfo) {
            // With a null result, finish still runs but no RESULT_OK is set here.
            if (idCardInfo != null) {
                Intent data = new Intent();
                data.putExtra("extra_card_side", idCardInfo.getSide());
                // side 2: back, 0: both sides
                if (idCardInfo.getSide() == 2 || idCardInfo.getSide() == 0) {
                    data.putExtra("extra_authority", idCardInfo.getAuthority());
                    data.putExtra("extra_timelimit", idCardInfo.getTimeLimit());
                    data.putExtra("extra_back_image_source", idCardInfo.getBackImageType().name());
                    if (idCardInfo.getBackImage() != null) {
                        // The bitmap is written to a fixed path under the app's files directory,
                        // replaced on every scan. Only the path string goes into the Intent.
                        String backImagePath = getFilesDir().getAbsolutePath() + "/sensetime/idcard/back.jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getBackImage(), backImagePath);
                        data.putExtra("extra_back_result_image", backImagePath);
                    }
                }

                // side 1: front, 0: both sides
                if (idCardInfo.getSide() == 1 || idCardInfo.getSide() == 0) {
                    data.putExtra("extra_name", idCardInfo.getName());
                    data.putExtra("extra_sex", idCardInfo.getGender());
                    data.putExtra("extra_nation", idCardInfo.getNation());
                    // The birthday is added only when all three parts are non-empty, and they are
                    // joined without padding. For example, "1990", "1" and "2" become "1990-1-2".
                    if (!TextUtils.isEmpty(idCardInfo.getBirthdayYear()) && !TextUtils.isEmpty(idCardInfo.getBirthdayMonth()) && !TextUtils.isEmpty(idCardInfo.getBirthdayDay())) {
                        data.putExtra("extra_birthday", idCardInfo.getBirthdayYear() + "-" + idCardInfo.getBirthdayMonth() + "-" + idCardInfo.getBirthdayDay());
                    }

                    data.putExtra("extra_address", idCardInfo.getAddress());
                    data.putExtra("extra_number", idCardInfo.getNumber());
                    data.putExtra("extra_front_image_source", idCardInfo.getFrontImageType().name());
                    if (idCardInfo.getFrontImage() != null) {
                        String frontImagePath = getFilesDir().getAbsolutePath() + "/sensetime/idcard/front.jpg";
                        ImageUtil.saveBitmapToFile(idCardInfo.getFrontImage(), frontImagePath);
                        data.putExtra("extra_front_result_image", frontImagePath);
                    }

                    data.putExtra("extra_is_only_name", mOnlyNameNumber);

                    // The three rectangles go in as Parcelables in a separate Bundle, which
                    // putExtras then merges into the Intent.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_name_rect", idCardInfo.getNameRect());
                    bundle.putParcelable("extra_number_rect", idCardInfo.getNumberRect());
                    bundle.putParcelable("extra_photo_rect", idCardInfo.getPhotoRect());
                    data.putExtras(bundle);
                }

                setResult(RESULT_OK, data);
            }

            finish();
        }

        @Override
        public void onOnlineCheckBegin() {
            // The loading view is made visible when the online check starts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //  初始化SDK，需要model与lic文件
        IdCardApi.init(FILES_PATH + "SenseID_OCR.lic", FILES_PATH + "SenseID_Ocr_Idcard_Mobile_1.0.0.model", API_KEY, API_SECRET, mListener);
        IdCardApi.setScanOptions(mScanMode, mScanSide, mKeyRequires);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // The overlay's card rectangle is in view coordinates, so it is first converted into
        // camera preview coordinates.
        IdCardApi.inputScanImage(this, data, mCamera.getPreviewSize()
                , mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getCardRect())
                , mCamera.getRotationDegrees());
    }

}
