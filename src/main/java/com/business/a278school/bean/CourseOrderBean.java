/*
 * Wraps course orders under resultList. Each CurseOrderInfo links to its course by classesId,
 * keeps its price as text and is Serializable, so it can travel in an Intent.
 */
package com.business.a278school.bean;

import java.io.Serializable;
import java.util.List;

public class CourseOrderBean {

    public List<CurseOrderInfo> resultList;

    public static class CurseOrderInfo implements Serializable {
        public int id;
        public int classesId;
        /**
         * 0 待支付, 1 待上课, 2 已上课, 3 已过期, -1 已退款.
         */
        public int status;
        public String orderNo;
        public String classesTitle;
        public String classesPicUrl;
        public String orderPrice;
        // Where the course is held
        public double lat;
        public double lng;
    }
}
