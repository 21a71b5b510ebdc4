/*
 * Callbacks for an audio/video order list: loaded MediaOrderBean data, completion of an order
 * action, a PayResultBean for payment, and one shared failure callback.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.MediaOrderBean;
import com.business.a278school.bean.PayResultBean;

public interface IAudioVideoOrderListView {
    void addAVOrderSuccess(PayResultBean data);

    void getOrderDataSuccess(MediaOrderBean data);

    void doOrderSuccess();

    void doOrderDataFailure(CAException e);
}
