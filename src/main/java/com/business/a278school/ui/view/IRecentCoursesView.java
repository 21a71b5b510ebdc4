/*
 * Reports the recent courses as an AllCourserBean, or a CAException on failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;

public interface IRecentCoursesView   {
    void getRecentCoursesSuccess(AllCourserBean data);

    void getRecentCoursesFailure(CAException e);
}
