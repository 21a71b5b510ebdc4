/*
 * Loads the current profile into the form, lets the user change each field through pickers or
 * separate edit screens, and saves it. onCreate asks the presenter for the profile, and
 * getUserInfoSuccess fills the views and caches the avatar URL in GlobalInfo. onActivityResult
 * writes the values returned by the edit screens and the image picker back into the views. When a
 * new avatar was chosen, saving takes two steps: the selected paths are uploaded first,
 * uploadFilesSuccess keeps the first returned URL in headerUrl, and only then is addUserInfo
 * called. Otherwise addUserInfo runs directly, and a successful save posts "updateUserInfo" and
 * closes the screen.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.drasator.util.ImageLoaderUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Code;
import com.business.a278school.presenter.UserInfoEditPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IUserInfoEditView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.PickerUtil;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppTitle;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：编辑个人资料
 */

public class UserInfoEditActivity extends UI<UserInfoEditPresenter> implements IUserInfoEditView {

    /**
     * Local paths from the image picker. A non-empty list means a new avatar must be uploaded
     * before the profile is saved.
     */
    private List<String> pathResults;
    /**
     * Path of the picked image, shown in the avatar view as a preview.
     */
    private String imagePath;
    /**
     * URL of the avatar just uploaded; once set, it overrides GlobalInfo.headerUrl in
     * getHeaderUrl.
     */
    private String headerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);

        AppTitle appTitle = UIHelper.getAppTitle(this);
        TextView rightTxt = appTitle.getRightTxt();
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pathResults is created further down in onCreate, before any tap can be
                // delivered, so it is non-null here.
                if (pathResults.size() > 0) {
                    presenter.uploadPicture(pathResults);
                } else {
                    presenter.addUserInfo(getPassword(), getHeaderUrl(), getUsername(), getGender(), getBirthdayTime(),
                            getAddress(), getIntroduce(), getDetailAddress(), getMobile());
                }
            }
        });

        pathResults = new ArrayList<>();
        // The result arrives in getUserInfoSuccess or getUserInfoFailure.
        presenter.getUserInfo();
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    /**
     * 选择图片
     */
    public void choosePhoto(View view) {
        // The chosen image comes back in onActivityResult under HEADER_REQUEST_CODE.
        Goto.toMatisse(getContext(), Code.HEADER_REQUEST_CODE, 1);
    }


    /**
     * 选择性别
     */
    public void choiceGender(View view) {
        TextView tvGender = (TextView) findViewById(R.id.tv_gender);
        OptionsPickerView genderPicker = PickerUtil.initGenderPicker(getContext(), tvGender);
        genderPicker.show();
    }

    /**
     * 选择生日
     */
    public void choiceBirthday(View view) {
        TextView tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        TimePickerView birthdayPicker = PickerUtil.initBirthdayPicker(getContext(), tvBirthday);
        birthdayPicker.show();
    }

    /**
     * 地址选择
     */
    public void choiceAddress(View view) {
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        OptionsPickerView addressPicker = PickerUtil.initAddressPicker(getContext(), tvAddress);
        addressPicker.show();
    }

    /**
     * 编辑名字
     */
    public void editUsername(View view) {
        TextView tvUsername = (TextView) findViewById(R.id.tv_username);
        String username = tvUsername.getText().toString().trim();
        // The current name is passed so the edit screen starts from it. The new value returns
        // under USERNAME_REQUEST_CODE with the extra key "edit".
        Goto.toEditUsernameActivity(getContext(), Code.USERNAME_REQUEST_CODE, username);
    }

    /**
     * 编辑自我介绍
     */
    public void editIntroduction(View view) {
        TextView tvIntroduction = (TextView) findViewById(R.id.tv_introduce);
        String introduction = tvIntroduction.getText().toString().trim();
        Goto.toIntroductionEditActivity(getContext(), Code.INTRODUCTION_REQUEST_CODE, introduction);
    }

    /**
     * 编辑联系地址
     */
    public void editDetailAddress(View view) {
        TextView tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        String detailAddress = tvDetailAddress.getText().toString().trim();
        Goto.toAddressEditActivity(getContext(), Code.ADDRESS_REQUEST_CODE, detailAddress);
    }

    /**
     * 编辑电话
     */
    public void editMobile(View view) {
        TextView tvMobile = (TextView) findViewById(R.id.tv_mobile);
        String mobileNumber = tvMobile.getText().toString();
        // The result also uses the "edit" extra key, so only the request code decides which view
        // is updated.
        Goto.toEditMobileActivity(getContext(), Code.MOBILE_EDIT, mobileNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits leave the views unchanged because data is read only for RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == Code.INTRODUCTION_REQUEST_CODE) {
                TextView tvIntroduction = (TextView) findViewById(R.id.tv_introduce);
                String introduce = data.getStringExtra("introduce");
                tvIntroduction.setText(introduce);
            } else if (requestCode == Code.USERNAME_REQUEST_CODE) {
                TextView tvUsername = (TextView) findViewById(R.id.tv_username);
                String username = data.getStringExtra("edit");
                tvUsername.setText(username);
            } else if (requestCode == Code.ADDRESS_REQUEST_CODE) {
                TextView tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
                String address = data.getStringExtra("address");
                tvDetailAddress.setText(address);
            } else if (requestCode == Code.MOBILE_EDIT) {
                TextView tvMobile = (TextView) findViewById(R.id.tv_mobile);
                String mobile = data.getStringExtra("edit");
                tvMobile.setText(mobile);
            } else if (requestCode == Code.HEADER_REQUEST_CODE) {
                // The earlier selection is cleared so that a save uploads only the latest pick.
                pathResults.clear();
                pathResults.addAll(Matisse.obtainPathResult(data));
                // The avatar preview changes only when exactly one path was returned.
                if (pathResults != null && pathResults.size() == 1) {
                    imagePath = pathResults.get(0);
                    ImageView imageHeader = (ImageView) findViewById(R.id.image_header);
                    ImageLoaderUtil.displayImageCircle(getContext(), imageHeader, imagePath);
                }
            }
        }
    }

    @Override
    public int getGender() {
        TextView tvGender = (TextView) findViewById(R.id.tv_gender);
        String gender = tvGender.getText().toString();
        // Reverses the mapping in getUserInfoSuccess: "其他" gives 2, "男" gives 1, and anything else
        // gives 0.
        return gender.equals("其他") ? 2 : (gender.equals("男") ? 1 : 0);
    }

    @Override
    public long getBirthdayTime() {
        TextView tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        // The text in tv_birthday is parsed with this pattern, so it must be in that form to give
        // a meaningful timestamp.
        long time = DateUtil.date2TimeStamp(tvBirthday.getText().toString(), "yyyy年MM月dd日");
        Log.e("TAG", "生日时间戳=" + time);
        return time;
    }

    @Override
    public String getPassword() {
        // The password comes from GlobalInfo, not from the form.
        return GlobalInfo.password;
    }

    @Override
    public String getUsername() {
        TextView tvUsername = (TextView) findViewById(R.id.tv_username);
        return tvUsername.getText().toString().trim();
    }

    @Override
    public String getHeaderUrl() {
        // Example: after the profile loads and nothing has been uploaded, this.headerUrl is empty,
        // so the existing avatar URL from GlobalInfo is sent again. After an upload, the new URL
        // is sent instead.
        String headerUrl = GlobalInfo.headerUrl;
        if (!TextUtils.isEmpty(this.headerUrl)) {
            headerUrl = this.headerUrl;
        }
        return headerUrl;
    }

    @Override
    public String getAddress() {
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        return tvAddress.getText().toString();
    }

    @Override
    public String getIntroduce() {
        TextView tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        return tvIntroduce.getText().toString();
    }

    @Override
    public String getDetailAddress() {
        TextView tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        return tvDetailAddress.getText().toString();
    }

    @Override
    public String getMobile() {
        TextView tvMobile = (TextView) findViewById(R.id.tv_mobile);
        return tvMobile.getText().toString();
    }

    @Override
    public void addUserInfoSuccess(ResultBean response) {
        EventBus.getDefault().post("updateUserInfo");
        finish();
    }

    @Override
    public void addUserInfoFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        ImageView imageHeader = (ImageView) findViewById(R.id.image_header);
        ImageLoaderUtil.displayImageCircle(getContext(), imageHeader, userBean.headerUrl);
        // Cached so that a save without a new avatar still sends the current URL.
        GlobalInfo.headerUrl = userBean.headerUrl;

        TextView tvGender = (TextView) findViewById(R.id.tv_gender);
        // sex 0 shows "女", 1 shows "男", and any other value shows "其他".
        String gender = userBean.sex == 0 ? "女" : (userBean.sex == 1 ? "男" : "其他");
        tvGender.setText(gender);

        TextView tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUsername.setText(userBean.username);

        TextView tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        // The Date constructor treats birthday as milliseconds since the epoch.
        tvBirthday.setText(DateUtil.getYMR(new Date(userBean.birthday)));

        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText(userBean.address);

        TextView tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvIntroduce.setText(userBean.presentation);

        TextView tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        String receiptAddress = userBean.receiptAddress;
        // Shows the second comma-separated part: "A,B" displays "B". "A," splits into one element
        // and displays an empty string. Text with no comma leaves the view unchanged.
        if (!TextUtils.isEmpty(receiptAddress) && receiptAddress.contains(",")) {
            String[] split = receiptAddress.split(",");
            if (split.length > 1) {
                tvDetailAddress.setText(split[1]);
            } else {
                tvDetailAddress.setText("");
            }
        }

        TextView tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvMobile.setText(userBean.receiptMobile);
    }

    @Override
    public void getUserInfoFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadFilesSuccess(List<String> headerList) {
        // Only the first URL is used. With an empty list, headerUrl keeps its earlier value and
        // getHeaderUrl falls back to GlobalInfo.
        if (headerList.size() > 0) {
            headerUrl = headerList.get(0);
        }
        // The save runs here, after the upload, so the new avatar URL is included.
        presenter.addUserInfo(getPassword(), getHeaderUrl(), getUsername(), getGender(), getBirthdayTime(),
                getAddress(), getIntroduce(), getDetailAddress(), getMobile());
    }

    @Override
    public void uploadFilesFailed(CAException e) {
        // The profile is not saved when the upload fails.
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
