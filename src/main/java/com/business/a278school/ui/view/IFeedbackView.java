/*
 * Supplies the feedback text, then receives a ResultBean or a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;

public interface IFeedbackView {
    String getFeedback();

    void  addDataSuccess(ResultBean data);
    void addDataFailure(CAException e);

}
