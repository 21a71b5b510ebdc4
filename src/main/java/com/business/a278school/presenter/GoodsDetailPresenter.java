/*
 * Creates a goods order for IGoodsDetailView. pay sends the goods id to ADD_GOODS_ORDER through
 * UserModel.call on the io scheduler. The PayResultBean or the CAException comes back to the view
 * on the Android main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IGoodsDetailView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情的P层
 */

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView>
{

    public void pay(int goodsId)
    {
        Map<String, Object> map = new HashMap<>();
        // Only the goods id is sent, under "goodsId"; no quantity or price goes with the order
        // from here.
        map.put("goodsId", goodsId);
        // PayResultBean.class must match the cast in onSuccess.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, PayResultBean.class)
        {
            @Override
            protected void onSuccess(Object object)
            {
                PayResultBean payResultBean = (PayResultBean) object;
                getMvpView().addGoodsOrderSuccess(payResultBean);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().addGoodsOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.ADD_GOODS_ORDER, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
