/*
 * Lets the user change the account's mobile number in two steps: a code request for the typed
 * number, then a reset request carrying the number, the typed code and the device's Android ID.
 * Both requests go through the presenter, which reports back through the IResetMobileView
 * callbacks below. Results show as short toasts, and a successful reset closes the screen.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.AppUtil;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.presenter.ResetMobilePresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IResetMobileView;

public class ResetMobileActivity extends UI<ResetMobilePresenter> implements IResetMobileView {
    private EditText etMobileNumber, etVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile);

        etMobileNumber = findViewById(R.id.edit_mobile_number);
        etVerificationCode = findViewById(R.id.edit_verification_code);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    public void getVerificationCode(View view) {
        // Only the trimmed number is sent, so spaces typed around it are dropped before the code
        // request.
        presenter.getVerificationCode(etMobileNumber.getText().toString().trim());
    }

    public void resetMobile(View view) {
        String mobile = etMobileNumber.getText().toString().trim();
        String code = etVerificationCode.getText().toString().trim();
        // The device's Android ID goes with every reset request along with the trimmed number and
        // code.
        String androidId = AppUtil.getAndroidId(getContext());
        presenter.resetMobile(mobile, code, androidId);
    }

    @Override
    public void getVerificationCodeSuccess(CodeResponse response) {
        // The session ID from the code response is kept in the shared GlobalInfo field rather than
        // on this screen, so it outlives the activity.
        GlobalInfo.sessionId = response.sessionId;
    }

    @Override
    public void getVerificationCodeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doResetMobileSuccess() {
        // A successful reset shows a confirmation toast and closes the screen; a failure leaves it
        // open so the user can correct the number or code and retry.
        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void doResetMobileFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
