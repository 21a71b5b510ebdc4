/*
 * Requests one page of all courses and hands the result to the IAllCoursesView. getAllCourses
 * builds fixed paging parameters and subscribes an ExSubscriber whose onSuccess and onFailure
 * forward to the view. The UserModel request starts on the IO scheduler, and its callbacks run on
 * the Android main thread.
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
import com.business.a278school.ui.view.IAllCoursesView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCoursesPresenter extends BasePresenter<IAllCoursesView> {
  public void getAllCourses() {
    Map<String, Object> params = new HashMap<>();
    // Paging always uses the shared Constants values, so every call asks for the same page with
    // the same size.
    params.put("showCount", Constants.SHOW_COUNT);
    params.put("currentPage", Constants.CURRENT_PAGE);

    ExSubscriber<HttpResponse<AllCourserBean>> subscriber = new ExSubscriber<HttpResponse<AllCourserBean>>(this, false) {
      @Override
      protected void onSuccess(Object response) {
        // The subscriber hands over the payload as Object; a payload of any other type would make
        // this cast throw ClassCastException.
        AllCourserBean courses = (AllCourserBean) response;
        getMvpView().getAllCoursesSuccess(courses);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getAllCoursesFailure(exception);
      }
    };
    // Adding to mCompositeSubscription lets this request be unsubscribed together with the
    // presenter's other subscriptions.
    mCompositeSubscription.add(UserModel.getInstance()
        .getAllCourses(Call.ALL_COURSERS, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
