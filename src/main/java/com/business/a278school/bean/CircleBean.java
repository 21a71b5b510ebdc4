/*
 * Wraps circle posts under resultList. CircleInfo implements MultiItemEntity, so a multi-type
 * adapter from that library can ask each post for its view type.
 */
package com.business.a278school.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CircleBean {

    public List<CircleInfo> resultList;

    public static class CircleInfo implements MultiItemEntity, Serializable {
        public int id;
        public int userId;
        public String userHead;
        public String userName;
        public String text;
        public List<String> picUrlList;
        public long createTime;

        /**
         * Every post is shown with the one row layout, type 0.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
