/*
 * Drives a company recharge. The weChatPay click handler creates a WXPayUtil bound to this
 * activity and hands it a newly constructed PayResultBean. It then asks the presenter to recharge
 * the fixed amount 30000. The presenter's result arrives in rechargeSuccess, which closes the
 * screen, or in rechargeFailure, which toasts the error message.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.presenter.CompanyRechargePresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICompanyRechargeView;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;

/**
 * 公司用户充值页
 */
public class CompanyRechargeActivity extends UI<CompanyRechargePresenter> implements ICompanyRechargeView{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_recharge);
        UIHelper.getAppMainTitle(this);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * 充值
     */
    public void weChatPay(View view) {
        WXPayUtil wxPayUtils=new WXPayUtil(this);
        PayResultBean payResultBean=new PayResultBean();
        // The bean passed here is freshly constructed, with no fields set in this code.
        wxPayUtils.weChetPay(payResultBean);

        presenter.rechargeMoney(30000);
    }

    private void startWeChatPay(String url, View v) {
        v.setEnabled(false);
        v.setEnabled(true);
    }


    @Override
    public void rechargeSuccess(ResultBean resultBean) {
        // The ResultBean is not inspected; any reported success simply returns to the previous
        // screen.
        finish();
    }

    @Override
    public void rechargeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
