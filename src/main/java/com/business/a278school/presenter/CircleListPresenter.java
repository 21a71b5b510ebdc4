/*
 * Loads one page of circles and one page of comments for a circle, and hands each list or error to
 * the ICircleListView. Each method builds paging parameters and subscribes an ExSubscriber to its
 * own UserModel call on the IO scheduler, with results delivered on the main thread. Only
 * resultList is passed on; the bean's other fields are dropped here.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICircleListView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleListPresenter extends BasePresenter<ICircleListView> {

  public void getCircleList() {
    Map<String, Object> params = new HashMap<>();
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("showCount", Constants.SHOW_COUNT);
    ExSubscriber<HttpResponse<CircleBean>> subscriber = new ExSubscriber<HttpResponse<CircleBean>>(this, false) {
      @Override
      protected void onSuccess(Object response) {
        CircleBean bean = (CircleBean) response;
        // If resultList is null, the view receives null rather than an empty list.
        List<CircleBean.CircleInfo> datas = bean.resultList;
        getMvpView().getCirclesSuccess(datas);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getCirclesFailure(exception);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .getCircles(Call.CIRCLE, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }

  public void getCommentList(int circleId) {
    Map<String, Object> params = new HashMap<>();
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("showCount", Constants.SHOW_COUNT);
    // Every call sends the same Constants.CURRENT_PAGE and SHOW_COUNT; neither method takes a page
    // argument, so repeated calls fetch the same page.
    params.put("circleId", circleId);
    ExSubscriber<HttpResponse<CircleCommentsBean>> subscriber = new ExSubscriber<HttpResponse<CircleCommentsBean>>(this, false) {
      @Override
      protected void onSuccess(Object response) {
        CircleCommentsBean bean = (CircleCommentsBean) response;
        List<CircleCommentsBean.CommentsInfo> datas = bean.resultList;
        getMvpView().getCircleCommentsSuccess(datas);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getCircleCommentsFailure(exception);
      }
    };
    // Comments come through getCircleComments on the CIRCLE_COMMENT endpoint, the same endpoint
    // CommentPresenter.getCommentList reaches through call.
    mCompositeSubscription.add(UserModel.getInstance()
        .getCircleComments(Call.CIRCLE_COMMENT, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
