/*
 * Callback contract for face verification and course ordering results, plus a getter through which
 * the screen supplies its authorization value.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;

public interface ISignInView {
    void authenticatedFaceFailed(String message);

    void authenticatedFaceSuccess(String response);

    void doCourseOrderSuccess();

    void doCourseOrderDataFailure(CAException e);

    String getAuthorization();
}
