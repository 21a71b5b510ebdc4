/*
 * Lists the operation codes sent as the call form field of API requests, where the server chooses
 * the action from the number alone. Codes are roughly grouped by leading digit, for example 2xxx
 * news, 3xxx goods, 7xxx circle posts and 9xxx courses, but several codes sit outside any group.
 * As interface fields, all are implicitly public static final.
 */
package com.business.a278school.httpservice;

public interface Call {

    //注册
    int REGISTER = 101;
    // 登录
    int LOGIN = 102;
    //完善信息
    int ADD_USER_INFO = 103;
    //获取用户信息
    int GET_USER_INFO = 98;

    int BIND_WX = 106;

    int LOGIN_WX = 107;

    int CODE = 111;

    //获取新闻名称列表
    int NEWS_TYPE_NAME = 2102;
    //获取新闻列表
    int NEWS = 2002;

    /**
     * The news pair uses x102 for the name list and x002 for the items. The goods pair reverses
     * this: the name list is 3002 and the items are 3102.
     */
    int GOODS_TYPE_NAME = 3002;

    int GOODS = 3102;

    // 音视频搜索
    int SEARCH_VIDEO_AUDIO = 302;

    //获取首页轮播图
    int LOOP_PAGE = 303;
    //获取视频和音频
    int VIDEO_AUDIO = 4003;

    int VIDEO_AUDIO_DETAIL = 4005;

    //视频和音频下单
    int ADD_AUDIO_VIDEO_ORDER = 403;

    int MEDIA_ORDER = 5002;

    int MEDIA_ORDER_PAY = 5003;

    int MEDIA_ORDER_CANCEL = 5005;

    //订单创建
    int STORE_ORDER = 105;

    int STORE_CANCEL_ORDER = 6004;


    //获取vip默认信息
    int GET_VIP_INFO = 701;

    /**
     * COMPANY_RECHARGE and ADD_COMPANY_RECHARGE are both 404, so the server sees the same
     * operation whichever name is used.
     */
    int COMPANY_RECHARGE = 404;

    //人民币充值创建订单
    int ADD_COMPANY_RECHARGE = 404;

    //发帖
    int RELEASE_CIRCLE = 7001;
    //一级评论
    int CIRCLE_COMMENT_REPLY_USER = 7006;
    //二级评论

    int CIRCLE_COMMENT_REPLY = 7002;

    int CIRCLE_COMMENT = 7005;

    //更新帖子
    int CIRCLE = 7003;

    int TEACHERS = 204;

    int ADD_TEACHER = 201;
    //获取所有课程列表
    int ALL_COURSERS = 9002;
    //最近课程
    int RECENT_COURSERS = 9035;
    //课程详情
    int COURSERS_DETAIL = 9004;
    /*签到*/
    int COURSERS_ORDER_SIGN_IN = 9021;
    /**
     * Sign-out is 9022, directly after sign-in at 9021.
     */
    int COURSERS_ORDER_SIGN_OUT = 9022;
    //订单创建
    int COURSERS_ORDER = 9032;
    //订单支付
    int COURSERS_ORDER_PAY = 9012;
    //众筹
    int COURSERS_ORDER_CROWD_FUNDING = 9013;
    //订单取消
    int COURSERS_ORDER_CANCEL = 9014;
    //重置手机号

    int RESET_MOBILE = 801;
    //意见反馈
    int ADD_FEEDBACK = 601;

    //新闻分享地址
    int NEWS_SHARE_URL = 2201;

    int COURSE_SHARE_URL = 9017;

    int ADD_GOODS_ORDER = 402;
    int ADD_VIP_INFO = 401;

    int ADD_COMPANY_INFO = 405;

    /**
     * ADD_COURSE_ORDER is 9011, separate from COURSERS_ORDER at 9032, so the two names send
     * different operations.
     */
    int ADD_COURSE_ORDER = 9011;
}
