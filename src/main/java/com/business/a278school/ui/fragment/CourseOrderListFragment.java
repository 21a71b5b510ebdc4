/*
 * Shows one category of course orders, chosen by the "state" argument, as a list whose rows offer
 * actions that depend on each order's status. The first load runs once the refresh layout is
 * attached, and another runs on each pull. The presenter answers through the ICourseOrderListView
 * callbacks, which stop the spinner and either rebuild the list or show the error. A button tap
 * stores its order in mCurseOrder and opens a confirm dialog whose action code picks the presenter
 * call. Finished actions post the "updateCourseOrder" EventBus string, and every subscribed
 * instance reloads its own list on the main thread.
 */
package com.business.a278school.ui.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.CourseOrderListPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.ICourseOrderListView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.ShareUtils;
import com.business.a278school.util.WXPayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseOrderListFragment extends BaseFragment<CourseOrderListPresenter> implements ICourseOrderListView {

    /**
     * Action codes handed to showIsDialog; the confirm button switches on them to choose what to
     * run, so each value must stay distinct.
     */
    public static final int CANCEL = 0;
    public static final int SIGNOUT = 1;
    public static final int PAY = 2;
    public static final int SIGNIN = 3;
    public static final int CROWD_FUNDING = 4;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<CourseOrderBean.CurseOrderInfo, CommonViewHolder> mAdapter;
    private int mOrderType;
    /**
     * The order whose button was last tapped. Every click handler sets it before the dialog opens,
     * and the confirm action and crowdFundingSuccess read it later, so a later tap replaces it.
     */
    private CourseOrderBean.CurseOrderInfo mCurseOrder;
    /**
     * Set just before leaving for sign-in or WeChat pay; onResume turns it into one list refresh
     * when the user comes back.
     */
    private boolean mNeedRefresh;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_course_order_list;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // The "state" argument is unboxed to int, so the fragment must be created with that key
        // set. Its value is passed unchanged to the presenter as the order filter on every load.
        mOrderType = (int) getArguments().get("state");
        setRefreshLayout();
    }

    private void setRefreshLayout() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        final int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        final int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        final int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posted so the first load runs from the view's message queue after the layout has been
        // attached, rather than inside initView.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getOrderData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderData();
            }
        });
    }

    private void getOrderData() {
        // The spinner stays on until the request succeeds or fails.
        refreshLayout.setRefreshing(true);
        presenter.getCourseOrderData(mOrderType);
    }

    private void setRecyclerView(final List<CourseOrderBean.CurseOrderInfo> data) {
        Log.e("TAG","data.size="+data.size());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built and attached on every successful load, so a refresh replaces the
        // whole list rather than updating rows in place.
        mAdapter = new BaseQuickAdapter<CourseOrderBean.CurseOrderInfo, CommonViewHolder>(R.layout.item_store_order, data) {
            @Override
            protected void convert(CommonViewHolder helper, final CourseOrderBean.CurseOrderInfo item) {
                helper.setSquareImage(CourseOrderListFragment.this.getContext(), R.id.order_cover, item.classesPicUrl);
                helper.setText(R.id.order_number, "订单号：" + item.orderNo);
                helper.setText(R.id.tv_course_title, item.classesTitle);
                helper.setText(R.id.tv_courser_price, "￥" + item.orderPrice);
                helper.setText(R.id.tv_price, "￥" + item.orderPrice);
                // The status picks the label and, through the boolean given to setGone, which of
                // the three buttons are in use. All three are used for 0, and the first two for 1
                // (relabelled "退课" and "签到"). None are used for 2, 3 and -1.
                switch (item.status) {
                    case 0://待支付
                        helper.setText(R.id.tv_status, "待支付");
                        helper.setGone(R.id.order_btn_1, true);
                        helper.setAppCompatButton(R.id.order_btn_1, "取消");
                        helper.setGone(R.id.order_btn_2, true);
                        helper.setAppCompatButton(R.id.order_btn_2, "众筹");
                        helper.setGone(R.id.order_btn_3, true);
                        helper.setAppCompatButton(R.id.order_btn_3, "立即支付");
                        break;
                    case 1://待上课
                        helper.setText(R.id.tv_status, "待上课");
                        helper.setGone(R.id.order_btn_1, true);
                        helper.setAppCompatButton(R.id.order_btn_1, "退课");
                        helper.setGone(R.id.order_btn_2, true);
                        helper.setAppCompatButton(R.id.order_btn_2, "签到");
                        helper.setGone(R.id.order_btn_3, false);
                        break;
                    case 2://已上课
                        helper.setText(R.id.tv_status, "已上课");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        helper.setGone(R.id.order_btn_3, false);
                        break;
                    case 3://已过期
                        helper.setText(R.id.tv_status, "已过期");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        helper.setGone(R.id.order_btn_3, false);
                        break;
                    case -1://已退款
                        helper.setText(R.id.tv_status, "已退款");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        helper.setGone(R.id.order_btn_3, false);
                        break;
                }
                // The first two buttons serve two actions each, decided again from item.status at
                // tap time: for status 0 they cancel or crowd-fund, and for 1 they drop the class
                // or sign in.
                helper.setOnClickListener(R.id.order_btn_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurseOrder = item;
                        if (item.status == 0) {
                            showIsDialog("确认取消订单？", CANCEL);
                        } else if (item.status == 1) {
                            showIsDialog("确认退课？", SIGNOUT);
                        }
                    }
                });
                helper.setOnClickListener(R.id.order_btn_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurseOrder = item;
                        if (item.status == 0) {
                            showIsDialog("是否发起众筹？", CROWD_FUNDING);
                        } else if (item.status == 1) {
                            showIsDialog("确认签到？", SIGNIN);
                        }
                    }
                });
                // Opens the PAY dialog without checking status; this button is only in use for
                // status 0 orders.
                helper.setOnClickListener(R.id.order_btn_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurseOrder = item;
                        showIsDialog("确认支付？", PAY);
                    }
                });
                helper.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail area opens the course page by classesId and does not touch
                        // mCurseOrder.
                        Goto.toRecentCourserDetailsActivity(CourseOrderListFragment.this.getContext(),item.classesId);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void showIsDialog(final String title, final int type) {
        final NormalDialog dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content(title)
                .contentGravity(Gravity.CENTER)
                .contentTextSize(15.5f)
                .contentTextColor(Color.parseColor("#575757"))
                .dividerColor(Color.parseColor("#cccccc"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#575757"), Color.parseColor("#D53c3e"))
                .btnPressColor(Color.parseColor("#F6F7F9"))
                .widthScale(0.85f)
                .show();
        // Taps outside the dialog do not close it, so only one of its two buttons ends it.
        dialog.setCanceledOnTouchOutside(false);
        // The first listener is the dismiss-only button. The second runs the action for type
        // against the order stored in mCurseOrder, then closes the dialog with superDismiss.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // CANCEL, SIGNOUT, PAY and CROWD_FUNDING call the presenter with the order id and
                // wait for its callback. SIGNIN sets mNeedRefresh and opens the sign-in screen
                // with the whole order, so the list reloads on return.
                switch (type) {
                    case CANCEL:
                        presenter.cancelCourseOrder(mCurseOrder.id);
                        break;
                    case SIGNOUT:
                        presenter.sighOutCourseOrder(mCurseOrder.id);
                        break;
                    case PAY:
                        presenter.payCourseOrder(mCurseOrder.id);
                        break;
                    case SIGNIN:
                        mNeedRefresh = true;
                        Goto.toSignInActivity(getContext(), mCurseOrder);
                        break;
                    case CROWD_FUNDING:
                        presenter.crowdFunding(mCurseOrder.id);
                        break;
                }
                dialog.superDismiss();
            }
        });
    }

    @Override
    public void getCourseOrderDataSuccess(CourseOrderBean bean) {
        refreshLayout.setRefreshing(false);
        setRecyclerView(bean.resultList);
    }

    @Override
    public void paySuccess(PayResultBean bean) {
        mNeedRefresh = true;
        WXPayUtil wxPayUtil = new WXPayUtil(getActivity());
        wxPayUtil.weChetPay(bean);
    }

    @Override
    public void doCourseOrderSuccess() {
        // Cancel and drop-out results are not applied locally; the broadcast makes this and every
        // other subscribed instance fetch its list again.
        EventBus.getDefault().post("updateCourseOrder");
    }

    @Override
    public void crowdFundingSuccess(String url) {
        // Shares the returned url with the picture and title of mCurseOrder, which still holds the
        // order whose crowd-funding was confirmed.
        ShareUtils.share(getActivity(), url, mCurseOrder.classesPicUrl, mCurseOrder.classesTitle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCourseList(String message) {
        if ("updateCourseOrder".equals(message)) {
            getOrderData();
        }
    }

    @Override
    public void doCourseOrderDataFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting so one return triggers only one reload. Posting the
        // event rather than calling getOrderData refreshes the other subscribed instances too.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            EventBus.getDefault().post("updateCourseOrder");
        }
    }
}
