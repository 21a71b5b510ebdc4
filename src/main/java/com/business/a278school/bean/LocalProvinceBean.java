/*
 * Top of the province, city and district tree; each province holds its cities in city_list.
 */
package com.business.a278school.bean;

import java.util.ArrayList;

public class LocalProvinceBean {

    public String province_name;
    public ArrayList<LocalCityBean> city_list;

    /**
     * The text the picker shows.
     */
    @Override
    public String toString() {
        return province_name;
    }
}
