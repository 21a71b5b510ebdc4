/*
 * Two independent success/failure pairs. The verification code request reports a CodeResponse, and
 * the bind request reports a UserBean; each failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.reponse.CodeResponse;

public interface IBindWxView {
    void getVerificationCodeSuccess(CodeResponse codeResponse);

    void getVerificationCodeFailure(CAException e);

    void bindSuccess(UserBean data);

    void bindFailure(CAException e);
}
