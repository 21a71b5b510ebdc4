/*
 * Callbacks for loading AudioVideoBean data: one for success, one taking a CAException for
 * failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;

public interface IAvView {
    void getAvDataSuccess(AudioVideoBean data);

    void getAvDataFailure(CAException e);
}
