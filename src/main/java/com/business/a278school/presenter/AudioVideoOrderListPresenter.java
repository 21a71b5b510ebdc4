/*
 * Lists, pays for and cancels audio and video orders for the IAudioVideoOrderListView. Each of the
 * three methods sends a small parameter map through UserModel.call to its own endpoint on the IO
 * scheduler, and the ExSubscriberX callbacks run on the main thread. All three report errors
 * through doOrderDataFailure, so the callback alone does not tell the view which request failed.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.MediaOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IAudioVideoOrderListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioVideoOrderListPresenter extends BasePresenter<IAudioVideoOrderListView> {
  public void getOrderData(int avType,int orderType){
    Map<String, Object> params = new HashMap<>();
    params.put("showCount", Constants.SHOW_COUNT);
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("videoType", avType);
    // When orderType equals Constants.ORDER_ALL the status key is left out; any other value, for
    // example 1, is sent as status 1.
    if (orderType != Constants.ORDER_ALL) {
      params.put("status", orderType);
    }

    ExSubscriberX subscriber = new ExSubscriberX(this,false,MediaOrderBean.class) {
      @Override
      protected void onSuccess(Object response) {
        MediaOrderBean bean = (MediaOrderBean) response;
        getMvpView().getOrderDataSuccess(bean);
      }

      @Override
      protected void onFailure(CAException e) {
        getMvpView().doOrderDataFailure(e);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.MEDIA_ORDER, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }

  public void payOrder(int orderId){
   Map<String,Object> params = new HashMap<>();
   // Paying an existing order posts its id to the same ADD_AUDIO_VIDEO_ORDER endpoint that
   // AudioVideoDetailPresenter.pay uses with a videoId key.
   params.put("id",orderId);

   ExSubscriberX subscriber = new ExSubscriberX(this,false,PayResultBean.class) {
     @Override
     protected void onSuccess(Object response) {
       PayResultBean bean = (PayResultBean) response;
      getMvpView().addAVOrderSuccess(bean);
     }

     @Override
     protected void onFailure(CAException e) {
      getMvpView().doOrderDataFailure(e);
     }
   };
   mCompositeSubscription.add(UserModel.getInstance()
       .call(Call.ADD_AUDIO_VIDEO_ORDER,JsonUtil.mapToJson(params))
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(subscriber));
  }

  public void cancelOrder(int orderId){
    Map<String,Object> params = new HashMap<>();
    params.put("id",orderId);
    // The cancel reply is parsed as String and ignored, because doOrderSuccess takes no data.
    ExSubscriberX subscriber = new ExSubscriberX(this,false,String.class) {
      @Override
      protected void onSuccess(Object response) {
        getMvpView().doOrderSuccess();
      }

      @Override
      protected void onFailure(CAException e) {
        getMvpView().doOrderDataFailure(e);
      }
    };
    // Cancelling goes to MEDIA_ORDER_CANCEL, an endpoint separate from the MEDIA_ORDER list
    // request.
    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.MEDIA_ORDER_CANCEL,JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
