/*
 * Wraps comments under resultList. Each CommentsInfo names its post through circleId and carries
 * the commenter's name and text.
 */
package com.business.a278school.bean;

import java.util.List;

public class CircleCommentsBean {

    public List<CommentsInfo> resultList;

    public static class CommentsInfo {
        public int id;
        public int circleId;
        public String userHead;
        public String userName;
        public String text;
        /**
         * The poster's reply, empty if none.
         */
        public String reply;
    }
}
