/*
 * Drives the course detail screen: loading a course, creating and paying for its booking order,
 * requesting its crowdfunding result and fetching its share link. Each method builds a parameter
 * map, serializes it with JsonUtil and sends it to one Call endpoint through UserModel.call, on
 * the io scheduler with callbacks on the Android main thread. A successful detail load also fires
 * getShareUrl, so the view gets two success callbacks per course. Failures from all five requests
 * go to the same doCourseOrderFailure callback.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICourseDetailsView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程的详情的P层
 */

public class CourseDetailsPresenter extends BasePresenter<ICourseDetailsView>
{
    /**
     * 获取课程的详情
     **/
    public void getCourseDetail(int courseId)
    {
        Map<String, Object> map = new HashMap<>();
        // The course id goes under "id" here, while addCourseOrder sends the same kind of id under
        // "classesId".
        map.put("id", courseId);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, AllCourserBean.CourserInfo.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                AllCourserBean.CourserInfo courseInfo = (AllCourserBean.CourserInfo) object;
                // The share link is requested with the id taken from the returned course, not the
                // courseId argument. Its answer is delivered through the main thread after this
                // callback returns, so getCourseDetailSuccess reaches the view before
                // getShareUrlSuccess.
                getShareUrl(courseInfo.id);
                getMvpView().getCourseDetailSuccess(courseInfo);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                // A failed detail load is reported through the order-failure callback, the one
                // every request in this presenter uses.
                getMvpView().doCourseOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_DETAIL, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * 生成课程的预约订单
     */
    public void addCourseOrder(int courseId)
    {
        Map<String, Object> map = new HashMap<>();
        // The booking endpoint expects the course id under "classesId".
        map.put("classesId", courseId);
        ExSubscriberX subscriber = new ExSubscriberX(this, false, CourseOrderBean.CurseOrderInfo.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                // The cast must match the CourseOrderBean.CurseOrderInfo class given to
                // ExSubscriberX above; the two change together.
                CourseOrderBean.CurseOrderInfo courseOrder = (CourseOrderBean.CurseOrderInfo) object;
                getMvpView().addCourseOrderSuccess(courseOrder);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.ADD_COURSE_ORDER, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * Sends id under "id" to COURSERS_ORDER_PAY and passes the returned PayResultBean to
     * paySuccess.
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
                getMvpView().doCourseOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_PAY, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));

    }

    /**
     * 获得课程的众筹的结果
     *
     * @param id 课程的ID
     */

    public void crowdFunding(int id)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // String.class is used because the result is a plain message, which onSuccess forwards
        // unchanged to crowdFundingSuccess.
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
                getMvpView().doCourseOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSERS_ORDER_CROWD_FUNDING, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }

    /**
     * 课程的分享接口
     *
     * @param id 课程的ID
     */
    public void getShareUrl(int id)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The share endpoint answers with a string for getShareUrlSuccess. A failure here also
        // reaches doCourseOrderFailure, so a failed share lookup after a successful detail load
        // reaches the view as an order failure.
        ExSubscriberX subscriber = new ExSubscriberX(this, false, String.class)

        {
            @Override
            protected void onSuccess(Object object)
            {

                String shareUrl = (String) object;
                getMvpView().getShareUrlSuccess(shareUrl);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().doCourseOrderFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .call(Call.COURSE_SHARE_URL, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)));
    }
}
