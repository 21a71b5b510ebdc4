/*
 * Shows one audio or video item fetched by the presenter for the "detail_id" extra, then either
 * buys it or opens the matching player. getDetail delivers the item to getAVDeail, which fills the
 * banner pager, title, price, remark and button label. payAv sends an unbought item to login when
 * GlobalInfo.sessionId is empty, or otherwise to a confirm dialog whose confirm button calls
 * presenter.pay. addAVOrderSuccess then starts payment through WXPayUtil and sets mIsToPay, so the
 * next onResume reloads the detail and picks up the new purchase state.
 */
package com.business.a278school.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.bean.PayResultBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.AudioVideoDetailPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IAudioVideoDetailView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.util.WXPayUtil;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class AudioVideoDetailActivity extends UI<AudioVideoDetailPresenter> implements IAudioVideoDetailView {

    /**
     * True from order creation until the next onResume, which clears it and refetches the detail.
     */
    private boolean mIsToPay;
    private AudioVideoBean.AVInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_video_detail);
        UIHelper.getAppTitle(this);
        // Falls back to -1 when no id was passed; that value is still sent to the presenter.
        int id = getIntent().getIntExtra("detail_id", -1);
        presenter.getDetail(id);
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    public void payAv(View view) {
        // Does nothing until getAVDeail has stored the item. isBuy 0 means not yet bought; any
        // other value plays by type, and a type that is neither audio nor video is ignored.
        if (mInfo != null) {
            if (mInfo.isBuy == 0) {
                if (TextUtils.isEmpty(GlobalInfo.sessionId)) {
                    Goto.toLoginActivity(getContext());
                } else {
                    showPayDialog(mInfo.id);
                }
            } else {
                if (mInfo.type == Constants.TYPE_AUDIO) {
                    Goto.toAudioPlayActivity(getContext(), mInfo);
                } else if (mInfo.type == Constants.TYPE_VIDEO) {
                    Goto.toVideoPlayActivity(getContext(),mInfo);
                }
            }
        }

    }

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
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#575757"), Color.parseColor("#D53c3e"))
                .btnPressColor(Color.parseColor("#F6F7F9"))
                .widthScale(0.85f)
                .show();
        // Only the two buttons close the dialog: the left one cancels, and the right one places
        // the order and closes with superDismiss.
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
                        presenter.pay(id);
                        dialog.superDismiss();
                    }
                });


    }

    @Override
    public void getAVDeail(AudioVideoBean.AVInfo info) {
        mInfo = info;
        // picUrl holds comma-separated image URLs and each becomes a banner page, so "a.jpg,b.jpg"
        // gives two pages.
        String[] split = info.picUrl.split(",");
        List<LooperBean> looperBeans = new ArrayList<>();
        for (String url : split) {
            LooperBean bean = new LooperBean();
            bean.url = url;
            looperBeans.add(bean);
        }
        UIHelper.setLooperPager(this, looperBeans);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(info.title);

        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setText("￥" + info.price);

        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRemark.setText(info.remark);


        AppCompatButton button = (AppCompatButton) findViewById(R.id.app_button);
        // The label follows the same isBuy test that payAv branches on.
        if (info.isBuy == 0) {
            button.setText("立即购买");
        } else {
            button.setText("立即播放");
        }

    }

    @Override
    public void addAVOrderSuccess(PayResultBean bean) {
// 需要付钱
        mIsToPay = true;
        // Payment runs outside this screen; its outcome is only seen through the refetch in
        // onResume.
        WXPayUtil wxPayUtil = new WXPayUtil(this);
        wxPayUtil.weChetPay(bean);
    }

    @Override
    public void addAVOrderFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsToPay) {
            mIsToPay = false;
            // Reuses the id of the item last shown, so mInfo must already be set whenever a
            // payment was started.
            presenter.getDetail(mInfo.id);
        }
    }
}
