/*
 * Holds the signed-in user's account state and validates two application forms. addGlobalUserInfo
 * copies a login result into static GlobalInfo fields and then posts an event. isCompany and isVip
 * read the stored role, and ApiManager's cookie interceptor reads the stored session id. The two
 * judge methods check required fields in a fixed order and stop at the first missing one, showing
 * a short toast that names it and returning false. They return true only when every field they
 * check is filled.
 */
package com.business.a278school.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.business.a278school.GlobalInfo;
import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Constants;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {


    /**
     * Fields are assigned before the post, so any subscriber to the "updateUserInfo" string event
     * already sees the new values. A null data argument throws on the first assignment, before
     * anything is changed.
     */
    public static void addGlobalUserInfo(UserBean data) {
        GlobalInfo.sessionId = data.sessionId;
        GlobalInfo.mobile = data.mobile;
        GlobalInfo.password = data.password;
        GlobalInfo.role = data.role;
        GlobalInfo.userId = data.id;
        GlobalInfo.headerUrl = data.headerUrl;
        EventBus.getDefault().post("updateUserInfo");
    }

    /**
     * Only companyName, companyAddress, companyPeople, companyTel and company278Time are checked,
     * and the else-if chain stops at the first failure, so at most one toast appears. Example: a
     * filled name with an empty address shows the city toast and returns false without looking at
     * the phone. TextUtils.isEmpty fails both null and "", but a string of spaces passes.
     */
    public static boolean judgeCompanyApplicationInfo(Context context, String companyName, long companyBirthday, String companyAddress, String companyPeople,
                                                      String companyTel, String companyEmployeer, String companyShopCount, String companyAvgTurnOver, String companyCar, long company278Time) {
        boolean result = false;
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(context, "请输入公司全称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyAddress)) {
            Toast.makeText(context, "请输入所在城市", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyPeople)) {
            Toast.makeText(context, "请输入法人代表", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyTel)) {
            Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }
        else if (company278Time == 0) {
            Toast.makeText(context, "请输入加入278时间", Toast.LENGTH_SHORT).show();
        } else
            result = true;
        return result;
    }

    /**
     * Checks run in the else-if order below, not in parameter order; for example idNumber and
     * userFacePicUrl are checked right after sex. The first empty or null value produces its toast
     * and false. Only when all fifteen checked strings are non-empty does the result become true.
     */
    public static boolean judgeVip(Context context, String name, String userFacePicUrl, String sex, String companyName,
                                   String companyNumber, String companyPosition, String education,
                                   String proSince, String income, String joinSchoolTime, String learnOfflineTimes, String idNumber,
                                   String phoneNumber, String province, String detailedAddress) {
        boolean result = false;
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(sex)) {
            Toast.makeText(context, "请选择性别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idNumber)) {
            Toast.makeText(context, "请进行身份识别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userFacePicUrl)) {
            Toast.makeText(context, "请进行人脸识别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, "请填写手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(education)) {
            Toast.makeText(context, "请选择学历", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(context, "请填写公司名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyPosition)) {
            Toast.makeText(context, "请填写职务名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(companyNumber)) {
            Toast.makeText(context, "请填写公司总人数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(proSince)) {
            Toast.makeText(context, "请填写地产从业年限", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(income)) {
            Toast.makeText(context, "请填写上一年收入", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(joinSchoolTime)) {
            Toast.makeText(context, "请选择加入时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(learnOfflineTimes)) {
            Toast.makeText(context, "请填下线下学习次数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(province)) {
            Toast.makeText(context, "请选择省市区", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailedAddress)) {
            Toast.makeText(context, "请填写快递地址", Toast.LENGTH_SHORT).show();
        } else
            result = true;
        return result;
    }

    /**
     * Both role checks compare against the role last stored by addGlobalUserInfo, so they reflect
     * whatever login was copied most recently.
     */
    public static boolean isCompany() {
        return GlobalInfo.role == Constants.ROLE_COMPANY;
    }

    public static boolean isVip() {
        return GlobalInfo.role == Constants.ROLE_VIP;
    }
}
