/*
 * Receives the list of NewsNameBean names, or a CAException on failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.NewsNameBean;

import java.util.List;

public interface INewsView {
    void getNewsNameSuccess(List<NewsNameBean> data);

    void getNewsNameFailure(CAException e);
}
