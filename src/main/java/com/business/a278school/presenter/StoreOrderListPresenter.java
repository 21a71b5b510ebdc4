/*
 * Loads, cancels and pays store orders for IStoreOrderListView. Each method puts its arguments
 * into a map, sends the map as JSON through UserModel to a Call endpoint, and subscribes an
 * ExSubscriberX that forwards success or failure to the view. All three requests report errors
 * through the same doOrderDataFailure, so that callback alone does not show which request failed.
 * Every request works on the io scheduler and is observed on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.StoreOrderBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IStoreOrderListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreOrderListPresenter extends BasePresenter<IStoreOrderListView>{
    public StoreOrderListPresenter(){

    }
    /**
     *  获取商品订单数据
     * @param status
     */
    public void getOrderData(int status) {
        Map<String, Object> params = new HashMap<>();
        // Paging is fixed to Constants.CURRENT_PAGE with Constants.SHOW_COUNT items, and this
        // method has no page argument for fetching further pages.
        params.put("showCount", Constants.SHOW_COUNT);
        params.put("currentPage", Constants.CURRENT_PAGE);
        // Example: status 3 is sent as status 2, and when status equals ORDER_ALL the key is left
        // out entirely rather than sent.
        if(status!=Constants.ORDER_ALL) {
            //0 表示不按状态筛选，其余状态减一后传给接口
            params.put("status", status-1);
        }
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, StoreOrderBean.class) {
            @Override
            protected void onSuccess(Object data) {
                // The cast holds because StoreOrderBean.class was passed to the subscriber as the
                // result type.
                StoreOrderBean bean = (StoreOrderBean) data;
                getMvpView().getOrderDataSuccess(bean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().doOrderDataFailure(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().call(Call.STORE_ORDER, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

    /**
     * 取消订单
     * @param orderNo
     */
    public void cancelOrder(int orderNo) {
        Map<String, Object> params = new HashMap<>();
        // Although the parameter is named orderNo, its value is sent under the id key.
        params.put("id", orderNo);
        // No result type is given, and onSuccess ignores its data and only tells the view the
        // cancel succeeded.
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, null) {
            @Override
            protected void onSuccess(Object data) {
                getMvpView().doOrderSuccess();
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().doOrderDataFailure(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().call(Call.STORE_CANCEL_ORDER, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

    /**
     * 支付订单
     * @param orderNo
     */
    public void payOrder(int orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderNo);
        // Paying posts the id to the ADD_GOODS_ORDER endpoint and expects a PayResultBean, which
        // the view receives through addStoreOrderSuccess.
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, PayResultBean.class) {
            @Override
            protected void onSuccess(Object data) {
                PayResultBean bean = (PayResultBean) data;
                getMvpView().addStoreOrderSuccess(bean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().doOrderDataFailure(exception);
            }
        };
        // Like the other two calls, this works on io, reports on the main thread and is tracked in
        // mCompositeSubscription.
        mCompositeSubscription.add(UserModel.getInstance().call(Call.ADD_GOODS_ORDER, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

}
