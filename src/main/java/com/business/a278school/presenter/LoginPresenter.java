/*
 * Drives the login screen. login signs in with a mobile number and verification code, loginWX
 * signs in with profile fields from WeChat, and getVerificationCode requests a code for a mobile
 * number. Each method packs its arguments into a map and sends it through UserModel.call with its
 * own Call constant, using an ExSubscriberX given the class the payload is cast to. Requests run
 * on the IO scheduler and report to the ILoginView on the main thread, and their subscriptions
 * join the inherited mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ILoginView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<ILoginView> {
    /**
     * 登录
     *
     * @param mobile 手机号
     * @param code   验证码
     * @param imei   手机设备号
     */
    public void login(String mobile, String code, String imei) {
        // Keys are sent exactly as written, including the capitalised Imei;
        // ResetMobilePresenter.resetMobile sends the same three keys.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("Imei", imei);

        // The class handed to ExSubscriberX must match the cast in onSuccess; if they differ, a
        // ClassCastException is raised on the main thread.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, UserBean.class) {
            @Override
            protected void onSuccess(Object bean) {
                UserBean response = (UserBean) bean;
                getMvpView().loginSuccess(response);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().loginFailure(associatedThrowable);
            }
        };
        // Subscribing starts the request. Adding the Subscription to mCompositeSubscription lets
        // it be unsubscribed together with the presenter's other requests, after which neither
        // callback runs.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.LOGIN, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

    /**
     * 微信登录
     *
     * @param openId    微信openId
     * @param username  昵称
     * @param headerUrl 头像
     * @param sex       性别
     * @param address   地址
     */
    public void loginWX(String openId, String username, String headerUrl, int sex, String address) {
        // sex is an int and stays a number in the map, which is why this map holds Object values
        // while login uses String values.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("username", username);
        map.put("headerUrl", headerUrl);
        map.put("sex", sex);
        map.put("address", address);
        ExSubscriberX subscriber =
                new ExSubscriberX(this, false, UserBean.class) {
                    @Override
                    protected void onSuccess(Object o) {
                        UserBean response = (UserBean) o;
                        getMvpView().loginSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        // Failure here goes to loginWxFailure instead of loginFailure, so the view
                        // can tell which path failed. Success on either path arrives at the same
                        // loginSuccess with a UserBean.
                        getMvpView().loginWxFailure(associatedThrowable);
                    }
                };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.LOGIN_WX, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public void getVerificationCode(String mobile) {
        // This is the same request as in RegisterPresenter and ResetMobilePresenter: only the
        // mobile number is sent, to Call.CODE, and the result is cast to CodeResponse.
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
