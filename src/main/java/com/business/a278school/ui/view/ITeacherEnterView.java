/*
 * Contract for a teacher application form. The getters supply the entered field values to whatever
 * code submits them, and the two callbacks report the result of that submission.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;

public interface ITeacherEnterView {
    String getName();
    int getGender();

    String getIdNumber();

    String getServiceCompany();

    String getGoodAtCourse();

    String getTrainYears();

    String getWorkHistory();

    String getMobile();

    void addTeacherInfoSuccess(ResultBean baseBean);

    void addTeacherInfoFailure(CAException e);
}
