/*
 * Receives the user's UserBean, or a CAException if loading fails.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.UserBean;

public interface IProfileView {
    void getUserInfoSuccess(UserBean data);

    void getUserInfoFailure(CAException e);
}
