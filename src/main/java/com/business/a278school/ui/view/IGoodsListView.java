/*
 * Receives the loaded GoodsBean, or a CAException if the request fails.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.GoodsBean;

public interface IGoodsListView {

    void getGoodsSuccess(GoodsBean data);

    void getGoodsFailure(CAException e);
}
