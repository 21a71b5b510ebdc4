/*
 * Shows one course and lets the user sign up and pay for it. The course id comes from the intent
 * extra "detail_id", which is -1 when absent, and is sent to CourseDetailsPresenter. The
 * presenter's callbacks fill the detail fields and store the share URL. Signing up runs as a
 * chain: a confirm dialog places the order, the order's success callback requests payment on that
 * order's id, and the payment result goes to WXPayUtil for WeChat Pay.
 */
package com.business.a278school.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.DateUtil;
import com.business.a278school.R;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.presenter.CourseDetailsPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ICourseDetailsView;
import com.business.a278school.util.ShareUtils;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;
import com.business.a278school.widget.AppMainTitle;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.Date;

public class RecentCourserDetailsActivity extends UI<CourseDetailsPresenter> implements ICourseDetailsView {
    private int mId;
    /**
     * Starts as an empty object so the share click can read picUrl and title before details load;
     * getCourseDetailSuccess replaces it.
     */
    private AllCourserBean.CourserInfo mCourserInfo = new AllCourserBean.CourserInfo();
    private String mShareUrl;
    /**
     * Set just before WeChat Pay is started and cleared again in onResume.
     */
    private boolean mIsToPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_courser_details);
        AppMainTitle appMainTitle = UIHelper.getAppMainTitle(this);
        appMainTitle.getRightRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mShareUrl)){
                    ShareUtils.share(RecentCourserDetailsActivity.this , mShareUrl , mCourserInfo.picUrl , mCourserInfo.title);
                }
            }
        });

        mId = getIntent().getIntExtra("detail_id",-1);
        presenter.getCourseDetail(mId);

    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    /**
     * 报名课程
     * @param v
     */
    public void applicationCourse(View v){
        showPayDialog();
    }

    private void showPayDialog() {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content("确定购买此课程?")
                .contentGravity(Gravity.CENTER)
                .contentTextSize(15.5f)
                .contentTextColor(Color.parseColor("#575757"))
                .dividerColor(Color.parseColor("#cccccc"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#575757"),Color.parseColor("#D53c3e"))
                .btnPressColor(Color.parseColor("#F6F7F9"))
                .widthScale(0.85f)
                .show();

        // Tapping outside does not close the dialog, so the user must choose one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The first button only closes the dialog; no order is placed.
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The second button places the order for mId, and the flow continues in
                        // addCourseOrderSuccess.
                        presenter.addCourseOrder(mId);
                        dialog.superDismiss();
                    }
                });
    }

    @Override
    public void getCourseDetailSuccess(AllCourserBean.CourserInfo courserInfo) {
        mCourserInfo = courserInfo;
        //课程信息
        TextView tvCourserInfo = (TextView) findViewById(R.id.tv_course_info);
        tvCourserInfo.setText(courserInfo.type);
        //课程日期信息
        TextView tvCourserDateInfo = (TextView) findViewById(R.id.tv_course_date_info);
        tvCourserDateInfo.setText(courserInfo.remark);
        //上课地点
        TextView tvCourserAddress = (TextView) findViewById(R.id.tv_address);
        tvCourserAddress.setText(courserInfo.address);
        //课程时间
        TextView tvCourserTime = (TextView) findViewById(R.id.tv_course_time);
        // beginTime, signTime and rollbackTime go through Date(long), so they are read as
        // milliseconds since the epoch and formatted by DateUtil.getYMR.
        tvCourserTime.setText(DateUtil.getYMR(new Date(courserInfo.beginTime)));
        //报名截止
        TextView tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignTime.setText(DateUtil.getYMR(new Date(courserInfo.signTime)));
        //退费截止
        TextView tvRollbackTime = (TextView) findViewById(R.id.tv_rollback_time);
        tvRollbackTime.setText(DateUtil.getYMR(new Date(courserInfo.rollbackTime)));
        //剩余人数
        TextView tvLastCount = (TextView) findViewById(R.id.tv_last_count);
        // Builds the remaining-seats label; for example, a lastCount of 3 gives 剩余3人.
        tvLastCount.setText("剩余"+courserInfo.lastCount+"人");

    }

    /**
     * 报名成功
     * @param bean
     */
    @Override
    public void addCourseOrderSuccess(CourseOrderBean.CurseOrderInfo bean) {
        // Payment is requested with the new order's id, not the course id, and paySuccess receives
        // the result.
        presenter.payCourseOrder(bean.id);
    }

    @Override
    public void doCourseOrderFailure(CAException e) {
        // Shows the presenter's error message as a short toast.
        Toast.makeText(getContext() , e.getErrorMessage() , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void paySuccess(PayResultBean bean) {
        mIsToPay = true;
        WXPayUtil wxPayUtil = new WXPayUtil(this);
        wxPayUtil.weChetPay(bean);
    }

    @Override
    public void crowdFundingSuccess(String message) {

    }

    @Override
    public void getShareUrlSuccess(String url) {
        mShareUrl = url;

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mIsToPay){
            mIsToPay = false;
        }
    }
}
