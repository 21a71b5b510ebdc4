/*
 * Renders the user's profile page and routes its menu taps. The view starts in the logged-out
 * layout and asks the presenter for user data only when GlobalInfo.sessionId is non-empty.
 * getUserInfoSuccess fills the header and role label, while getUserInfoFailure clears the session
 * and returns to the logged-out layout. GlobalInfo.sessionId and GlobalInfo.role are shared static
 * state that this code reads and also writes on logout, on failure and on each successful load.
 * EventBus string messages trigger a fresh load after profile edits made elsewhere.
 */
package com.business.a278school.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.ImageLoaderUtil;
import com.business.a278school.GlobalConfig;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.ProfilePresenter;
import com.business.a278school.ui.base.BaseFragment;
import com.business.a278school.ui.view.IProfileView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.Goto;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料界面UI
 */

public class ProfileFragment extends BaseFragment<ProfilePresenter> implements IProfileView, View.OnClickListener {
    /**
     * Looked up in initView before setUserView is first called, because setUserView toggles its
     * visibility; it is shown only while user data is displayed.
     */
    private AppCompatButton mLogoutBtn;
    @Override
    public void initLayoutResId() {
        layoutId = R.layout.fragment_profile;
    }

    @Override
    protected void initView() {
        //各项操作
        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
        TextView tvStoreOrder = (TextView) view.findViewById(R.id.tv_store_order);
        TextView tvCourseOrder = (TextView) view.findViewById(R.id.tv_course_order);
        TextView tvLearnOrder = (TextView) view.findViewById(R.id.tv_learn_order);
        TextView tvPlaybackRecord = (TextView) view.findViewById(R.id.tv_playback_record);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        RelativeLayout relativeBalance = (RelativeLayout) view.findViewById(R.id.relative_balance);
        TextView tvGroupBuy = (TextView) view.findViewById(R.id.tv_group_buy);
        TextView tvVip = (TextView) view.findViewById(R.id.tv_vip);
        TextView tvSettings = (TextView) view.findViewById(R.id.tv_settings);
        // This fragment is the single click listener for every menu item, and onClick tells them
        // apart by view id.
        item.setOnClickListener(this);
        tvStoreOrder.setOnClickListener(this);
        tvCourseOrder.setOnClickListener(this);
        tvLearnOrder.setOnClickListener(this);
        tvPlaybackRecord.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        relativeBalance.setOnClickListener(this);
        tvGroupBuy.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        //退出登陆
        mLogoutBtn = (AppCompatButton) view.findViewById(R.id.logout);
        mLogoutBtn.setOnClickListener(this);

        // Shows the logged-out layout first, so nothing stale appears while the request runs; with
        // no session, this layout stays.
        setUserView(null);
        // TextUtils.isEmpty treats both null and "" as logged out, so no request is made in either
        // case.
        if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
            presenter.getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The session check runs before the switch, so while logged out any registered view,
        // logout included, leads to login.
        if (TextUtils.isEmpty(GlobalInfo.sessionId)) {
            Goto.toLoginActivity(getContext());
        } else {
            switch (v.getId()) {
                case R.id.item:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toUserInfoEditActivity(getContext());
                    }
                    break;
                case R.id.tv_store_order:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toStoreOrderListActivity(getContext());
                    }
                    break;
                case R.id.tv_course_order:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toCourseOrderListActivity(getContext());
                    }
                    break;
                case R.id.tv_learn_order:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toAudioVideoOrderActivity(getContext());
                    }
                    break;
                case R.id.tv_playback_record:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toPlaybackRecordActivity(getContext());
                    }
                    break;
                case R.id.relative_balance:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        // Company accounts go to the recharge screen; every other account goes to
                        // the company application screen instead.
                        if(AccountManager.isCompany())
                            Goto.toCompanyRechargeActivity(getContext());
                        else
                            Goto.toCompanyApplicationActivity(getContext());
                    }
                    break;
                case R.id.tv_group_buy:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toGroupBuyingActivity(getContext());
                    }
                    break;
                case R.id.tv_vip:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        // GlobalInfo.role is written by setUserView on each successful load, so
                        // this reflects the last profile fetched. When the role is 3, a toast is
                        // shown and enrollment is not opened.
                        if (GlobalInfo.role == 3) {
                            Toast.makeText(getContext(), "您已经是会员", Toast.LENGTH_SHORT).show();
                        } else {
                            Goto.toEnrollActivity(getContext());
                        }
                    }
                    break;
                case R.id.tv_settings:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        Goto.toSettingsActivity(getContext());
                    }
                    break;
                case R.id.logout:
                    if (!TextUtils.isEmpty(GlobalInfo.sessionId)) {
                        logout();
                    }
                    break;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Any posted String reaches here, and only the two
     * listed values cause a reload, so unrelated String events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(String message) {
        if (message.equals("updateUserInfo") || message.equals("updateTeacherInfo")) {
            Log.e("TAG", "request net server");
            presenter.getUserInfo();
        }
    }

    @Override
    protected boolean isUseEventBus() {
        // Opts this fragment into EventBus delivery, which updateUserInfo relies on to receive
        // messages.
        return true;
    }

    private void logout(){
        final NormalDialog dialog = new NormalDialog(getContext());
        // The chained setters style the dialog before show(); the two buttons are wired afterwards
        // by setOnBtnClickL, in the order of its arguments.
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content("确定要退出登录吗?")
                .contentGravity(Gravity.CENTER)
                .contentTextSize(15.5f)
                .contentTextColor(Color.parseColor("#575757"))
                .dividerColor(Color.parseColor("#cccccc"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#575757"), Color.parseColor("#D53c3e"))
                .btnPressColor(Color.parseColor("#F6F7F9"))
                .widthScale(0.85f)
                .show();
        // Outside taps cannot close the dialog, so the user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The first button only closes the dialog and keeps the session.
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Logout runs in this order: clear the in-memory session, drop the stored
                        // user data, reset the page to the logged-out layout, then close the
                        // dialog. After this, every onClick routes to login.
                        GlobalInfo.sessionId = "";
                        GlobalConfig.getInstance().cleanUserResp();
                        setUserView(null);
                        dialog.superDismiss();
                    }
                }
        );
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        setUserView(userBean);
    }

    private void setUserView(UserBean userBean) {
        TextView tvUsername = (TextView) view.findViewById(R.id.tv_username);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        ImageView imageHeader = (ImageView) view.findViewById(R.id.headImage);
        //身份
        TextView tvRole = (TextView) view.findViewById(R.id.tv_role);
        // A null user means logged out. The logout button and the info, address and role rows are
        // hidden, and a placeholder name and the default portrait are shown.
        if (userBean == null) {
            mLogoutBtn.setVisibility(View.GONE);
            tvUsername.setText("请登录");
            ImageLoaderUtil.displayImageCircle(this.getContext(), imageHeader, R.drawable.ic_portrait);
            tvInfo.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {
            mLogoutBtn.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvRole.setVisibility(View.VISIBLE);
            // An empty or null username falls back to a generic placeholder label.
            tvUsername.setText(TextUtils.isEmpty(userBean.username) ? "用户名" : userBean.username);
            // A sex value of 1 picks one icon; any other value, including 0 or an unknown code,
            // picks the other.
            Drawable drawable = getResources().getDrawable(userBean.sex == 1 ? R.drawable.ic_boy : R.drawable.ic_girl);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
            // size is set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvInfo.setCompoundDrawables(null, null, drawable, null);
            tvAddress.setText(userBean.address);
            ImageLoaderUtil.displayImageCircle(getContext(), imageHeader, userBean.headerUrl);
            //企业余额
            TextView tvCompanyBalance = (TextView) view.findViewById(R.id.tv_company_balance);
            // money is converted with Java's default string form, with no formatting or currency
            // sign added.
            tvCompanyBalance.setText("" + userBean.money);
            // This setting is provisional. For ROLE_NORMAL the switch below replaces INVISIBLE
            // with GONE, so the label takes no space. A role not listed in the switch keeps the
            // label visible with whatever text it already had.
            tvRole.setVisibility(userBean.role == Constants.ROLE_NORMAL? View.INVISIBLE : View.VISIBLE);

            // Stored globally so that onClick's membership check can see the role without another
            // request.
            GlobalInfo.role = userBean.role;

            switch (userBean.role) {
                case Constants.ROLE_NORMAL: //不显示身份
                    tvRole.setVisibility(View.GONE);
                    break;
                case Constants.ROLE_TEACHER:
                    tvRole.setText("讲师");
                    break;
                case Constants.ROLE_COMPANY:
                    tvRole.setText("企业用户");
                    break;
                case Constants.ROLE_VIP:
                    tvRole.setText("会员");
                    break;
                case Constants.ROLE_SYSTEM_MANAGER:
                    tvRole.setText("系统管理员");
                    break;
            }
        }
    }

    @Override
    public void getUserInfoFailure(CAException e) {
        // A failed load is treated as an invalid session. The session is cleared so later taps go
        // to login, and the page returns to the logged-out layout before the error toast appears.
        GlobalInfo.sessionId = "";
        setUserView(null);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
