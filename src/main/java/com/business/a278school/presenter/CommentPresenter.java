/*
 * Posts a comment or a reply on a circle and loads a circle's comments for the ICircleDetailsView.
 * submitCommentReply picks both the parameter keys and the endpoint from commentLevel, then sends
 * the map through UserModel.call on the IO scheduler and delivers the ResultBean on the main
 * thread. getCommentList fetches a page of CircleCommentsBean in the same way.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICircleDetailsView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter<ICircleDetailsView> {

  //评论，回复
  public void submitCommentReply(int circleId, int commentId, int commentLevel, String commentContent) {
    ExSubscriberX subscriber = new ExSubscriberX(this, false, ResultBean.class) {
      @Override
      protected void onSuccess(Object response) {
        ResultBean resultBean = (ResultBean) response;
        getMvpView().commentReplySuccess(resultBean);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().commentReplyFailure(exception);
      }
    };
    Map<String, Object> params = new HashMap<>();

    // For example, level 1 with circleId 7 and content hi sends circleId 7 and text hi to
    // CIRCLE_COMMENT_REPLY, while level 2 sends the commentId as id and the content as reply.
    if (commentLevel == 1) {//评论
      params.put("circleId", circleId);
      params.put("text", commentContent);
    } else if (commentLevel == 2) {//回复
      params.put("id", commentId);
      params.put("reply", commentContent);
    }

    // The ternary sends every level other than 1 to CIRCLE_COMMENT_REPLY_USER, so a level such as
    // 3 posts an empty map to that endpoint.
    mCompositeSubscription.add(UserModel.getInstance()
        .call(commentLevel == 1 ? Call.CIRCLE_COMMENT_REPLY : Call.CIRCLE_COMMENT_REPLY_USER, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));

  }

  public void getCommentList(int circleId) {
    Map<String, Object> params = new HashMap<>();
    params.put("currentPage", Constants.CURRENT_PAGE);
    params.put("showCount", Constants.SHOW_COUNT);
    params.put("circleId", circleId);
    ExSubscriberX subscriber = new ExSubscriberX(this, false, CircleCommentsBean.class) {
      @Override
      protected void onSuccess(Object response) {
        CircleCommentsBean bean = (CircleCommentsBean) response;
        // The whole CircleCommentsBean goes to the view, unlike CircleListPresenter, which passes
        // on only resultList.
        getMvpView().getCommentsSuccess(bean);
      }

      @Override
      protected void onFailure(CAException exception) {
        getMvpView().getCommentsFailure(exception);
      }
    };
    mCompositeSubscription.add(UserModel.getInstance()
        .call(Call.CIRCLE_COMMENT, JsonUtil.mapToJson(params))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }
}
