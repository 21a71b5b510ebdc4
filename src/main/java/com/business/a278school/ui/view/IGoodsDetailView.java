/*
 * Reports the outcome of placing a goods order: a PayResultBean or a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.PayResultBean;

public interface IGoodsDetailView {

    void addGoodsOrderSuccess(PayResultBean data);

    void addGoodsOrderFailure(CAException e);
}
