/*
 * Holds app-wide constant values: preference and configuration keys, media and channel type codes,
 * user role codes, order state filters, paging defaults and scan or detection settings. Several
 * groups reuse the same small integers with different meanings, so a value only makes sense within
 * the group it was taken from.
 */
package com.business.a278school.constants;

public class Constants {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String GLOBAL_PREFERENCE_FILE = "global_preference";
    public static final String NOTICE = "notice";
    public static final String TYPE_MI = "Xiaomi";
    public static final String TYPE_Mz = "Meizu";
    /**
     * TYPE_VIDEO and TYPE_AUDIO number audio as 1, while CHANNEL_AUDIO below numbers it as 0, so
     * the two sets cannot be swapped for each other.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;

    public static final int SMALL_VIDEO = 0;
    /**
     * NATIVE_VIDEO is 3, leaving 1 and 2 unused in this pair.
     */
    public static final int NATIVE_VIDEO = 3;

    public static final int TAKE_PHOTO = 1;
    public static final int MOBILE_ALBUM = 2;

    public static final long TIME_DELAYED = 1000;

    public static final int REQUEST_CODE_RESULT = 0x01;
    public static final int PUBLISH_SELECT_NUM = 9;

    public static final int CHANNEL_AUDIO = 0;
    public static final int CHANNEL_VIDEO = 1;
    public static final int CHANNEL_VIP = 2;

    public static final int CHANNEL_TEACHER = 3;

    public static final int CHANNEL_CIRCLE = 4;

    /**
     * Role codes skip 4, so ROLE_SYSTEM_MANAGER is 5 rather than the next value after ROLE_VIP.
     */
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_COMPANY = 2;

    public static final int ROLE_VIP = 3;
    public static final int ROLE_SYSTEM_MANAGER = 5;

    public static final int SHOW_COUNT = 100;

    /**
     * The starting page is 1, not 0.
     */
    public static final int CURRENT_PAGE = 1;

    /**
     * ORDER_ALL takes 0, ahead of the four specific states numbered 1 to 4.
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_TOBE_PAY = 1;//待支付
    public static final int ORDER_PENDING = 2;//待确定
    public static final int ORDER_TOBE_RECEIVED = 3;//待接收
    public static final int ORDER_FINISHED = 4;//已完成

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET";

    public static final int SCAN_TYPE_SINGLE_FRONT = 0;
    public static final int SCAN_TYPE_SINGLE_BACK = 1;
    public static final int SCAN_TYPE_DOUBLE_AUTO = 2;
    public static final int SCAN_TYPE_QUICK = 3;
    public static final String COMPLEXITY = "comlexity";
    public static final String DETECTLIST = "detectList";
    /**
     * The default value for the DETECTLIST key is four action names separated by single spaces.
     */
    public static final String DEFAULTDETECTLIST = "BLINK MOUTH NOD YAW";
    /**
     * REQUEST_CODE_SCAN equals Code.HEADER_REQUEST_CODE (both 2), so a screen that starts both
     * requests cannot tell the results apart by request code alone.
     */
    public static final int REQUEST_CODE_SCAN = 2;

}
