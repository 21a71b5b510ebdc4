/*
 * Runs identity verification as three user steps: scan the ID card front, scan the back, then pass
 * a face liveness check, and only then submit everything to the presenter for comparison. Scan
 * results come back through onActivityResult and are copied into static GlobalInfo fields; the
 * liveness step reports completion through an EventBus string message, and its id and data are
 * read from static fields on MotionLivenessActivity. The title bar's right button checks three
 * boolean flags and gives the steps in order. The presenter answers through authenticatedSuccess
 * or authenticatedFailed, and on success the activity returns the collected identity data to its
 * caller.
 */
package com.business.a278school.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.CertificationBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.CertificationPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICertificationView;
import com.business.a278school.util.GenerateString;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;
import com.google.gson.Gson;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ICertificationView for CertificationPresenter, so the presenter pulls request values
 * through the getter methods below and reports back through the two authenticated callbacks.
 */
public class CertificationActivity extends UI<CertificationPresenter> implements ICertificationView {

    /**
     * Each flag is set to true by its step's callback and never cleared while the activity lives,
     * so repeating a step is harmless and the submit button only needs to check all three.
     */
    private boolean isScanFront = false;
    private boolean isScanBack = false;
    private boolean isFinishFaceRecognition = false;

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        AppMainTitle appTitle = UIHelper.getAppMainTitle(this);
        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Messages follow step order: with both sides scanned, only the face step is
                // missing; any missing scan shows the scan prompt, even when the face step is
                // done.
                if (isScanFront && isScanBack && isFinishFaceRecognition) {
                    showProgress();
                    // The name and ID number come from GlobalInfo, set by the front-side scan, and
                    // the live id comes from the liveness activity's static field, so all three
                    // steps must have finished first.
                    presenter.authenticateStatus(getRealName(), getIdNumber(), getAuthorization(), getLiveId());
                } else if (isScanFront && isScanBack) {
                    Toast.makeText(getContext(), "请完成人脸识别", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "请扫描身份证正反面", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Every String posted on the bus reaches this method; only the exact text
     * "updateFaceRecognitionState" marks the face step as done, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecognitionState(String message) {
        if (message.equals("updateFaceRecognitionState")) {
            isFinishFaceRecognition = true;
            // The id is only logged here; getLiveId reads the same static field again when the
            // request is sent.
            String livenessId = MotionLivenessActivity.liveness_id;
            Log.e("TAG", "has finished face recognition livenessId = " + livenessId);
            TextView tv_face = (TextView) findViewById(R.id.tv_face);
            tv_face.setText("人脸识别成功");
        }
    }

    public void scanCardFront(View view) {
        checkPermissionToDetect(Constants.SCAN_TYPE_SINGLE_FRONT);
    }

    public void scanCardBehind(View view) {
        checkPermissionToDetect(Constants.SCAN_TYPE_SINGLE_BACK);
    }

    /**
     * On Android 6.0 and later, missing camera and storage permissions are gathered into one
     * request; the list stays null when both are already granted, and the scanner opens at once.
     * Before 6.0, permissions come from install time, so the scanner opens directly.
     */
    private void checkPermissionToDetect(int detectType) {
        int permissionCheckCamera = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = null;
            permissionCheckCamera = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
                list = new ArrayList<>();
                list.add(Manifest.permission.CAMERA);
            }

            int permissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (list != null) {
                final String[] permissions = new String[list.size()];
                list.toArray(permissions);
                // The scan type doubles as the request code, so onRequestPermissionsResult can
                // tell which scanner to open. For example, a front scan without camera permission
                // requests CAMERA under SCAN_TYPE_SINGLE_FRONT, and a full grant then opens the
                // front scanner.
                requestPermissions(permissions, detectType);
            } else {
                Goto.toDetectActivity(getContext(), detectType);
            }
        } else {
            Goto.toDetectActivity(getContext(), detectType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All four scan-type codes are handled the same way; any other request code is passed only
        // to the superclass.
        switch (requestCode) {
            // 正面
            case Constants.SCAN_TYPE_SINGLE_FRONT:
                dealPermissionsResult(requestCode, grantResults);
                break;
            // 背面
            case Constants.SCAN_TYPE_SINGLE_BACK:
                dealPermissionsResult(requestCode, grantResults);
                break;
            case Constants.SCAN_TYPE_DOUBLE_AUTO:
                dealPermissionsResult(requestCode, grantResults);
                break;
            case Constants.SCAN_TYPE_QUICK:
                dealPermissionsResult(requestCode, grantResults);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the scanner for requestCode only if every requested permission was granted; a single
     * denial shows the camera-permission toast instead. An empty grantResults array leaves
     * isPassed true.
     */
    private void dealPermissionsResult(int requestCode, int[] grantResults) {
        boolean isPassed = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isPassed = false;
                break;
            }
        }
        if (isPassed) {
            Goto.toDetectActivity(getContext(), requestCode);
        } else {
            Toast.makeText(getContext(), "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1 are skipped entirely. Every other result is sorted by
        // resultCode: RESULT_OK carries scan data, and the numbered codes each show their own
        // error string. A code not listed shows nothing.
        if (requestCode != 1) {
            switch (resultCode) {
                // 身份证正反面扫描结果回调
                case RESULT_OK:
                    if (data != null) {
                        // The card side defaults to 0 when the extra is missing, and 0 is handled
                        // like 2 as the back side; only 1 is read as the front side with name, sex
                        // and number.
                        int type = data.getIntExtra("extra_card_side", 0);
                        if (type == 2 || type == 0) {
                            isScanBack = true;
                            String imageBackPath = data.getStringExtra("extra_back_result_image");
                            // The back image path is stored even when it is empty; it is only
                            // decoded and shown when it has text.
                            GlobalInfo.idBackImagePath = imageBackPath;
                            if (!TextUtils.isEmpty(imageBackPath)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(imageBackPath);
                                ImageView imageView = (ImageView) findViewById(R.id.image2);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                            }
                        } else if (type == 1) {
                            // 身份证正面扫描结果回调
                            isScanFront = true;
                            String name = data.getStringExtra("extra_name");
                            String sex = data.getStringExtra("extra_sex");
                            String idNumber = data.getStringExtra("extra_number");
                            String imageFacePath = data.getStringExtra("extra_front_result_image");
                            Log.e("TAG", "身份证正面扫描完成");
                            // These GlobalInfo fields are the source for getRealName, getIdNumber
                            // and the bean returned on success, so a later front scan overwrites
                            // the identity that will be submitted.
                            GlobalInfo.realName = name;
                            GlobalInfo.sex = sex;
                            GlobalInfo.idNumber = idNumber;
                            GlobalInfo.idFrontImagePath = imageFacePath;
                            TextView tv_idInfo = (TextView) findViewById(R.id.tv_id_info);
                            tv_idInfo.setVisibility(View.VISIBLE);
                            tv_idInfo.setText("姓名：" + name + "\n性别：" + sex + "\n身份证号码：" + idNumber);
                            if (!TextUtils.isEmpty(imageFacePath)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(imageFacePath);
                                ImageView imageView = (ImageView) findViewById(R.id.image1);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(getContext(), R.string.canceled, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                case 3:
                    Toast.makeText(getContext(), R.string.error_camera, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getContext(), R.string.license_file_not_found, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getContext(), R.string.error_wrong_state, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getContext(), R.string.license_expire, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(getContext(), R.string.error_package_name, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(getContext(), R.string.license_invalid, Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(getContext(), R.string.timeout, Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(getContext(), R.string.model_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(getContext(), R.string.model_not_found, Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(getContext(), R.string.error_api_key_secret, Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    Toast.makeText(getContext(), R.string.model_expire, Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    Toast.makeText(getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    Toast.makeText(getContext(), R.string.invalid_arguments, Toast.LENGTH_SHORT).show();
                    break;
                case 22:
                    Toast.makeText(getContext(), R.string.capability_not_supported, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public void toFaceDetect(View view) {
        Goto.toFaceRecognition(getContext());
    }

    /**
     * Builds the authorization header from a key and secret through GenerateString. If signing
     * throws SignatureException, the trace is printed and an empty string is returned, so the
     * request still goes out with an empty header.
     */
    @Override
    public String getAuthorization() {
        String authorization = "";
        try {
            authorization = GenerateString.genHeaderParam("YOUR_API_KEY", "YOUR_API_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return authorization;
    }

    @Override
    public String getRealName() {
        return GlobalInfo.realName;
    }

    @Override
    public String getIdNumber() {
        return GlobalInfo.idNumber;
    }

    /**
     * Reads the static id set by the liveness activity; it is only meaningful after
     * updateRecognitionState has run.
     */
    @Override
    public String getLiveId() {
        return MotionLivenessActivity.liveness_id;
    }

    @Override
    public String getFaceUrl() {
        return null;
    }

    @Override
    public String getBehindUrl() {
        return null;
    }

    /**
     * Returns the liveness activity's static byte data as it is, with no copy and no check.
     */
    @Override
    public byte[] getData() {
        return MotionLivenessActivity.protobufData;
    }

    /**
     * Posts to the UI thread because the presenter may call back from another thread. It hides the
     * progress shown at submit and closes the activity without setting a result; errorMessage is
     * not displayed.
     */
    @Override
    public void authenticatedFailed(String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                finish();
            }
        });
    }

    @Override
    public void authenticatedSuccess(final String response) {
        // response.toString() on a String just returns the same text; it is logged before parsing.
        Log.e("TAG", response.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                // Only code 1000 with a score above 0.1 counts as a successful comparison. Any other
                // answer shows the retry message.
                CertificationBean certificationBean = new Gson().fromJson(response, CertificationBean.class);
                // 确保人脸认证分数大于0.1
                if (certificationBean.code == 1000 && certificationBean.verification_score > 0.1) {
                        Toast.makeText(getContext(), "人证对比成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The parsed server reply has the locally scanned identity and image paths
                        // added before it is sent back as the "CertificationBean" extra.
                        certificationBean.realName = GlobalInfo.realName;
                        certificationBean.idNumber = GlobalInfo.idNumber;
                        certificationBean.sex = GlobalInfo.sex;
                        certificationBean.idFrontPath = GlobalInfo.idFrontImagePath;
                        certificationBean.idBackPath = GlobalInfo.idBackImagePath;
                        intent.putExtra("CertificationBean", certificationBean);
                        // The caller receives result code 1 with the bean; when the score test
                        // fails, no result is set and the activity stays open so the user can
                        // retry.
                        setResult(1, intent);
                        finish();
                } else {
                    Toast.makeText(getContext(), "认证辨识度不够，请重新认证", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
