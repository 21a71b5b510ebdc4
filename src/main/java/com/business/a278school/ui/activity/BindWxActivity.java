/*
 * Links the account to a mobile number in two steps. The user first requests a verification code,
 * then submits the number, this device's Android ID and the code through the presenter. A
 * successful code request stores the returned sessionId in GlobalInfo, and a successful bind
 * returns the UserBean to the caller and closes the screen. Both failures only show the error
 * message.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.AppUtil;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Code;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.presenter.BindWxPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IBindWxView;

public class BindWxActivity extends UI<BindWxPresenter> implements IBindWxView {

    private EditText etMobileNumber;
    private EditText etVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        etMobileNumber = (EditText) findViewById(R.id.edit_mobile_number);
        etVerificationCode = (EditText) findViewById(R.id.edit_verification_code);

    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    public void destroyPage(View view) {
        finish();
    }

    public void getVerificationCode(View view) {
        // Only the trimmed number is sent; no format check is done here.
        presenter.getVerificationCode(etMobileNumber.getText().toString().trim());
    }

    public void bind(View view) {
        String mobile = etMobileNumber.getText().toString().trim();
        String androidId = AppUtil.getAndroidId(getContext());
        String verificationCode = etVerificationCode.getText().toString().trim();
        presenter.bindWX(mobile, androidId, verificationCode);
    }

    @Override
    public void bindSuccess(UserBean bean) {
        Intent intent = getIntent();
        intent.putExtra("wxINfo", bean);
        // The result code is Code.BIND_WX_CODE, not RESULT_OK, so the caller must compare against
        // that. The UserBean travels under "wxINfo" on the same intent that started this screen.
        setResult(Code.BIND_WX_CODE, intent);
        finish();
    }

    @Override
    public void bindFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getVerificationCodeSuccess(CodeResponse response) {
        // This is the same GlobalInfo.sessionId field that AudioVideoDetailActivity treats as
        // logged in when it is not empty.
        GlobalInfo.sessionId = response.sessionId;
    }

    @Override
    public void getVerificationCodeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

}
