/*
 * Shows one course and lets the user buy it or start a crowdfunding share. onCreate asks the
 * presenter for the course named by the "detail_id" extra. The success callback keeps the course
 * and fills the title, price, description and an image looper. Buying chains three presenter
 * steps: purchaseCourse creates an order, addCourseOrderSuccess stores its id and requests payment
 * data, and paySuccess starts WeChat pay with that data. Crowdfunding needs an order id first; its
 * result URL is shared with the course pictures and title.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.presenter.CourseDetailsPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICourseDetailsView;
import com.business.a278school.util.ShareUtils;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页
 */
public class CourseDetailsActivity extends UI<CourseDetailsPresenter> implements ICourseDetailsView {
    /**
     * Stays 0 until addCourseOrderSuccess stores a created order's id; crowdFunding treats 0 as
     * "not enrolled yet".
     */
    private int mOrderId;
    /**
     * Set just before WeChat pay is launched and cleared again in onResume when the user comes
     * back to this screen.
     */
    private boolean mIsToPay;
    /**
     * Null until getCourseDetailSuccess runs; purchaseCourse and crowdFundingSuccess read its
     * fields, so both rely on the detail request having succeeded.
     */
    private AllCourserBean.CourserInfo mCourserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        UIHelper.getAppMainTitle(this);

        // A missing extra yields -1, and that value is still passed to the presenter.
        int id = getIntent().getIntExtra("detail_id", -1);
        presenter.getCourseDetail(id);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * 众筹
     */
    public void crowdFunding(View view) {
        if (mOrderId == 0) {
            Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show();
        } else {
            presenter.crowdFunding(mOrderId);
        }
    }

    /**
     * 直接购买
     */
    public void purchaseCourse(View view) {
        // Uses the id of the loaded course; the created order comes back through
        // addCourseOrderSuccess.
        presenter.addCourseOrder(mCourserInfo.id);
    }


    @Override
    public void getCourseDetailSuccess(AllCourserBean.CourserInfo courserInfo) {
        mCourserInfo = courserInfo;

        TextView tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvCourseTitle.setText(courserInfo.title);

        TextView tvCoursePrice = (TextView) findViewById(R.id.tv_courser_price);
        // The price is shown with a ￥ prefix in front of the raw price value.
        tvCoursePrice.setText("￥" + courserInfo.price);

        TextView tvCourseIntroduce = (TextView) findViewById(R.id.tv_course_introduce);
        tvCourseIntroduce.setText(courserInfo.remark);

        // picUrl holds comma-separated image URLs; for example "a.jpg,b.jpg" produces two
        // LooperBeans, one per URL, in order.
        String[] split = courserInfo.picUrl.split(",");
        List<LooperBean> looperBeans = new ArrayList<>();
        for (String url : split) {
            LooperBean bean = new LooperBean();
            bean.url = url;
            looperBeans.add(bean);
        }
        UIHelper.setLooperPager(this,looperBeans);
    }

    /**
     *报名成功
     */
    @Override
    public void addCourseOrderSuccess(CourseOrderBean.CurseOrderInfo bean) {
        // The order id is stored before payment is requested, so a later crowdFunding click can
        // use it even if payment is not finished.
        mOrderId = bean.id;

        //微信支付
        presenter.payCourseOrder(mOrderId);
    }

    /**
     * 报名失败
     */
    @Override
    public void doCourseOrderFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取支付信息成功，发起微信支付
     */
    @Override
    public void paySuccess(PayResultBean bean) {
        mIsToPay = true;
        WXPayUtil wxPayUtil=new WXPayUtil(this);
        wxPayUtil.weChetPay(bean);
    }


    /**
     * 众筹
     */
    @Override
    public void crowdFundingSuccess(String url) {
        // The whole picUrl string, commas included, is passed to the share call together with the
        // URL returned by the presenter.
        ShareUtils.share(this, url, mCourserInfo.picUrl, mCourserInfo.title);
    }

    @Override
    public void getShareUrlSuccess(String url) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsToPay) {
            mIsToPay = false;
        }
    }


}
