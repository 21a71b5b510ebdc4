/*
 * Callbacks reporting the outcome of loading all courses: an AllCourserBean on success, a
 * CAException on failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;

public interface IAllCoursesView  {

    void getAllCoursesSuccess(AllCourserBean data);

    void getAllCoursesFailure(CAException e);
}
