/*
 * Lists the user's audio or video orders for one order state and lets pending ones be cancelled or
 * paid. The getFratment factory stores the media type and state as arguments. initView reads them,
 * and the refresh layout loads through the presenter, whose getOrderDataSuccess rebuilds the list.
 * Row buttons open a confirmation dialog that calls the presenter's cancel or pay method. Order
 * changes, and resuming after WeChat payment, post an EventBus string for the media type, and
 * updateMediaList reloads every registered fragment of that type.
 */
package com.business.a278school.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.R;
import com.business.a278school.bean.MediaOrderBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.AudioVideoOrderListPresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IAudioVideoOrderListView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.WXPayUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioVideoOrderListListFragment extends BaseFragment<AudioVideoOrderListPresenter> implements IAudioVideoOrderListView {

    /**
     * Action codes passed from the row buttons into showIsDialog and switched on when the dialog
     * is confirmed.
     */
    public static final int PAY = 0;
    public static final int CANCEL = 1;

    private int mMediaType;
    private int mOrderType;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<MediaOrderBean.ResultListBean, CommonViewHolder> mAdapter;
    /**
     * Set when WeChat payment is launched so that the next onResume triggers one order reload;
     * onResume clears it first.
     */
    private boolean mIsToPay;

    /**
     * Builds the fragment with both arguments that initView unboxes; without them that unboxing
     * would throw.
     */
    public static AudioVideoOrderListListFragment getFratment(int mediaType, int orderState) {
        AudioVideoOrderListListFragment fragment = new AudioVideoOrderListListFragment();
        Bundle args = new Bundle();
        args.putInt("mediaType", mediaType);
        args.putInt("state", orderState);
        fragment.setArguments(args);
        return fragment;
    }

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
        Bundle bundle = getArguments();
        mMediaType= (int) bundle.get("mediaType");
        mOrderType = (int) bundle.get("state");
        setRefreshLayout();
    }

    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        refreshLayout.post(new Runnable() {//一进页面执行下拉刷新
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
        // Shown here because the first load comes from the posted task, not from a swipe.
        refreshLayout.setRefreshing(true);
        presenter.getOrderData(mMediaType, mOrderType);
    }

    private void setRecyclerView(List<MediaOrderBean.ResultListBean> data) {
        Log.e("TAG","data.size="+data.size());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is created on each successful load, replacing the previous one along with
        // its data.
        mAdapter = new BaseQuickAdapter<MediaOrderBean.ResultListBean, CommonViewHolder>
                (R.layout.item_autio_video_order, data) {

            @Override
            protected void convert(final CommonViewHolder helper, final MediaOrderBean.ResultListBean item) {
                helper.setSquareImage(AudioVideoOrderListListFragment.this.getContext(), R.id.order_cover, item.picUrl);
                helper.setText(R.id.tv_course_title, item.videoTitle);
                helper.setText(R.id.tv_price, "合计：￥" + item.videoPrice);
                // Status 1 shows both buttons, labelled cancel and pay now; status 2 hides both;
                // any other status sets neither the labels nor the visibility. A second argument
                // of true to setGone makes the view visible.
                switch (item.status) {
                    case 1://待支付
                        helper.setText(R.id.tv_status, "待支付");
                        helper.setGone(R.id.order_btn_1, true);
                        helper.setAppCompatButton(R.id.order_btn_1, "取消");
                        helper.setGone(R.id.order_btn_2, true);
                        helper.setAppCompatButton(R.id.order_btn_2, "立即支付");
                        break;

                    case 2://已支付
                        helper.setText(R.id.tv_status, "已支付");
                        helper.setGone(R.id.order_btn_1, false);
                        helper.setGone(R.id.order_btn_2, false);
                        break;

                }
                // Listeners are attached whatever the status, but hidden buttons cannot be tapped.
                // The first button always cancels and the second always pays, each using the
                // order's id.
                helper.setOnClickListener(R.id.order_btn_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIsDialog("确认取消订单？", CANCEL, item.id);
                    }
                });
                helper.setOnClickListener(R.id.order_btn_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIsDialog("确认支付？", PAY, item.id);
                    }
                });
                // The detail area opens the media item by videoId, not by the order id.
                helper.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Goto.toAudioVideoDetailActivity(AudioVideoOrderListListFragment.this.getContext(),item.videoId);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * classesId receives the order id from the row; nothing is sent to the presenter until the
     * dialog's second button confirms.
     */
    private void showIsDialog(String title, final int type,final int classesId) {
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
        // Touching outside does not close the dialog, so a choice is normally made through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(

                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // A type other than PAY or CANCEL performs no action but still closes the
                        // dialog.
                        switch (type) {
                            case PAY:
                                presenter.payOrder(classesId);
                                break;

                            case CANCEL:
                                presenter.cancelOrder(classesId);
                                break;
                        }
                        dialog.superDismiss();
                    }
                }
        );
    }


    @Override
    public void getOrderDataSuccess(MediaOrderBean bean) {
        refreshLayout.setRefreshing(false);
        setRecyclerView(bean.resultList);
    }

    /**
     * Media type 0 posts "updateAudioOrder" and type 1 posts "updateVideoOrder"; any other value
     * posts nothing. The list itself reloads only when updateMediaList receives that post.
     */
    @Override
    public void doOrderSuccess() {
        if(mMediaType==0)
            EventBus.getDefault().post("updateAudioOrder");
        if(mMediaType==1)
            EventBus.getDefault().post("updateVideoOrder");
    }

    @Override
    public void addAVOrderSuccess(PayResultBean bean) {
        // The payment data returned by the presenter is handed to WXPayUtil; the list refresh
        // waits until this fragment resumes.
        mIsToPay = true;
        WXPayUtil wxPayUtil = new WXPayUtil(getActivity());
        wxPayUtil.weChetPay(bean);
    }

    /**
     * Runs on the main thread. An audio fragment (type 0) reloads only on "updateAudioOrder" and a
     * video fragment (type 1) only on "updateVideoOrder". One post therefore refreshes every
     * registered list of that media type, across order states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMediaList(String message) {
        if (mMediaType==0&&"updateAudioOrder".equals(message)) {
            getOrderData();
        }
        if (mMediaType==1&&"updateVideoOrder".equals(message)) {
            getOrderData();
        }
    }

    @Override
    public void doOrderDataFailure(CAException e) {
        // Stops the spinner and shows the error text; the list already on screen stays as it was.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before posting means one payment causes one reload, even if the
        // fragment resumes again later.
        if (mIsToPay){
            mIsToPay = false;
            if(mMediaType==0)
                EventBus.getDefault().post("updateAudioOrder");
            if(mMediaType==1)
                EventBus.getDefault().post("updateVideoOrder");
        }
    }
}
