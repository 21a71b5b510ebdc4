package com.business.a278school;

/**
 * State of the signed-in session, kept in memory while the app runs.
 */
public class GlobalInfo {

    public static String sessionId;
    public static String mobile;
    public static String password;
    public static int role;
    public static int userId;
    public static String headerUrl;

    // Identity read from the ID card scan and the face check
    public static String realName;
    public static String sex;
    public static String idNumber;
    public static String idFrontImagePath;
    public static String idBackImagePath;
    public static String realFaceUrl;
}
