/*
 * Fetches a page of goods for one goods type and hands the GoodsBean or the CAException to
 * IGoodsListView. getGoods puts the type id and paging values into a map and sends it as JSON
 * through UserModel.getGoods. The request runs on the io scheduler, and the view is called on the
 * Android main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IGoodsListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品列表的P层
 */

public class GoodsListPresenter extends BasePresenter<IGoodsListView>
{
    public void getGoods(int typeId)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsTypeId", typeId);
        // Page number and size come from Constants, not from the caller, so repeated calls for the
        // same type ask for the same page.
        map.put("currentPage", Constants.CURRENT_PAGE);
        map.put("showCount", Constants.SHOW_COUNT);
        ExSubscriber<HttpResponse<GoodsBean>> subscriber = new ExSubscriber<HttpResponse<GoodsBean>>(this, false)
        {
            @Override
            protected void onSuccess(Object object)
            {
                // The cast must match the GoodsBean named in the subscriber's HttpResponse type
                // argument.
                GoodsBean goodsBean = (GoodsBean) object;
                getMvpView().getGoodsSuccess(goodsBean);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().getGoodsFailure(exception);
            }

        };
        // The subscription joins the inherited mCompositeSubscription with the presenter's other
        // requests.
        mCompositeSubscription.add((UserModel.getInstance()
                .getGoods(Call.GOODS, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
