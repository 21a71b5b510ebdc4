/*
 * Searches videos or audios by title: searchVideos builds a query from the type, the title and the
 * paging constants and sends it to Call.SEARCH_VIDEO_AUDIO through UserModel.call on the IO
 * scheduler. It hands the result list or the failure to the ISearchAudioVideoView on the main
 * thread and keeps the subscription in the inherited mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ISearchAudioVideoView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索音视频
 */

public class SearchPresenter extends BasePresenter<ISearchAudioVideoView> {
    /**
     * 查询音视频
     *
     * @param type  类型 0 视频 1 音频
     * @param title 标题
     */
    public void searchVideos(int type, CharSequence title) {
        // Unlike IndexPresenter.getAudioVideos, this query sends no isRecommend or isMain flag and
        // uses Constants.SHOW_COUNT as the page size; title goes in as the CharSequence it was
        // given.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("check", 2);
        map.put("vip", 0);
        map.put("title", title);
        map.put("currentPage", Constants.CURRENT_PAGE);
        map.put("showCount", Constants.SHOW_COUNT);

        // AudioVideoBean.class must match the cast in onSuccess, or a ClassCastException is raised
        // on the main thread.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, AudioVideoBean.class) {
            @Override
            protected void onSuccess(Object bean) {
                AudioVideoBean response = (AudioVideoBean) bean;
                // Only resultList is passed on, and the same callback serves both types, so the
                // view cannot tell video results from audio results by the callback alone.
                getMvpView().getAudioVideosSuccess(response.resultList);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {
                getMvpView().getAudioVideosFailure(associatedThrowable);
            }
        };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.SEARCH_VIDEO_AUDIO, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
