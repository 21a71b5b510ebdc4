/*
 * One city of the province, city and district tree, with its districts in district_list.
 */
package com.business.a278school.bean;

import java.util.ArrayList;

public class LocalCityBean {

    public String city_name;
    public ArrayList<LocalDistrictBean> district_list;

    /**
     * The text the picker shows.
     */
    @Override
    public String toString() {
        return city_name;
    }
}
