/*
 * Loads the list of news type names: getNewsType sends an empty parameter map to
 * Call.NEWS_TYPE_NAME through UserModel.getNewsName on the IO scheduler. It reports the list or
 * the failure to the INewsView on the main thread and keeps the subscription in the inherited
 * mCompositeSubscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.NewsNameBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.INewsView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻
 */

public class NewsPresenter extends BasePresenter<INewsView> {
    /**
     * 获取新闻类型名称
     */
    public void getNewsType() {
        // No keys are added, but the empty map still goes through JsonUtil.mapToJson like every
        // other request here.
        Map<String, Object> map = new HashMap<>();

        ExSubscriber<HttpResponse<List<NewsNameBean>>> subscriber =
                new ExSubscriber<HttpResponse<List<NewsNameBean>>>(this, false) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // Because of type erasure, this cast only checks that the payload is a
                        // List; a wrong element type would only show up later, when an element is
                        // read as NewsNameBean.
                        List<NewsNameBean> response = (List<NewsNameBean>) bean;
                        getMvpView().getNewsNameSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().getNewsNameFailure(associatedThrowable);
                    }
                };
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getNewsName(Call.NEWS_TYPE_NAME, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }

}
