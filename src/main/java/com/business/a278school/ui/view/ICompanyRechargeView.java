/*
 * Reports a recharge result: a ResultBean on success, a CAException on failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;

public interface ICompanyRechargeView {
    void rechargeSuccess(ResultBean data);

    void rechargeFailure(CAException e);
}
