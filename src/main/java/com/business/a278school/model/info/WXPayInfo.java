/*
 * Serializable holder of WeChat Pay request parameters. The JSON key "package" is a Java keyword,
 * so fastjson maps it to wxPackage through @JSONField together with its getter and setter.
 */
package com.business.a278school.model.info;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WXPayInfo implements Serializable{
    @JSONField(name = "package")
    private String wxPackage;

    public String appId;//	微信分配的公众账号ID
    public String partnerId;//	商户号	partnerid

    public String prepayId;//	预支付交易会话ID
    public String nonceStr;//	随机字符串	noncestr
    public String timestamp;//	时间戳	timestamp
    public String sign;//	签名	sign

    public String getWxPackage() {
        return wxPackage;
    }

    public void setWxPackage(String wxPackage) {
        this.wxPackage = wxPackage;
    }
}
