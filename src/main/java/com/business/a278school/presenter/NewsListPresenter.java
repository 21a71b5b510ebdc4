/*
 * Loads one page of news for a given news type. getNews builds the query from the type id and the
 * paging constants, then sends it via UserModel.getNews on the IO scheduler. It passes the
 * NewsBean or the CAException to the INewsListView on the main thread. The subscription is held in
 * the inherited mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.NewsBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.INewsListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻列表
 */

public class NewsListPresenter extends BasePresenter<INewsListView> {
    /**
     * @param newsId 新闻类型id
     */
    public void getNews(int newsId) {
        // The page number and page size come from Constants rather than from arguments, so the
        // caller can only vary newsTypeId.
        Map<String, Object> map = new HashMap<>();
        map.put("newsTypeId", newsId);
        map.put("currentPage", Constants.CURRENT_PAGE);
        map.put("showCount", Constants.SHOW_COUNT);

        ExSubscriber<HttpResponse<NewsBean>> subscriber =
                new ExSubscriber<HttpResponse<NewsBean>>(this, false) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // The cast must agree with the NewsBean type argument of ExSubscriber, or
                        // a ClassCastException is raised on the main thread.
                        NewsBean response = (NewsBean) bean;
                        getMvpView().getNewsSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().getNewsFailure(associatedThrowable);
                    }
                };
        // subscribeOn and observeOn keep the network work on the IO pool and the view callbacks on
        // the main thread.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getNews(Call.NEWS, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
