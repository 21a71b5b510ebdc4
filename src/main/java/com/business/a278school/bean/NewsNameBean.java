/*
 * Pairs a numeric id with a newsTypeName string.
 */
package com.business.a278school.bean;

public class NewsNameBean {

    public int id;
    public String newsTypeName;
}
