/*
 * Runs the registration screen. The phone number, password and verification code go to
 * RegisterPresenter, which answers through the IRegisterView callbacks here. Requesting a code
 * stores the returned session id in GlobalInfo. A successful registration stores the registered
 * mobile in GlobalInfo and opens the login screen, and a failure of either step appears as a short
 * toast.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.httpservice.reponse.RegisterResponse;
import com.business.a278school.presenter.RegisterPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IRegisterView;
import com.business.a278school.util.Goto;

public class RegisterActivity extends UI<RegisterPresenter> implements IRegisterView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    /**
     * 注册
     * @param view
     */
    public void register(View view){
        // All three fields are read at click time; the View argument is unused.
        presenter.register(getMobileNumber() , getPassword() , getVerificationCode());
    }
    /**
     * 关闭界面
     * @param view
     */
    public void destroyPage(View view) {
            this.finish();
    }
    /**
     * 获取验证码
     * @param view
     */
    public void getVerificationCode(View view) {
        // Sends only the phone number; the result arrives in getVerificationCodeSuccess or
        // getVerificationCodeFailure.
        presenter.getVerificationCode(getMobileNumber());
    }

    /**
     * 获取手机号
     * @return
     */
    @Override
    public String getMobileNumber() {
        EditText editText = (EditText) findViewById(R.id.edit_mobile_number);
        // Text is returned as typed, without trimming, so surrounding spaces are sent as well.
        return editText.getText().toString();
    }

    /**
     * 获取密码
     * @return
     */
    @Override
    public String getPassword() {
        EditText editText = (EditText) findViewById(R.id.edit_password);
        return editText.getText().toString();
    }

    /**
     * 获取验证码
     * @return
     */
    @Override
    public String getVerificationCode() {
        EditText editText = (EditText) findViewById(R.id.edit_verification_code);
        return editText.getText().toString();
    }

    /**
     * 获取验证码成功
     * @param response
     */
    @Override
    public void getVerificationCodeSuccess(CodeResponse response) {
        Log.e("TAG", "codeInfo received");
        // Stored in the shared static GlobalInfo, the same field the login screen writes when it
        // requests a code.
        GlobalInfo.sessionId = response.sessionId;
    }
    /**
     * 获取验证码失败
     * @param e
     */
    @Override
    public void getVerificationCodeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
    /**
     * 注册成功
     * @param response
     */
    @Override
    public void registerSuccess(RegisterResponse response) {
        /**
         * 保存注册电话号码
         */
        GlobalInfo.mobile = response.mobile;
       // 跳转登录界面
        Goto.toLoginActivity(getContext());
    }

    /**
     * 注册失败
     * @param e
     */
    @Override
    public void registerFailure(CAException e) {
        // Shows the presenter's error message as a short toast and keeps the user on this screen.
        Toast.makeText(getContext() , e.getErrorMessage() , Toast.LENGTH_SHORT).show();
    }
}
