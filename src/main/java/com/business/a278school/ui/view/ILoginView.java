/*
 * Supplies the mobile number, verification code and Android id. It has success/failure callbacks
 * for the code request and for login, which reports a UserBean. loginWxFailure is a second failure
 * callback with no success callback of its own.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.reponse.CodeResponse;

public interface ILoginView {
    String getMobileNumber();

    String getVerificationCode();

    void getVerificationCodeSuccess(CodeResponse codeResponse);

    void getVerificationCodeFailure(CAException e);

    String getAndroidId();

    void loginSuccess(UserBean loginResponse);

    void loginFailure(CAException e);

    void loginWxFailure(CAException e);
}
