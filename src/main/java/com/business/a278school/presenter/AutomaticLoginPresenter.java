/*
 * Logs a user in by mobile number and device identifier and hands the resulting UserBean, or the
 * error, to the IAutomaticLoginView. The request goes through UserModel.login on the IO scheduler,
 * and the callbacks run on the Android main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IAutomaticLoginView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutomaticLoginPresenter extends BasePresenter<IAutomaticLoginView> {
  public void login(String mobile, String androidId) {
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobile);
    // The device identifier goes under the key Imei with a capital I, unlike the lowercase imei in
    // BindWxPresenter; map keys are case-sensitive, so renaming it changes the request.
    params.put("Imei", androidId);
    ExSubscriber<HttpResponse<UserBean>> subscriber = new ExSubscriber<HttpResponse<UserBean>>(this, false) {
      @Override
      protected void onSuccess(Object response) {
        UserBean userBean = (UserBean) response;
        getMvpView().loginSuccess(userBean);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().loginFailure(exception);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .login(Call.LOGIN, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
