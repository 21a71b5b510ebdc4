/*
 * Loads the recommended content for the home screen. getGoods asks for recommended goods, and
 * getAudioVideos asks for recommended videos or audios. Each builds a parameter map, sends it
 * through the UserModel singleton on the IO scheduler, and delivers the typed result to the
 * IIndexView on the Android main thread. Each request's subscription joins the
 * mCompositeSubscription inherited from BasePresenter, so all outstanding requests can be
 * unsubscribed together. getPageData has an empty body and sends nothing.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IIndexView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */

public class IndexPresenter extends BasePresenter<IIndexView> {
    public void getPageData() {

    }

    /**
     * 查询推荐商品
     */
    public void getGoods() {
        // Only recommended items are requested, with a fixed page size of 4 and the page number
        // taken from Constants.CURRENT_PAGE; the map goes through JsonUtil.mapToJson before the
        // call.
        Map<String, Object> map = new HashMap<>();
        map.put("isRecommend", 1);
        map.put("showCount", 4);
        map.put("currentPage", Constants.CURRENT_PAGE);

        ExSubscriber<HttpResponse<GoodsBean>> subscriber =
                new ExSubscriber<HttpResponse<GoodsBean>>(this, false) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // ExSubscriber hands the payload over as Object, so this cast must match
                        // the GoodsBean type argument, or a ClassCastException is raised on the
                        // main thread.
                        GoodsBean response = (GoodsBean) bean;
                        getMvpView().getGoodsSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().getGoodsFailure(associatedThrowable);
                    }
                };
        // subscribeOn runs the request on the IO pool, and observeOn moves onSuccess and onFailure
        // onto the Android main thread, so the view is never called from the IO thread.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getGoods(Call.GOODS, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

    /**
     * 查询推荐音视频
     *
     * @param type 类型 0 视频 1 音频
     */
    public void getAudioVideos(final int type) {
        // The page size of 4 is the same as in getGoods; type is sent as given, while the other
        // flags are fixed values on every call.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("isRecommend", 1);
        map.put("check", 2);
        map.put("isMain", 0);
        map.put("showCount", 4);
        map.put("vip", 0);
        map.put("currentPage", Constants.CURRENT_PAGE);

        ExSubscriber<HttpResponse<AudioVideoBean>> subscriber = new ExSubscriber<HttpResponse<AudioVideoBean>>(this, false) {
            @Override
            protected void onSuccess(Object bean) {
                AudioVideoBean response = (AudioVideoBean) bean;
                // The captured type chooses the callback: for example, a type equal to
                // Constants.TYPE_VIDEO goes to getVideosSuccess. A value matching neither constant
                // reaches no success callback, while failures for any type go to
                // getAudioVideosFailure.
                if (type == Constants.TYPE_VIDEO) {
                    getMvpView().getVideosSuccess(response);
                } else if (type == Constants.TYPE_AUDIO) {
                    getMvpView().getAudiosSuccess(response);
                }
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().getAudioVideosFailure(associatedThrowable);
            }
        };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getAudioVideos(Call.VIDEO_AUDIO, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

}
