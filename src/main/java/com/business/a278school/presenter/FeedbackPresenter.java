/*
 * Sends the user's feedback text to the ADD_FEEDBACK endpoint through UserModel.addData and
 * reports the ResultBean or CAException to IFeedbackView. The request runs on the io scheduler and
 * its callbacks on the Android main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IFeedbackView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈的P层
 */

public class FeedbackPresenter extends BasePresenter<IFeedbackView>
{
    public void addData(String feedback)
    {
        Map<String, Object> map = new HashMap<>();
        // The feedback is sent as given under "text"; addData does no length or empty check of its
        // own.
        map.put("text", feedback);
        // This subscriber is built with true as its second argument, the same flag
        // EnrollPresenter.upload uses, while most presenters here pass false.
        ExSubscriber<HttpResponse<ResultBean>> subscriber = new ExSubscriber<HttpResponse<ResultBean>>(this,true)
        {
            @Override
            protected void onSuccess(Object object)
            {
               ResultBean response = (ResultBean) object;
                getMvpView().addDataSuccess(response);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().addDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .addData(Call.ADD_FEEDBACK, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
