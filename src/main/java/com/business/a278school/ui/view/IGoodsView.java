/*
 * Receives the list of GoodsNameBean categories, or a CAException; StoreFragment implements it.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.GoodsNameBean;

import java.util.List;

public interface IGoodsView {
    void getGoodsTypeSuccess(List<GoodsNameBean> data);

    void getGoodsTypeFailure(CAException e);
}
