/*
 * Fetches one page of audio or video entries of a given type and passes the AudioVideoBean, or the
 * failure, to the IAudioVideoView. The request runs through UserModel.call on the IO scheduler and
 * reports back on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IAudioVideoView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioVideoListPresenter extends BasePresenter<IAudioVideoView> {
  public void getAudioVideos(int avType) {
    Map<String, Object> params = new HashMap<>();
    params.put("type", avType);
    // check and vip are sent as the fixed values 2 and 0 on every call; only type varies with the
    // caller.
    params.put("check", 2);
    params.put("vip", 0);
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("showCount", Constants.SHOW_COUNT);

    ExSubscriberX subscriber = new ExSubscriberX(this, false, AudioVideoBean.class) {
      @Override
      protected void onSuccess(Object response) {
        // ExSubscriberX was given AudioVideoBean.class, so the response is cast to that type.
        AudioVideoBean bean = (AudioVideoBean) response;
        getMvpView().getAudioVideosSuccess(bean);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getAudioVideosFailure(exception);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.VIDEO_AUDIO, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
