/*
 * Callbacks for an audio/video detail screen: the loaded AudioVideoBean.AVInfo, plus the success
 * or failure of placing an order, where success carries a PayResultBean.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.PayResultBean;

public interface IAudioVideoDetailView {
    void getAVDeail(AudioVideoBean.AVInfo data);

    void addAVOrderSuccess(PayResultBean data);

    void addAVOrderFailure(CAException e);
}
