/*
 * Wraps store goods under resultList. Each GoodsInfo is Serializable, so one item fits whole into
 * an Intent.
 */
package com.business.a278school.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsBean {

    public List<GoodsInfo> resultList;

    public static class GoodsInfo implements Serializable {
        public int id;
        public String title;
        public String goodsIndex;
        public String price;
        public String picUrl;
        public String remark;
    }
}
