/*
 * Supplies the application form fields as getters, mostly String. getCompanyCreateTime and
 * get278Time return long. Submission reports a raw String response on success or a CAException on
 * failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;

public interface ICompanyApplicationView {
    String getMobileNumber();

    String getCompanyPerson();

    String getCompanyName();

    String getCompanyAddress();

    String getCompanyNumbers();

    long getCompanyCreateTime();

    String getBossCar();

    long get278Time();

    String getLastYearTurnover();

    String getShopsNumber();

    void addCompanyInfoSuccess(String response);

    void addCompanyInfoFailure(CAException e);
}
