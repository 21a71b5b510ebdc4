package com.business.a278school.bean;

import java.io.Serializable;

public class CertificationBean implements Serializable {

    /**
     * 1000 when the check ran.
     */
    public int code;
    public double verification_score;

    // Filled in from the ID card scan
    public String realName;
    public String idNumber;
    public String sex;
    public String idFrontPath;
    public String idBackPath;
}
