/*
 * Shows one goods item passed in the intent extra "goodsBean" and lets a signed-in user buy it.
 * onCreate fills the title, price, remark and an image carousel from that item and stores its id
 * in mId. Tapping buy sends users without a session to login; otherwise it opens a confirm dialog
 * whose confirm button asks the presenter to place the order. The presenter's success callback
 * passes the order result to WXPayUtil to start payment.
 */
package com.business.a278school.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.presenter.GoodsDetailPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IGoodsDetailView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;
import com.business.a278school.widget.AppTitle;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends UI<GoodsDetailPresenter> implements IGoodsDetailView {

    private AppCompatButton mBtnBuy;
    /**
     * Id of the displayed item. It stays 0 when the intent has no "goodsBean" extra, and that 0 is
     * what the buy flow then sends.
     */
    private int mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        AppTitle appTitle = UIHelper.getAppTitle(this);
        appTitle.getRightRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        GoodsBean.GoodsInfo goodsInfo= (GoodsBean.GoodsInfo) getIntent().getSerializableExtra("goodsBean");
        if (goodsInfo != null) {
            mId=goodsInfo.id;
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);

        // Each text field is set to "" when its value is null or empty, so no "null" text appears.
        if (goodsInfo != null) {
            if (TextUtils.isEmpty(goodsInfo.goodsIndex)) {
                tvTitle.setText("");
            } else {
                tvTitle.setText(goodsInfo.goodsIndex);
            }

            if (TextUtils.isEmpty(goodsInfo.price)) {
                tvPrice.setText("");
            } else {
                // The price gets a yuan sign prefix, so "12.5" is shown as "¥12.5".
                tvPrice.setText("¥" + goodsInfo.price);
            }

            if (TextUtils.isEmpty(goodsInfo.remark)) {
                tvRemark.setText("");
            } else {
                tvRemark.setText(goodsInfo.remark);
            }

            // With no picture addresses, the whole carousel container is hidden.
            if (TextUtils.isEmpty(goodsInfo.picUrl)) {
                FrameLayout flViewPager = (FrameLayout) findViewById(R.id.fl_viewPager);
                flViewPager.setVisibility(View.GONE);
            } else {
                List<LooperBean> loopBeans = new ArrayList<>();
                // picUrl holds comma-separated addresses, so "a.jpg,b.jpg" gives two pages.
                // String.split drops trailing empty parts, so "a.jpg,b.jpg," also gives two, while
                // "a.jpg,,b.jpg" gives an empty middle entry.
                if (goodsInfo.picUrl.contains(",")) {
                    String[] split = goodsInfo.picUrl.split(",");
                    for (int i=0;i<split.length;i++) {
                        LooperBean looperBean = new LooperBean();
                        looperBean.url = split[i];
                        loopBeans.add(looperBean);
                    }
                } else {
                    LooperBean looperBean = new LooperBean();
                    looperBean.url = goodsInfo.picUrl;
                    loopBeans.add(looperBean);
                }

                UIHelper.setLooperPager(this, loopBeans);
            }
        }

        mBtnBuy = (AppCompatButton) findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果未登录，启动到登录界面
                if (TextUtils.isEmpty(GlobalInfo.sessionId)) {
                    Goto.toLoginActivity(getContext());
                } else {
                    showPayDialog(mId);
                }
            }
        });

    }

    /**
     * The id is captured so that the confirm button orders the item that was shown when the dialog
     * opened.
     */
    private void showPayDialog(final int id) {

        final NormalDialog dialog = new NormalDialog(getContext());
         dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content("确定购买?")
                .contentGravity(Gravity.CENTER)
                 .contentTextSize(15.5f)
                 .contentTextColor(Color.parseColor("#575757"))
                .dividerColor(Color.parseColor("#cccccc"))
                .btnTextSize(15.5f,15.5f)
                .btnTextColor(Color.parseColor("#575757"),Color.parseColor("#D53c3e"))
                .btnPressColor(Color.parseColor("#F6F7F9"))
                .widthScale(0.85f)
                .show();

        // Touching outside does not close the dialog, so it closes only through its buttons or
        // back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    // The left button closes the dialog without contacting the presenter.
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();

                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The right button starts the order; the result arrives in
                        // addGoodsOrderSuccess or addGoodsOrderFailure.
                        presenter.pay(id);
                        dialog.superDismiss();
                    }
                });


    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    @Override
    public void addGoodsOrderSuccess(PayResultBean bean) {
        WXPayUtil wxPayUtil = new WXPayUtil(this);
        wxPayUtil.weChetPay(bean);
    }

    @Override
    public void addGoodsOrderFailure(CAException e) {
        Toast.makeText(this, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

}
