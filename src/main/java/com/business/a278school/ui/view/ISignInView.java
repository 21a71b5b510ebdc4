package com.business.a278school.ui.view;

import com.drasator.core.CAException;

public interface ISignInView {
    void authenticatedFaceFailed(String e);

    void authenticatedFaceSuccess(String faceUrl);

    void doCourseOrderSuccess();

    void doCourseOrderDataFailure(CAException e);

    String getAuthorization();
}
