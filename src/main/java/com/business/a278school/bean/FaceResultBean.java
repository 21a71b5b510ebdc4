package com.business.a278school.bean;

public class FaceResultBean {

    /**
     * 1000 when the check ran.
     */
    public int code;
    public double verification_score;
}
