/*
 * Callbacks for a course order list: loaded CourseOrderBean data, payment data, a String result
 * for crowdfunding, and completion of an order action. All failures share one callback.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;

public interface ICourseOrderListView {
    void paySuccess(PayResultBean data);

    void getCourseOrderDataSuccess(CourseOrderBean data);

    void crowdFundingSuccess(String data);

    void doCourseOrderSuccess();

    void doCourseOrderDataFailure(CAException e);
}
