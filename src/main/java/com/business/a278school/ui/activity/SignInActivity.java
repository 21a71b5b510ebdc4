/*
 * Checks a user in to a course order at the course's location. onCreate reads the order and its
 * latitude and longitude from the intent, then starts a location request. The location callback
 * stores the current coordinates and shows the address and time. signIn compares the two points:
 * within range, company accounts must first pass face verification through the presenter, whose
 * result callbacks move to the UI thread before requesting the sign-in. Other accounts request the
 * sign-in directly, and a successful sign-in is announced on EventBus.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.business.a278school.R;
import com.business.a278school.bean.CourseOrderBean.CurseOrderInfo;
import com.business.a278school.bean.FaceResultBean;
import com.business.a278school.presenter.SignInPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ISignInView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.GenerateString;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.google.gson.Gson;

import java.io.File;
import java.security.SignatureException;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends UI<SignInPresenter> implements ISignInView {
    private CurseOrderInfo courseOrder;
    /**
     * Current fix; stays 0.0 until the first successful location, so a sign-in tapped before that
     * is measured from 0,0.
     */
    private double currentLongitude, currentLatitude;
    /**
     * Course coordinates from the "courserBean" extra; they stay 0.0 when the extra is missing.
     */
    private double courseLongitude, courseLatitude;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        UIHelper.getAppMainTitle(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("courserBean")) {
            courseOrder = ((CurseOrderInfo) getIntent().getSerializableExtra("courserBean"));
            courseLatitude = courseOrder.lat;
            courseLongitude = courseOrder.lng;
        }
        initMapData();
    }

    private void initMapData() {
        // Progress stays visible until the first location callback, which hides it whether the fix
        // succeeded, failed or was null.
        showProgress();
        locationClient = new AMapLocationClient(getApplicationContext());
//声明定位监听对象
        AMapLocationListener mLocationListener = new
                AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
//定位成功回调信息，设置相关消息
                        hideProgress();
                        if (aMapLocation != null) {
                            // Error code 0 means a valid fix; any other code leaves the stored
                            // coordinates unchanged and shows the library's error text in a toast.
                            if (aMapLocation.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                Log.e("TAG", "定位成功");
                                Log.e("TAG", "纬度" + aMapLocation.getLatitude());
                                Log.e("TAG", "经度" + aMapLocation.getLongitude());
                                Log.e("TAG", "地址" + aMapLocation.getAddress());
                                currentLatitude = aMapLocation.getLatitude();
                                currentLongitude = aMapLocation.getLongitude();

                                TextView tvLocation = findViewById(R.id.tv_location);
                                tvLocation.setText(aMapLocation.getAddress());

                                TextView tvDate = findViewById(R.id.tv_sign_time);
                                tvDate.setText(DateUtil.getTime(System.currentTimeMillis()));
                            } else {
                                Toast.makeText(getContext(), "定位失败：" + aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
                                //定位失败,可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息,详见错误码表。
                                Log.e("TAG", "location Error, ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                            }
                        }

                    }
                };
//设置定位监听
        locationClient.setLocationListener(mLocationListener);
//初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置场景模式为签到
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != locationClient) {
            locationClient.setLocationOption(option);
            locationClient.stopLocation();
            locationClient.startLocation();
        }

//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置为单次定位
        locationOption.setOnceLocation(true);

        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    public void startFaceRecognition(View view) {
        Goto.toFaceRecognition(getContext());
    }

    public void signIn(View view) {
        DPoint startPoint = new DPoint(currentLatitude, currentLongitude);
        DPoint endPoint = new DPoint(courseLatitude, courseLongitude);
        // Straight-line distance between the device and the course; below 100 the sign-in goes
        // ahead, e.g. 40 passes while 150 shows the "cannot sign in here" toast.
        float distance = CoordinateConverter.calculateLineDistance(startPoint, endPoint);
        Log.e("TAG", "distance=" + distance);
        if (distance < 100) {
            // Company accounts need face verification before signing in; other accounts sign in at
            // once.
            if (AccountManager.isCompany()) {
                String img1 = "/storage/emulated/0/sensetime/interactive_liveness/0.jpg";
                String img2 = "/storage/emulated/0/sensetime/interactive_liveness/1.jpg";
                // Only the second image's presence is checked; both fixed paths are passed to the
                // presenter together with the authorization header.
                if (new File(img2).exists()) {
                    showProgress();
                    presenter.authenticationIdentity(getAuthorization(), img1, img2);
                } else {
                    Toast.makeText(getContext(), "请先进行人脸识别", Toast.LENGTH_SHORT).show();
                }
            } else {
                presenter.sighInCourseOrder(courseOrder.id);
            }

        } else {
            Toast.makeText(getContext(), "当前地点不能进行签到", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public String getAuthorization() {
        // Stays empty when header generation throws SignatureException, so the request still goes
        // out with an empty authorization value.
        String authorization = "";
        try {
            authorization = GenerateString.genHeaderParam("YOUR_API_ID", "YOUR_API_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return authorization;
    }

    @Override
    public void authenticatedFaceFailed(String message) {
        // Face results may arrive off the main thread, so progress and toast changes are posted
        // with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                Log.e("TAG", "failed" + message);
            }
        });

    }

    @Override
    public void authenticatedFaceSuccess(final String response) {
        Log.e("TAG", "success" + response);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //商家 签到的时候需要
                FaceResultBean resultBean = new Gson().fromJson(response, FaceResultBean.class);
                // Both conditions must hold: code 1000 and a score strictly above 0.5, so 0.62
                // passes while exactly 0.5 asks the user to repeat face recognition.
                if (resultBean.code == 1000 && resultBean.verification_score > 0.5) {
                    //验证成功
                    Log.e("TAG", "认证成功");
                    // Progress is left visible here; doCourseOrderSuccess or
                    // doCourseOrderDataFailure hides it.
                    presenter.sighInCourseOrder(courseOrder.id);
                } else {
                    hideProgress();
                    Toast.makeText(getContext(), "辨识度不够，请重新进行人脸认证", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void doCourseOrderSuccess() {
        hideProgress();
        // Posts the plain string "updateCourseOrder" so any EventBus subscriber to String events
        // can refresh its course-order data; this screen stays open.
        EventBus.getDefault().post("updateCourseOrder");
        Toast.makeText(getContext(), "签到成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doCourseOrderDataFailure(CAException e) {
        hideProgress();
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initMapData.
        locationClient.onDestroy();
    }
}
