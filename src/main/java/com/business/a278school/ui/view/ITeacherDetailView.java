/*
 * Callbacks for a detail screen that loads two course lists, regular and audio-video, each with
 * its own success and failure callback.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.AudioVideoBean;

public interface ITeacherDetailView {
    void getCoursesSuccess(AllCourserBean baseBean);

    void getCoursesFailure(CAException e);

    void getAvCoursesSuccess(AudioVideoBean baseBean);

    void getAvCoursesFailure(CAException e);
}
