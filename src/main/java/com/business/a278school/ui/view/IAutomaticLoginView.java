/*
 * Supplies the mobile number and Android id needed for a login, then receives a UserBean or a
 * CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;

public interface IAutomaticLoginView {
    String getMobile();

    String getAndroidId();

    void loginSuccess(UserBean data);

    void loginFailure(CAException e);
}
