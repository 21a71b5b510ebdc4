/*
 * Backs the registration screen with two independent requests: getVerificationCode asks for a code
 * for a mobile number, and register submits the mobile number, password and code. Both send a
 * String map through UserModel.call with their own Call constant and use an ExSubscriberX typed by
 * the class they cast to. They run on the IO scheduler and call the IRegisterView on the main
 * thread. Nothing in the presenter orders the two calls.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.httpservice.reponse.RegisterResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IRegisterView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册
 */

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile) {
        // Only the mobile number is sent; the payload is cast to CodeResponse, matching the class
        // passed to ExSubscriberX below.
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

    /**
     * 注册
     */
    public void register(String mobile, String password, String code) {
        // All three values are put in as given; this method does no checks on them.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);

        // RegisterResponse.class tells ExSubscriberX what to produce, and onSuccess casts to the
        // same type, so the two must change together.
        ExSubscriberX subscriber =
                new ExSubscriberX(this, false, RegisterResponse.class) {
                    @Override
                    protected void onSuccess(Object o) {
                        RegisterResponse response = (RegisterResponse) o;
                        getMvpView().registerSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().registerFailure(associatedThrowable);
                    }
                };
        // The request runs on the IO pool, the callbacks run on the main thread, and the
        // subscription joins mCompositeSubscription.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.REGISTER, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
