package com.business.a278school.bean;

public class LooperBean {

    /**
     * Picture shown in the banner.
     */
    public String url;
}
