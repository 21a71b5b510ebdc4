/*
 * Lists the user's store orders for one order state in a pull-to-refresh RecyclerView, and lets
 * pending orders be paid or cancelled. Each load turns the spinner on and asks the presenter for
 * that state's orders; the success or failure callback turns it off again. Pay and cancel go
 * through a confirmation dialog to the presenter. A completed order action posts the string
 * "updateStoreOrder" on EventBus, which makes each subscribed instance reload. Starting a payment
 * sets mIsToPay, so the next onResume posts the same event.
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
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.StoreOrderBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.StoreOrderListPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IStoreOrderListView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.WXPayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreOrderListFragment extends BaseFragment<StoreOrderListPresenter> implements IStoreOrderListView {
    /**
     * Dialog action codes: passed to showIsDialog and switched on when the confirm button is
     * pressed.
     */
    public static final int PAY = 0;
    public static final int CANCEL = 1;
    /**
     * Set when payment data is handed to WXPayUtil, then cleared in onResume so the list reloads
     * once after the user comes back.
     */
    private boolean mIsToPay;
    /**
     * Order state filter, read once from the "state" argument and sent with each load request.
     */
    private int mOrderState;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_store_order_list;
    }

    /**
     * Returning true opts this fragment into the base class's EventBus handling. updateStoreList
     * receives posts only while the fragment is registered.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Needs an integer stored under "state" in the arguments; a missing value fails when it is
        // unboxed to int.
        mOrderState = (int) getArguments().get("state");
        setRefreshLayout();
    }

    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Posting defers the first load until the layout has been measured, so the refreshing
        // indicator turned on in getOrderData can show.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getOrderData();
            }
        });
        // Pull-to-refresh repeats the same request with the same state.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderData();
            }
        });
    }

    /**
     * The spinner is turned on before every request and turned off when it succeeds or fails.
     */
    private void getOrderData() {
        refreshLayout.setRefreshing(true);
        presenter.getOrderData(mOrderState);
    }

    /**
     * Each successful load builds a new layout manager and adapter instead of updating the old
     * adapter, so the whole list is replaced.
     */
    private void setRecyclerView(List<StoreOrderBean.ResultListBean> data) {
        Log.e("TAG", "data.size=" + data.size());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<StoreOrderBean.ResultListBean, CommonViewHolder> adapter
                = new BaseQuickAdapter<StoreOrderBean.ResultListBean, CommonViewHolder>(R.layout.item_store_order, data) {
            @Override
            protected void convert(CommonViewHolder helper, final StoreOrderBean.ResultListBean item) {
                helper.setSquareImage(getContext(), R.id.order_cover, item.goodsPic);
                helper.setText(R.id.order_number, "订单号：" + item.orderNo);
                helper.setText(R.id.tv_course_title, item.goodsTitle);
                helper.setText(R.id.tv_courser_price, "￥" + item.goodsPrice);
                helper.setText(R.id.tv_price, "￥" + item.price);
                // Status picks the label and the buttons. Status 0 passes true to setGone for both
                // buttons and labels them cancel and pay. Statuses 1, 2 and 3 pass false. Any
                // other status leaves the recycled holder's views as they were.
                switch (item.status) {
                    case 0:
                        helper.setText(R.id.tv_status, "待支付");
                        helper.setGone(R.id.order_btn_1, true);
                        helper.setAppCompatButton(R.id.order_btn_1, "取消");
                        helper.setGone(R.id.order_btn_2, true);
                        helper.setAppCompatButton(R.id.order_btn_2, "立即支付");
                        break;
                    case 1:
                        helper.setText(R.id.tv_status, "待发货");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        break;
                    case 2:
                        helper.setText(R.id.tv_status, "待收货");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        break;
                    case 3:
                        helper.setText(R.id.tv_status, "已完成");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        break;
                    default:
                        break;
                }
                // Both button listeners check for status 0 again, so a tap on a row with any other
                // status does nothing.
                helper.setOnClickListener(R.id.order_btn_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 0) {
                            showIsDialog("确认取消订单？", CANCEL, item.id);
                        }
                    }
                });
                helper.setOnClickListener(R.id.order_btn_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 0) {
                            showIsDialog("确认支付？", PAY, item.id);
                        }
                    }
                });
                // Tapping the detail area turns the order into a GoodsInfo for the goods detail
                // screen. goodsTitle fills both remark and goodsIndex, and goodsPrice becomes a
                // String.
                helper.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsBean.GoodsInfo goodsInfo=new GoodsBean.GoodsInfo();
                        goodsInfo.picUrl=item.goodsPic;
                        goodsInfo.remark=item.goodsTitle;
                        goodsInfo.goodsIndex=item.goodsTitle;
                        goodsInfo.id=item.goodsId;
                        goodsInfo.price=String.valueOf(item.goodsPrice);
                        Goto.toGoodsDetailActivity(getContext(),goodsInfo);

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Confirmation dialog with two buttons: type is PAY or CANCEL, and id is the order id sent
     * with the request.
     */
    private void showIsDialog(String title, final int type, final int id) {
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
        // Touching outside does not close the dialog, so it ends only through one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The left button only closes the dialog and sends no request.
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // For example, PAY (0) calls payOrder(id) and CANCEL (1) calls
                        // cancelOrder(id). Any other type sends nothing, but the dialog still
                        // closes.
                        switch (type) {
                            case PAY:
                                presenter.payOrder(id);
                                break;
                            case CANCEL:
                                presenter.cancelOrder(id);
                                break;
                            default:
                                break;
                        }
                        dialog.superDismiss();
                    }
                }
        );
    }

    /**
     * Runs on the main thread because the reload touches views. Any other string posted on
     * EventBus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStoreList(String message) {
        if ("updateStoreOrder".equals(message)) {
            getOrderData();
        }
    }

    @Override
    public void getOrderDataSuccess(StoreOrderBean data) {
        refreshLayout.setRefreshing(false);
        setRecyclerView(data.resultList);
    }


    @Override
    public void doOrderSuccess() {
        // The reload goes through EventBus instead of a direct getOrderData call, so other
        // registered order list instances refresh as well.
        EventBus.getDefault().post("updateStoreOrder");
    }

    @Override
    public void addStoreOrderSuccess(PayResultBean data) {
        mIsToPay = true;
        WXPayUtil wxPayUtil = new WXPayUtil(getActivity());
        wxPayUtil.weChetPay(data);
    }

    @Override
    public void doOrderDataFailure(CAException e) {
        // Stops the spinner started by getOrderData; the same callback also handles failed pay and
        // cancel requests.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked and reset here so that one payment causes one reload, even if the fragment
        // resumes again later.
        if (mIsToPay) {
            mIsToPay = false;
            //支付回调后直接刷新
            EventBus.getDefault().post("updateStoreOrder");
        }
    }
}
