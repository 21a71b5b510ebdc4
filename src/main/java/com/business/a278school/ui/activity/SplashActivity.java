/*
 * Full-screen splash that waits two seconds and then either logs in again with the saved account
 * or opens the main screen. The wait starts in onCreate when the needed permissions are already
 * granted, otherwise in onRequestPermissionsResult once the answer to the permission request
 * arrives. When a login is saved, the presenter gets the stored mobile and the device's Android
 * ID. Success saves the returned user and failure clears the saved one, and both then open the
 * main screen.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.drasator.core.CAException;
import com.drasator.util.AppUtil;
import com.business.a278school.GlobalConfig;
import com.business.a278school.R;
import com.business.a278school.bean.UserBean;
import com.business.a278school.presenter.AutomaticLoginPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IAutomaticLoginView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.Goto;
import com.business.a278school.util.PermissionsUtil;

public class SplashActivity extends UI<AutomaticLoginPresenter> implements IAutomaticLoginView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        RelativeLayout view = findViewById(R.id.view);
        if (PermissionsUtil.checkPermissions(this, PermissionsUtil.appNeedPermissions)) {
            initSplashAnim(view);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the wait once this request's answer arrives; grantResults is not inspected.
        if (requestCode == PermissionsUtil.PERMISSION_REQUEST_CODE) {
            RelativeLayout view = findViewById(R.id.view);
            initSplashAnim(view);
        }
    }

    private void initSplashAnim(RelativeLayout view) {
        // Alpha goes from 1 to 1, so nothing visibly changes; the animation only serves as a
        // two-second timer whose end triggers the navigation.
        AlphaAnimation animation = new AlphaAnimation(1, 1);
        animation.setDuration(2 * 1000);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (GlobalConfig.getInstance().isLogin()) {
                    presenter.login(getMobile(), getAndroidId());
                } else {
                    Goto.toMainActivity(getContext());
                }
                // The splash finishes right after the login request starts; the main screen is
                // opened later by loginSuccess or loginFailure.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    public String getMobile() {
        // Read from the saved user info, which the login branch only reaches when GlobalConfig
        // reports a saved login.
        String mobile = GlobalConfig.getInstance().getUserInfo().mobile;
        Log.e("TAG", mobile);
        return mobile;
    }

    @Override
    public String getAndroidId() {
        String androidId = AppUtil.getAndroidId(getContext());
        Log.e("TAG", "android=" + androidId);
        return androidId;
    }

    @Override
    public void loginSuccess(UserBean bean) {
        // Stores the returned user, then reads it back from GlobalConfig and passes that value to
        // AccountManager before opening the main screen.
        GlobalConfig.getInstance().setUserInfo(bean);
        UserBean userInfo = GlobalConfig.getInstance().getUserInfo();
        AccountManager.addGlobalUserInfo(userInfo);
        Goto.toMainActivity(getContext());
    }

    @Override
    public void loginFailure(CAException e) {
        // A failed automatic login clears the saved user, so the next launch goes straight to the
        // main screen without retrying.
        GlobalConfig.getInstance().cleanUserResp();
        Goto.toMainActivity(getContext());
    }
}
