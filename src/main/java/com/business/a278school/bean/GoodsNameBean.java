/*
 * Pairs a numeric id with a typeName string.
 */
package com.business.a278school.bean;

public class GoodsNameBean {

    public int id;
    public String typeName;
}
