/*
 * Two success/failure pairs: an upload yields a list of strings, and adding a circle yields a
 * ResultBean. Each failure carries a CAException.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;

import java.util.List;

public interface IReleaseCircleView {
    void uploadFilesSuccess(List<String> data);

    void uploadFilesFailed(CAException e);

    void addCircleSuccess(ResultBean data);

    void addCircleFailure(CAException e);
}
