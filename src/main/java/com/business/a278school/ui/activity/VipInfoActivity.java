/*
 * Shows the VIP price and starts a WeChat payment. onCreate asks the presenter for the price,
 * which getVipInfoSuccess writes into tv_money as received and getVipInfoFailure reports in a
 * toast. The payment does not use that price: weChatPay reads a PayResultBean that the caller put
 * in the intent under "vipPayBean" and hands it to WXPayUtil.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.presenter.VipInfoPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IVipInfoView;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;

/**
 * 功能描述：VIP服务介绍界面
 */

public class VipInfoActivity extends UI<VipInfoPresenter> implements IVipInfoView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge);
        UIHelper.getAppMainTitle(this);
        // Requested right after the layout is set, so tv_money exists when the result arrives.
        getVipInfo();
    }

    /**
     * 获取Vip信息
     */
    private void getVipInfo() {
        presenter.getVipInfo();
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * Takes a View so it can act as a click handler. The order data must already be in the
     * launching intent.
     */
    public void weChatPay(View view) {
        WXPayUtil wxPayUtil = new WXPayUtil(this);
        PayResultBean vipPayBean = (PayResultBean) getIntent().getSerializableExtra("vipPayBean");
        wxPayUtil.weChetPay(vipPayBean);
    }

    @Override
    public void getVipInfoSuccess(String vipPrice) {
        //设置Vip价格
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText(vipPrice);
    }

    @Override
    public void getVipInfoFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
