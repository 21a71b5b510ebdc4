/*
 * Runs the sign-in screen and hands each user action to LoginPresenter, which answers through the
 * ILoginView callbacks here. A code request stores the returned session id in GlobalInfo. A login
 * sends the trimmed phone number and code plus the device's Android id. WeChat sign-in first asks
 * the Umeng SDK for the WeChat profile and passes its fields to the presenter. If that login
 * fails, BindWxActivity is opened for a result, and a bound user who comes back goes through the
 * same success path as a normal login, which saves the user and opens the main screen.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.AppUtil;
import com.business.a278school.GlobalConfig;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Code;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.presenter.LoginPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ILoginView;
import com.business.a278school.util.AccountManager;
import com.business.a278school.util.Goto;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends UI<LoginPresenter> implements ILoginView{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

    /**
     * 登录
     * @param view
     */
    public void login(View view) {
        // Reads both fields at click time, so whatever they hold now is sent; the View argument is
        // unused.
        presenter.login(getMobileNumber() , getVerificationCode() , getAndroidId());
    }
    /**
     * 获取手机号
     * @return
     */
    @Override
    public String getMobileNumber() {
        EditText editText = (EditText) findViewById(R.id.edit_mobile_number);
        // Trimmed so stray spaces before or after the number are not sent to the presenter.
        return editText.getText().toString().trim();
    }
    /**
     * 获取验证码
     * @return
     */
    @Override
    public String getVerificationCode() {
        EditText editText = (EditText) findViewById(R.id.edit_verification_code);
        return editText.getText().toString().trim();
    }
    /**
     * 获取AndroidId
     * @return
     */
    @Override
    public String getAndroidId() {
        return AppUtil.getAndroidId(getContext());
    }

    /**
     * 登录成功
     * @param bean
     */
    @Override
    public void loginSuccess(UserBean bean) {
        // The user is stored in GlobalConfig first and then read back, so AccountManager saves the
        // instance GlobalConfig holds rather than the argument itself.
        GlobalConfig.getInstance().setUserInfo(bean);
        UserBean userInfo = GlobalConfig.getInstance().getUserInfo();
        //保存userId和用户信息
        AccountManager.addGlobalUserInfo(userInfo);
        //跳转到主页面
        Goto.toMainActivity(getContext());
    }

    @Override
    public void loginFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信登录失败
     * @param e
     */
    @Override
    public void loginWxFailure(CAException e) {
        // A failed WeChat login shows no error; the user is sent to bind the account instead, and
        // the answer arrives in onActivityResult under Code.BIND_WX_CODE.
        Intent intent = new Intent(this , BindWxActivity.class);
        startActivityForResult(intent , Code.BIND_WX_CODE);
    }

    /**
     * 获取验证码成功
     * @param response
     */
    @Override
    public void getVerificationCodeSuccess(CodeResponse response) {
        // Stored in the shared static GlobalInfo rather than on this screen; nothing else here
        // reads it.
        GlobalInfo.sessionId = response.sessionId;
    }

    @Override
    public void getVerificationCodeFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
    /**
     * 跳转注册页面
     * @param view
     */
    public void toRegisterActivity(View view) {
        Goto.toRegisterActivity(getContext());
    }

    /**
     * 获取验证码
     * @param view
     */
    public void getVerificationCode(View view) {
        presenter.getVerificationCode(getMobileNumber());
    }

    /**
     * 关闭界面
     * @param view
     */
    public void destroyPage(View view) {
        this.finish();
    }
    //第三方微信登录
    public void wxlogin(View view) {
        // Asks the Umeng SDK for the WeChat user's profile; the listener below receives the
        // outcome as completion, error or cancel.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Log.e("TAG",platform.toString());
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                        Log.e("TAG", "auth complete");
                        String openid = map.get("openid");
                        String name = map.get("screen_name");
                        String pic = map.get("iconurl");
                        String sex = map.get("gender");
                        // Gender maps to 1 only for the exact string "男"; any other value,
                        // including null from a missing key, leaves it at 0.
                        int sexCode = 0;
                        if("男".equals(sex )){
                            sexCode = 1;
                        }
                        String address = map.get("country");
                        // Fields missing from the map arrive as null and are passed on unchanged.
                        presenter.loginWX(openid ,  name , pic  , sexCode , address);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Log.e("TAG", "auth error", t);
                        Toast.makeText(getContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        // A cancel is only logged; the screen stays as it was with no message.
                        Log.e("TAG", action+"");
                    }
                });


    }
    //处理返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must equal Code.BIND_WX_CODE and data must be present; only then is the
        // UserBean stored under "wxINfo" logged in through loginSuccess.
        if(resultCode == Code.BIND_WX_CODE && data!=null){
            UserBean userBean = (UserBean) data.getSerializableExtra("wxINfo");
            loginSuccess(userBean);
        }
    }
}
