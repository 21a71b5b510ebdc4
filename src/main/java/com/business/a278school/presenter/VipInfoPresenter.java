/*
 * Looks up the VIP membership price for IVipInfoView. It sends a single key lookup as JSON to
 * GET_VIP_INFO through UserModel.getVipInfo and works on the io scheduler. It then hands the
 * resulting string, or the error, to the view on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IVipInfoView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipInfoPresenter extends BasePresenter<IVipInfoView> {
    public VipInfoPresenter() {

    }

    /**
     * 获取会员开通价格
     */
    public void getVipInfo() {
        Map<String, Object> params = new HashMap<>();
        // The only parameter names the wanted value, vipPrice.
        params.put("key", "vipPrice");
        // ExSubscriber is typed with HttpResponse of String, and onSuccess casts its data to
        // String, so the price reaches the view as raw text.
        ExSubscriber<HttpResponse<String>> subscriber = new ExSubscriber<HttpResponse<String>>(this, true) {
            @Override
            protected void onSuccess(Object data) {
                String vipInfo = (String) data;
                getMvpView().getVipInfoSuccess(vipInfo);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().getVipInfoFailure(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().getVipInfo(Call.GET_VIP_INFO, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
