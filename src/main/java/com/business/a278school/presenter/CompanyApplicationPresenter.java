/*
 * Submits a company's application details for the current user and reports the outcome to the
 * ICompanyApplicationView. addCompanyInfo copies its arguments into a parameter map under fixed
 * keys and adds GlobalInfo.userId. It then sends the map through UserModel.addCompanyInfo on the
 * IO scheduler, with callbacks on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.GlobalInfo;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICompanyApplicationView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyApplicationPresenter extends BasePresenter<ICompanyApplicationView> {
  /**
   * 添加公司信息
   */
  public void addCompanyInfo(String companyName, long createTime, String companyLocation, String dutyPerson, String phoneNumber, String numberOfStaff, String numberOfStores
      , String annualRevenue, String carFlag, long joinTime) {
    Map<String, Object> params = new HashMap<>();
    // GlobalInfo.userId is read at call time, so whatever it holds at that moment is sent.
    params.put("userId", GlobalInfo.userId);//用户ID
    params.put("company", companyName);//公司名称
    // Both times are sent as the long values passed in; their unit is whatever the caller
    // supplies.
    params.put("setUpTime", createTime);//公司成立时间
    params.put("contry", companyLocation);//公司地址
    params.put("personName", dutyPerson);//负责人姓名
    params.put("mobile", phoneNumber);//合伙人手机号
    params.put("peopleCount", numberOfStaff);//员工人数
    params.put("shopCount", numberOfStores);//门店数量
    params.put("income", annualRevenue);//上年营业额
    params.put("car", carFlag);//否有车辆
    params.put("joinTime", joinTime);//加盟时间
    // This subscriber passes true as its second argument, where every other subscriber in these
    // presenters passes false.
    ExSubscriber<HttpResponse> subscriber = new ExSubscriber<HttpResponse>(this, true) {
      @Override
      protected void onSuccess(Object response) {
        // The payload is cast to String; a payload of any other type throws ClassCastException.
        String result = (String) response;
        getMvpView().addCompanyInfoSuccess(result);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().addCompanyInfoFailure(exception);
      }
    };

    mCompositeSubscription.add(UserModel.getInstance()
        .addCompanyInfo(Call.ADD_COMPANY_INFO, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));

  }
}
