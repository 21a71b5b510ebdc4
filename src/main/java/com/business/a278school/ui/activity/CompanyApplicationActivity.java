/*
 * Collects a company application form and submits it through the presenter. Company name,
 * headcount, turnover, boss car, responsible person and mobile number are typed in. The founding
 * date, the join-278 date and the address are filled by pickers into text views.
 * submitCompanyApplication validates every field with AccountManager.judgeCompanyApplicationInfo
 * and calls presenter.addCompanyInfo only when that check passes. The presenter answers through
 * addCompanyInfoSuccess, which switches the global role to company, broadcasts a user-info refresh
 * and closes the screen, or through addCompanyInfoFailure, which toasts the error message.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.CompanyApplicationPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICompanyApplicationView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.PickerUtil;
import com.business.a278school.util.UIHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业申请页
 */
public class CompanyApplicationActivity extends UI<CompanyApplicationPresenter> implements ICompanyApplicationView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_application);
        UIHelper.getAppMainTitle(this);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    public void submitCompanyApplication(View view) {
        // Each getter re-reads its view with findViewById on every call, so the form is read once
        // for validation and again for submission within the same click. Nothing is sent unless
        // the validation returns true.
        if (AccountManager.judgeCompanyApplicationInfo(getContext(), getCompanyName(), getCompanyCreateTime(), getCompanyAddress(), getCompanyPerson(), getMobileNumber(), getCompanyNumbers(), getShopsNumber(), getLastYearTurnover(), getBossCar(), get278Time())) {
            presenter.addCompanyInfo(getCompanyName(), getCompanyCreateTime(), getCompanyAddress(), getCompanyPerson(), getMobileNumber(), getCompanyNumbers(), getShopsNumber(), getLastYearTurnover(), getBossCar(), get278Time());
        }
    }

    /**
     * 选择企业创建时间
     */
    public void choiceCompanyCreateTime(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_create_time);
        // The picker is bound to the same tv_create_time view that getCompanyCreateTime later
        // parses, so the chosen date reaches the submission only through that view's text.
        TimePickerView pickerView = PickerUtil.initTimePicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择企业地址
     */
    public void choiceCompanyAddress(View view) {
        TextView tv = (TextView) findViewById(R.id.tv_company_address);
        // The address picker writes into tv_company_address, which getCompanyAddress reads back as
        // trimmed text.
        OptionsPickerView pickerView = PickerUtil.initAddressPicker(getContext(), tv);
        pickerView.show();
    }

    /**
     * 选择加入时间
     */
    public void choiceJoin278Time(View view){
        TextView tv = (TextView) findViewById(R.id.tv_278time);
        // This picker targets tv_278time, the view that get278Time parses into a timestamp.
        TimePickerView pickerView = PickerUtil.initTimePicker(getContext(),tv);
        pickerView.show();
    }

    /**
     * 获取公司名称
     */
    @Override
    public String getCompanyName() {
        EditText editText = (EditText) findViewById(R.id.edit_company_name);
        // Only the company name and the address are trimmed here; the other text getters return
        // the field text exactly as typed.
        return editText.getText().toString().trim();
    }

    /**
     * 获取公司创建时间
     */
    @Override
    public long getCompanyCreateTime() {
        TextView tv = (TextView) findViewById(R.id.tv_create_time);
        // The text the picker left in the view must follow the yyyy年MM月dd日 pattern, because
        // DateUtil.date2TimeStamp parses it with exactly that pattern to produce the long
        // timestamp.
        return DateUtil.date2TimeStamp(tv.getText().toString(), "yyyy年MM月dd日");
    }

    @Override
    public String getCompanyAddress() {
        TextView tv = (TextView) findViewById(R.id.tv_company_address);
        return tv.getText().toString().trim();
    }

    /**
     * 获取公司负责人
     */
    @Override
    public String getCompanyPerson() {
        EditText editText = (EditText) findViewById(R.id.edit_person_name);
        return editText.getText().toString();
    }

    @Override
    public String getMobileNumber() {
        EditText editText = (EditText) findViewById(R.id.edit_phone_number);
        return editText.getText().toString();
    }

    /**
     * 获取公司人数
     */
    @Override
    public String getCompanyNumbers() {
        EditText editText = (EditText) findViewById(R.id.edit_people_numbers);
        return editText.getText().toString();
    }

    /**
     * 获取门店数量
     */
    @Override
    public String getShopsNumber() {
        return null;
    }

    /**
     * 获取上一年营业额
     */
    @Override
    public String getLastYearTurnover() {
        EditText editText = (EditText) findViewById(R.id.edit_income);
        return editText.getText().toString();
    }

    /**
     * 获取老板车型
     */
    @Override
    public String getBossCar() {
        EditText editText = (EditText) findViewById(R.id.edit_boss_car);
        return editText.getText().toString();
    }

    /**
     * 获取加入278时间
     */
    @Override
    public long get278Time() {
        TextView tv = (TextView) findViewById(R.id.tv_278time);
        // Uses the same yyyy年MM月dd日 parse as getCompanyCreateTime, so both date views must be
        // filled in that format.
        return DateUtil.date2TimeStamp(tv.getText().toString(), "yyyy年MM月dd日");
    }

    /**
     * 添加公司信息成功
     */
    @Override
    public void addCompanyInfoSuccess(String response) {
        // The role is set before the event is posted, so anything handling "updateUserInfo"
        // already sees the company role in GlobalInfo.
        GlobalInfo.role = Constants.ROLE_COMPANY;
        EventBus.getDefault().post("updateUserInfo");
        // The response string is not read; success only updates the role, notifies and closes the
        // screen.
        finish();
    }

    /**
     * 添加公司信息失败
     */
    @Override
    public void addCompanyInfoFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
