/*
 * Two success/failure pairs: the code request yields a CodeResponse, and the mobile reset reports
 * success with no data. Each failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.reponse.CodeResponse;

public interface IResetMobileView {
    void getVerificationCodeSuccess(CodeResponse codeResponse);

    void getVerificationCodeFailure(CAException e);

    void doResetMobileSuccess();

    void doResetMobileFailure(CAException e);
}
