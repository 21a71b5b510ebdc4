/*
 * Two success/failure pairs. Circles arrive as a list of CircleBean.CircleInfo, and comments as a
 * list of CircleCommentsBean.CommentsInfo; each failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CircleCommentsBean;

import java.util.List;

public interface ICircleListView {

    void getCirclesSuccess(List<CircleBean.CircleInfo> data);

    void getCirclesFailure(CAException e);

    void getCircleCommentsSuccess(List<CircleCommentsBean.CommentsInfo> data);

    void getCircleCommentsFailure(CAException e);
}
