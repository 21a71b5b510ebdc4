/*
 * Sends a company recharge amount to the server and reports the outcome to the attached
 * ICompanyRechargeView. rechargeMoney wraps the amount in a one-entry map and serializes it with
 * JsonUtil. It submits the JSON through UserModel.addData on the io scheduler, and the
 * ExSubscriber callbacks run on the Android main thread, handing the view either the ResultBean or
 * the CAException.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICompanyRechargeView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 企业充值结果P层
 */
public class CompanyRechargePresenter extends BasePresenter<ICompanyRechargeView>
{

    /**
     * 公司充值
     *
     * @param money 充值金额
     */
    public void rechargeMoney(int money)
    {
        Map<String, Object> map = new HashMap<>();
        // The request carries a single key, "money", holding the int as given; rechargeMoney(500)
        // sends money 500.
        map.put("money", money);
        ExSubscriber<HttpResponse<ResultBean>> subscriber = new ExSubscriber<HttpResponse<ResultBean>>(this, false)
        {
            @Override
            protected void onSuccess(Object object)
            {
                ResultBean resultBean = (ResultBean) object;
                getMvpView().rechargeSuccess(resultBean);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().rechargeFailure(exception);
            }

        };
        // The subscription is kept in the inherited mCompositeSubscription together with the
        // presenter's other requests.
        mCompositeSubscription.add((UserModel.getInstance()
                .addData(Call.COMPANY_RECHARGE, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
