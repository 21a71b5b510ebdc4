package com.business.a278school.ui.view;

import com.drasator.core.CAException;

public interface IVipInfoView {
    void getVipInfoSuccess(String faceUrl);

    void getVipInfoFailure(CAException e);
}
