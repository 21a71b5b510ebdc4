/*
 * Changes the account's mobile number: getVerificationCode requests a code for the new number, and
 * resetMobile submits the number, code and device id. On success, resetMobile ignores the
 * response. It writes the new number into the UserBean held by GlobalConfig and stores that user
 * through AccountManager before telling the IResetMobileView. Requests run on the IO scheduler,
 * callbacks run on the main thread, and subscriptions join the inherited mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.GlobalConfig;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IResetMobileView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号
 */

public class ResetMobilePresenter extends BasePresenter<IResetMobileView> {
    /**
     * 修改手机号
     */
    public void resetMobile(final String mobile, String code, String imei) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("Imei", imei);

        // String.class is passed, but onSuccess never reads the payload; only the fact that the
        // reply succeeded matters.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class) {
            @Override
            protected void onSuccess(Object bean) {
                // This requires a user already held in GlobalConfig; a null there throws
                // NullPointerException at the next line. Both the GlobalConfig copy and the
                // AccountManager copy are updated before the view is notified, so the view already
                // sees the new number when it reacts.
                UserBean user = GlobalConfig.getInstance().getUserInfo();
                // mobile is declared final so this anonymous class can still read it after
                // resetMobile has returned.
                user.mobile = mobile;
                GlobalConfig.getInstance().setUserInfo(user);
                AccountManager.addGlobalUserInfo(user);
                getMvpView().doResetMobileSuccess();
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().doResetMobileFailure(associatedThrowable);
            }
        };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.RESET_MOBILE, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile) {
        // This is the same code request as on the login and register screens: only the mobile
        // number goes to Call.CODE.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        ExSubscriberX subscriber = new ExSubscriberX(this, false, CodeResponse.class) {
            @Override
            protected void onSuccess(Object bean) {
                CodeResponse response = (CodeResponse) bean;
                getMvpView().getVerificationCodeSuccess(response);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().getVerificationCodeFailure(associatedThrowable);
            }
        };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.CODE, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
