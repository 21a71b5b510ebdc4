/*
 * Loads the recently studied courses: getRecentCourses builds a paging query from Constants and
 * sends it to Call.RECENT_COURSERS through UserModel.getAllCourses on the IO scheduler. It hands
 * the AllCourserBean or the CAException to the IRecentCoursesView on the main thread.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IRecentCoursesView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查询最近学习
 */

public class RecentCoursesPresenter extends BasePresenter<IRecentCoursesView> {
    /**
     * The method takes no arguments, so the page size and page number always come from
     * Constants.SHOW_COUNT and Constants.CURRENT_PAGE.
     */
    public void getRecentCourses() {
        Map<String, Object> map = new HashMap<>();
        map.put("showCount", Constants.SHOW_COUNT);
        map.put("currentPage", Constants.CURRENT_PAGE);

        ExSubscriber<HttpResponse<AllCourserBean>> subscriber =
                new ExSubscriber<HttpResponse<AllCourserBean>>(this, false) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // The cast must match the AllCourserBean type argument of ExSubscriber, or
                        // a ClassCastException is raised on the main thread.
                        AllCourserBean response = (AllCourserBean) bean;
                        getMvpView().getRecentCoursesSuccess(response);
                    }

                    @Override
                    protected void onFailure(CAException associatedThrowable) {
                        getMvpView().getRecentCoursesFailure(associatedThrowable);
                    }
                };
        // The model method is getAllCourses, but the Call constant chooses the recent-courses
        // request; the subscription is kept in mCompositeSubscription so it can be cancelled with
        // the others.
        mCompositeSubscription.add(
                UserModel.getInstance()
                        .getAllCourses(Call.RECENT_COURSERS, JsonUtil.mapToJson(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}
