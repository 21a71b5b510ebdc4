/*
 * Sends a payment request to the WeChat app through its open SDK, copying signed order fields
 * supplied by the caller into a PayReq. The SDK handle is created once per instance with no app
 * id. Each pay call registers the app id carried by its own request just before sending it.
 */
package com.business.a278school.util;

import android.app.Activity;

import com.business.a278school.bean.PayResultBean;
import com.business.a278school.bean.WXPrepayResponseBean;
import com.business.a278school.model.info.WXPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPayUtil {

    private OnPaySuccess onPaySuccess;

    private String price;
    private String orderName;
    private String orderNum;
    public Map<String, String> map;
    public WXPrepayResponseBean responseBean;
    private String orderInfo;

    PayReq req;
    IWXAPI msgApi;

    private Activity mActivity;

    public WXPayUtil(Activity context) {
        this.mActivity = context;
        msgApi = WXAPIFactory.createWXAPI(mActivity, null);
    }

    public void weChetPay(WXPayInfo bean) {
        req = new PayReq();
        req.appId = bean.appId;
        req.partnerId = bean.partnerId;
        req.prepayId = bean.prepayId;
        req.packageValue = bean.getWxPackage();
        req.nonceStr = bean.nonceStr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    /**
     * Same flow for a bean whose fields use all-lowercase names. The values are passed on
     * unchanged, so the signature must already match them.
     */
    public void weChetPay(PayResultBean bean) {
        req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    public interface OnPaySuccess {
        void onPaySuccess();
    }
}
