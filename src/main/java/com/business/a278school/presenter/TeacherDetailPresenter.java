/*
 * Fetches two course lists for ITeacherDetailView: a page of recent courses and a page of one
 * user's audio/video courses. Both requests send the same fixed paging values as JSON through
 * UserModel and parse the reply into a bean. Each delivers its result on the main thread to its
 * own success and failure view methods, so the two calls can run together without their results
 * mixing.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ITeacherDetailView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherDetailPresenter extends BasePresenter<ITeacherDetailView>{
    public TeacherDetailPresenter(){

    }
    //get all course
    public void getRecentCourses(){
        Map<String, Object> params = new HashMap<>();
        // Paging is fixed to the first page of SHOW_COUNT items; this method takes no argument for
        // later pages.
        params.put("showCount", Constants.SHOW_COUNT);
        params.put("currentPage", Constants.CURRENT_PAGE);
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, AllCourserBean.class) {
            @Override
            protected void onSuccess(Object data) {
                AllCourserBean bean = (AllCourserBean) data;
                getMvpView().getCoursesSuccess(bean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().getCoursesFailure(exception);
            }
        };
        // The request carries only the two paging values, with no user id, unlike getAvCourses.
        mCompositeSubscription.add(UserModel.getInstance().call(Call.RECENT_COURSERS, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

    //get the audio/video courses of a user
    public void getAvCourses(int userId){
        Map<String, Object> params = new HashMap<>();
        params.put("showCount", Constants.SHOW_COUNT);
        params.put("currentPage", Constants.CURRENT_PAGE);
        // userId is the only key added beyond the paging pair used by getRecentCourses.
        params.put("userId", userId);
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, AudioVideoBean.class) {
            @Override
            protected void onSuccess(Object data) {
                // The cast is valid because AudioVideoBean.class is the result type given to this
                // subscriber.
                AudioVideoBean bean = (AudioVideoBean) data;
                getMvpView().getAvCoursesSuccess(bean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().getAvCoursesFailure(exception);
            }
        };
        // The call works on io and reports on the main thread; the subscription joins
        // mCompositeSubscription.
        mCompositeSubscription.add(UserModel.getInstance().call(Call.VIDEO_AUDIO, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }



}
