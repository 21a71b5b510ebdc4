/*
 * Backs the course order list: it loads orders filtered by status and acts on one order by paying,
 * cancelling, signing in, signing out or requesting crowdfunding. Each method serializes a small
 * parameter map with JsonUtil and sends it to one Call endpoint through UserModel.call, running on
 * the io scheduler with callbacks on the Android main thread. Cancel, sign-in and sign-out drop
 * the returned string and share doCourseOrderSuccess, so the callback alone does not say which
 * action finished. Failures from all six requests go to doCourseOrderDataFailure.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICourseOrderListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseOrderListPresenter extends BasePresenter<ICourseOrderListView>
{

    /**
     * Loads one page of orders for the tab chosen by orderType.
     */
    public void getCourseOrderData(int orderType)
    {
        Map<String, Object> map = new HashMap<>();
        // Page number and page size come from Constants rather than from parameters, so the caller
        // cannot choose a page here.
        map.put("showCount", Constants.SHOW_COUNT);
        map.put("currentPage", Constants.CURRENT_PAGE);
        // orderType becomes the server's status code: 1 sends status 0, 2 sends 1 and 3 sends 2.
        // Any other value, such as 0, adds no status key, and the request goes out with the paging
        // fields only.
        if (orderType==1)//待付款
        {
            map.put("status", 0);
        }else if (orderType == 2)//待上课
        {
            map.put("status", 1);
        }else if (orderType == 3)//已结束
        {
            map.put("status", 2);
        }

        // CourseOrderBean.class matches the cast in onSuccess; the two must change together.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, CourseOrderBean.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                CourseOrderBean courseOrderBean = (CourseOrderBean) object;
                getMvpView().getCourseOrderDataSuccess(courseOrderBean);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * Sends the same request with the same success callback as
     * CourseDetailsPresenter.payCourseOrder, but failures go to this view's
     * doCourseOrderDataFailure.
     */
    public void payCourseOrder(int id)
    {
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            ExSubscriberX subscriber = new ExSubscriberX(this, false, PayResultBean.class)

            {
                @Override
                protected void onSuccess(Object object)
                {

                        PayResultBean payResultBean = (PayResultBean) object;
                        getMvpView().paySuccess(payResultBean);
                }

                @Override
                protected void onFailure(CAException exception)
                {
                        getMvpView().doCourseOrderDataFailure(exception);
                }

            };
            mCompositeSubscription.add((UserModel.getInstance()
                    .call(Call.COURSERS_ORDER_PAY, JsonUtil.mapToJson(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber)));

    }


    /**
     * Cancels through COURSERS_ORDER_CANCEL. Success carries no data: the returned string is
     * ignored and the view only receives doCourseOrderSuccess.
     */
    public void cancelCourseOrder(int id)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                getMvpView().doCourseOrderSuccess();
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_CANCEL, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * 签到
     *
     * @param id 课程的id
     */
    public void sighInCourseOrder(int id)
    {
        // Sign-in differs from cancel only in its endpoint; it also sends the id under "id" and
        // ends in doCourseOrderSuccess.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                getMvpView().doCourseOrderSuccess();
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_SIGN_IN, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * 签出
     *
     * @param id 课程的id
     */
    public void sighOutCourseOrder(int id)
    {
        // Sign-out follows the same shape, using COURSERS_ORDER_SIGN_OUT.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                getMvpView().doCourseOrderSuccess();
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_SIGN_OUT, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * 众筹
     *
     * @param id 课程的ID
     */
    public void crowdFunding(int id)
    {
        // Uses the same endpoint and message handling as CourseDetailsPresenter.crowdFunding; only
        // the failure callback differs.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                String msg = (String) object;
                getMvpView().crowdFundingSuccess(msg);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderDataFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_CROWD_FUNDING, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }
}
