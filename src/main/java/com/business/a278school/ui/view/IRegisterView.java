/*
 * Supplies the password, mobile number and verification code. It receives the code request result
 * as a CodeResponse and the registration result as a RegisterResponse. Each failure carries a
 * CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.httpservice.reponse.RegisterResponse;

public interface IRegisterView {
    String getPassword();

    String getMobileNumber();

    String getVerificationCode();

    void getVerificationCodeSuccess(CodeResponse codeResponse);

    void getVerificationCodeFailure(CAException e);

    void registerSuccess(RegisterResponse registerResponse);

    void registerFailure(CAException e);
}
