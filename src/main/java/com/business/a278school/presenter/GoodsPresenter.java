/*
 * Loads the goods categories for IGoodsView. getGoodsType sends an empty parameter map as JSON to
 * GOODS_TYPE_NAME through UserModel.getGoodsName and runs it on the io scheduler. The
 * List<GoodsNameBean> or the CAException is delivered on the Android main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.GoodsNameBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IGoodsView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品类型的P层
 */

public class GoodsPresenter extends BasePresenter<IGoodsView>
{
    public void getGoodsType()
    {
        // The category request takes no parameters, so the map is left empty.
        Map<String, Object> map = new HashMap<>();
        ExSubscriber<HttpResponse<List<GoodsNameBean>>> subscriber = new ExSubscriber<HttpResponse<List<GoodsNameBean>>>(this,false)
        {
            @Override
            protected void onSuccess(Object object)
            {
                // The cast relies on the payload matching the List<GoodsNameBean> in the
                // subscriber's type argument.
                List<GoodsNameBean> goods = (List<GoodsNameBean>) object;
               getMvpView().getGoodsTypeSuccess(goods);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().getGoodsTypeFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .getGoodsName(Call.GOODS_TYPE_NAME, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
