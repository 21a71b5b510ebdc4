/*
 * Wraps audio and video items under resultList. AVInfo is Serializable, so a single item can be
 * put whole into an Intent or Bundle.
 */
package com.business.a278school.bean;

import java.io.Serializable;
import java.util.List;

public class AudioVideoBean {

    public List<AVInfo> resultList;

    public static class AVInfo implements Serializable {
        public int id;
        /**
         * 0 video, 1 audio.
         */
        public int type;
        public String title;
        /**
         * Comma-separated picture URLs.
         */
        public String picUrl;
        public String price;
        public String remark;
        public String userName;
        public String videoUrl;
        /**
         * 0 not bought.
         */
        public int isBuy;
    }
}
