package com.business.a278school.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The WeChat Pay request the server prepared for an order.
 */
public class PayResultBean implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName(value = "packageValue", alternate = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
