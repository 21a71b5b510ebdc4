/*
 * Contract for a profile editing screen. Getters expose the form's current values, including the
 * birthday as a long time value. Paired success and failure callbacks report saving the profile,
 * uploading files and loading the existing user info.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.bean.UserBean;

import java.util.List;

public interface IUserInfoEditView {
    String getHeaderUrl();

    String getUsername();

    String getMobile();

    String getIntroduce();

    int getGender();

    long getBirthdayTime();

    String getAddress();

    String getDetailAddress();

    String getPassword();

    void addUserInfoSuccess(ResultBean baseBean);

    void addUserInfoFailure(CAException e);

    void uploadFilesSuccess(List<String> filePath);

    void uploadFilesFailed(CAException e);

    void getUserInfoSuccess(UserBean baseBean);

    void getUserInfoFailure(CAException e);
}
