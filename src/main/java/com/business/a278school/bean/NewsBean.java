/*
 * Wraps news items under resultList. NewsInfo is Serializable, so one item, HTML body included,
 * fits whole into an Intent.
 */
package com.business.a278school.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean {

    public List<NewsInfo> resultList;

    public static class NewsInfo implements Serializable {
        public int id;
        public String title;
        /**
         * HTML.
         */
        public String text;
        public String picUrl;
        public int readCount;
    }
}
