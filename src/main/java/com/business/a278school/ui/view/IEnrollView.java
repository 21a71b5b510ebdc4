/*
 * Supplies the enrolment form through getters: yes/no answers as boolean, most other fields as
 * String, plus one picture string and a picture list. It declares two separate callback pairs. A
 * file upload yields a list of URL strings, and data submission yields a PayResultBean. Each
 * failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.PayResultBean;

import java.util.List;

public interface IEnrollView {
    boolean isHasCar();

    boolean isHasHouse();

    String getCompanyNumbers();

    String getAddress();

    String getDetailAddress();

    String getName();

    String getGender();

    String getEducation();

    String getCompanyName();

    String getCompanyPosition();

    String getJoin278Time();

    String getWorkingYears();

    String getOfflineLearnTimes();

    String getPhoneNumber();

    String getIncome();

    String getCourseName();

    String getIdNumber();

    String getRealPicture();

    List<String> getRealPictureList();

    void uploadFilesSuccess(List<String> imgsUrl);

    void uploadFilesFailed(CAException e);

    void addDataSuccess(PayResultBean result);

    void addDataFailure(CAException e);


}
