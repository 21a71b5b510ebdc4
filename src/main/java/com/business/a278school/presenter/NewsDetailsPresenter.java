/*
 * Fetches the share link for one news item: getShareUrl sends the news id to Call.NEWS_SHARE_URL
 * through UserModel.call on the IO scheduler and hands the returned string to the INewsDetailsView
 * on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.INewsDetailsView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻详情
 */

public class NewsDetailsPresenter extends BasePresenter<INewsDetailsView> {
    /**
     * @param id 新闻id
     */
    public void getShareUrl(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        // Passing String.class makes ExSubscriberX yield a plain String, which onSuccess casts
        // back before calling getShareUrlSuccess; changing one without the other raises a
        // ClassCastException.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class) {
            @Override
            protected void onSuccess(Object bean) {
                String response = (String) bean;
                getMvpView().getShareUrlSuccess(response);
            }

            @Override
            protected void onFailure(CAException associatedThrowable) {

            }
        };
        // The subscription is kept in the inherited mCompositeSubscription, so it can be cancelled
        // together with the presenter's other requests.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .call(Call.NEWS_SHARE_URL, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
