/*
 * Places an order for an audio or video item and loads one item's details, reporting both to the
 * IAudioVideoDetailView. Each method builds a parameter map and wraps the view callbacks in an
 * ExSubscriberX that is told which bean class to produce. UserModel.call runs on the IO scheduler
 * and delivers results on the main thread. Failures of both requests go to addAVOrderFailure.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IAudioVideoDetailView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioVideoDetailPresenter extends BasePresenter<IAudioVideoDetailView> {
  public void pay(int id){
    Map<String, Object> params = new HashMap<>();
    // The order request names the item under the videoId key, not id.
    params.put("videoId",id);

    ExSubscriberX subscriber = new ExSubscriberX(this,false,PayResultBean.class) {
      @Override
      protected void onSuccess(Object response) {
        PayResultBean bean = (PayResultBean) response;
        getMvpView().addAVOrderSuccess(bean);
      }

      @Override
      protected void onFailure(CAException e) {
        getMvpView().addAVOrderFailure(e);
      }
    };

    mCompositeSubscription.add(UserModel.getInstance()
          .call(Call.ADD_AUDIO_VIDEO_ORDER, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }

  public void getDetail(int videoId){
    Map<String, Object> params = new HashMap<>();
    // The detail request reuses the VIDEO_AUDIO list endpoint, narrowed by id and sent with the
    // shared paging constants.
    params.put("id", videoId);
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("showCount", Constants.SHOW_COUNT);
    ExSubscriberX subscriber = new ExSubscriberX(this,false,AudioVideoBean.class) {
      @Override
      protected void onSuccess(Object response) {
        AudioVideoBean datas = (AudioVideoBean) response;
        // Only the first entry of resultList reaches the view; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        getMvpView().getAVDeail(datas.resultList.get(0));

      }

      @Override
      protected void onFailure(CAException e) {
        getMvpView().addAVOrderFailure(e);
      }
    };

    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.VIDEO_AUDIO, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));

  }
}
