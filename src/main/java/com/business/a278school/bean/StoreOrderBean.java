/*
 * Wraps store orders under resultList. Each entry links to its goods by goodsId and carries both
 * goodsPrice and price as text, with no conversion between them.
 */
package com.business.a278school.bean;

import java.util.List;

public class StoreOrderBean {

    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public int id;
        public int goodsId;
        /**
         * 0 待支付, 1 待发货, 2 待收货, 3 已完成.
         */
        public int status;
        public String orderNo;
        public String goodsPic;
        public String goodsTitle;
        public String goodsPrice;
        public String price;
    }
}
