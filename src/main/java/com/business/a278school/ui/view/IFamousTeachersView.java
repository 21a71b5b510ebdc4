/*
 * Receives the loaded list of TeachersBean, or a CAException if loading fails.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.TeachersBean;

import java.util.List;

public interface IFamousTeachersView {
    void getFamousTeachersListSuccess(List<TeachersBean> data);

    void getFamousTeachersListFailure(CAException e);
}
