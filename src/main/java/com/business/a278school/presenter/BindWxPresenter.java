/*
 * Requests a verification code for a mobile number, then binds that number with the device
 * identifier and the code through the BIND_WX endpoint, reporting each outcome to the IBindWxView.
 * Both methods send their parameter map via UserModel.call on the IO scheduler and receive results
 * on the main thread. bindWX takes the code as an argument; nothing here ties it to an earlier
 * getVerificationCode call.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IBindWxView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindWxPresenter extends BasePresenter<IBindWxView> {
  public void bindWX(String mobile, String AndroidId, String verificationCode) {
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", mobile);
    // The key is lowercase imei here, while AutomaticLoginPresenter sends Imei.
    params.put("imei", AndroidId);
    params.put("code", verificationCode);
    ExSubscriberX subscriber = new ExSubscriberX(this, false, UserBean.class) {
      @Override
      protected void onSuccess(Object response) {
        UserBean userBean = (UserBean) response;
        // A successful bind yields a UserBean, the same type AutomaticLoginPresenter.login
        // receives.
        getMvpView().bindSuccess(userBean);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().bindFailure(exception);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.BIND_WX, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }

  public void getVerificationCode(String mobile) {
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobile);
    ExSubscriberX subscriber = new ExSubscriberX(this, false, CodeResponse.class) {
      @Override
      protected void onSuccess(Object response) {
        // The code request answers with a CodeResponse, which is passed to the view unchanged.
        CodeResponse codeResponse = (CodeResponse) response;
        getMvpView().getVerificationCodeSuccess(codeResponse);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getVerificationCodeFailure(exception);
      }
    };

    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.CODE, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
