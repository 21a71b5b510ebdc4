/*
 * Loads one page of VIP audio or video entries of a given type for the IAvView. The parameters go
 * through UserModel.call to the VIDEO_AUDIO endpoint on the IO scheduler, and the AudioVideoBean
 * or error reaches the view on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IAvView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AvPresenter extends BasePresenter<IAvView> {
  public void getAvVip(int avType){
    Map<String, Object> params = new HashMap<>();
    params.put("showCount", Constants.SHOW_COUNT);
    params.put("currentPage", Constants.CURRENT_PAGE);
    // The type is sent under videoType with vip fixed at 1, whereas AudioVideoListPresenter sends
    // type and vip 0 to the same endpoint.
    params.put("videoType", avType);
    params.put("vip", 1);

    ExSubscriberX subscriber = new ExSubscriberX(this,false,AudioVideoBean.class) {
      @Override
      protected void onSuccess(Object response) {
        // The cast matches the AudioVideoBean.class given to ExSubscriberX.
        AudioVideoBean bean = (AudioVideoBean) response;
        getMvpView().getAvDataSuccess(bean);
      }

      @Override
      protected void onFailure(CAException e) {
        getMvpView().getAvDataFailure(e);
      }
    };

    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.VIDEO_AUDIO, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
