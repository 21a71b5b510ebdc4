/*
 * Callbacks for loading VIP info; on success the price arrives as a string.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;

public interface IVipInfoView {
    void getVipInfoSuccess(String vipPrice);

    void getVipInfoFailure(CAException e);
}
