/*
 * Groups a section title with the AVInfo items listed under it.
 */
package com.business.a278school.bean;

import java.util.List;

public class IndexBean {

    public String title;
    public List<AudioVideoBean.AVInfo> menuBeans;
}
