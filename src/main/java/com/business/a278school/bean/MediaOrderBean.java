/*
 * Wraps media orders under resultList. Each entry links to its item by videoId and keeps the
 * title, picture and price as text.
 */
package com.business.a278school.bean;

import java.util.List;

public class MediaOrderBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public int id;
        public int videoId;
        /**
         * 1 待支付, 2 已支付.
         */
        public int status;
        public String picUrl;
        public String videoTitle;
        public String videoPrice;
    }
}
