/*
 * Fetches user details: getUserInfo sends an empty parameter map to Call.GET_USER_INFO via
 * UserModel.getUserInfo on the IO scheduler and passes the UserBean or the CAException to the
 * IProfileView on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IProfileView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的
 */

public class ProfilePresenter extends BasePresenter<IProfileView> {

    /**
     * 获取用户详情
     */
    public void getUserInfo() {
        Map<String, Object> map = new HashMap<>();

        // Unlike most presenters here, this one passes true as the second ExSubscriber argument;
        // the cast in onSuccess must match the UserBean type argument.
        ExSubscriber<HttpResponse<UserBean>> subscriber = new ExSubscriber<HttpResponse<UserBean>>(this,true) {
            @Override
            protected void onSuccess(Object bean) {
                UserBean response = (UserBean) bean;
                getMvpView().getUserInfoSuccess(response);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().getUserInfoFailure(associatedThrowable);
            }
        };
        // Adding the request to mCompositeSubscription lets it be unsubscribed with the
        // presenter's others, after which neither callback is invoked.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getUserInfo(Call.GET_USER_INFO, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
