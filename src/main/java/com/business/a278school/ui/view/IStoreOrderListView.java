/*
 * Callbacks for an order list screen: loaded order data, the pay result of an added order,
 * completion of an order action, and any failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.StoreOrderBean;

public interface IStoreOrderListView {
    void getOrderDataSuccess(StoreOrderBean storeOrderBean);

    void addStoreOrderSuccess(PayResultBean payResultBean);

    void doOrderSuccess();

    void doOrderDataFailure(CAException e);
}
