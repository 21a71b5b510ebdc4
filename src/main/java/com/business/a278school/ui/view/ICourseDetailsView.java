/*
 * Callbacks for a course detail screen: the loaded CourserInfo, a created CurseOrderInfo, payment
 * data as a PayResultBean, and plain String results for crowdfunding and the share URL.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;

public interface ICourseDetailsView {
    void getCourseDetailSuccess(AllCourserBean.CourserInfo data);

    void addCourseOrderSuccess(CourseOrderBean.CurseOrderInfo data);

    /**
     * Shared failure callback; it is the only method here that takes a CAException.
     */
    void doCourseOrderFailure(CAException e);

    void paySuccess(PayResultBean data);

    void crowdFundingSuccess(String data);

    void getShareUrlSuccess(String data);
}
