/*
 * Two success/failure pairs: loading comments yields a CircleCommentsBean, and posting a comment
 * reply yields a ResultBean. Each failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.bean.ResultBean;

public interface ICircleDetailsView {

    void getCommentsSuccess(CircleCommentsBean data);

    void getCommentsFailure(CAException e);

    void commentReplySuccess(ResultBean data);

    void commentReplyFailure(CAException e);
}
