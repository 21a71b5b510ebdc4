package com.business.a278school.bean;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it at login and for the profile.
 */
public class UserBean implements Serializable {

    public int id;
    public String sessionId;
    public String mobile;
    public String password;
    public String headerUrl;
    public String username;
    /**
     * 0 女, 1 男.
     */
    public int sex;
    /**
     * Epoch milliseconds.
     */
    public long birthday;
    public String address;
    public String presentation;
    /**
     * "region,detail", split at the comma.
     */
    public String receiptAddress;
    /**
     * Contact phone, saved apart from the login mobile.
     */
    public String receiptMobile;
    /**
     * 0 normal, 1 lecturer, 2 company, 3 vip.
     */
    public int role;
    /**
     * Company balance.
     */
    public String money;
}
