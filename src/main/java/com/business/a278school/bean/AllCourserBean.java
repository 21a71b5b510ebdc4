/*
 * Wraps courses under resultList. Each CourserInfo holds one course's text fields, a count
 * lastCount and three epoch-millisecond times.
 */
package com.business.a278school.bean;

import java.util.List;

public class AllCourserBean {

    public List<CourserInfo> resultList;

    public static class CourserInfo {
        public int id;
        public String title;
        public String remark;
        /**
         * Comma-separated picture URLs.
         */
        public String picUrl;
        public String teacherName;
        public String address;
        /**
         * Shown as text.
         */
        public String type;
        /**
         * Price is a String, so no arithmetic or rounding is done on it here.
         */
        public String price;
        public int lastCount;
        // Epoch milliseconds
        public long beginTime;
        public long signTime;
        public long rollbackTime;
    }
}
