/*
 * Receives loaded NewsBean data, or a CAException if the request fails.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.NewsBean;

public interface INewsListView {
    void getNewsSuccess(NewsBean data);

    void getNewsFailure(CAException e);
}
