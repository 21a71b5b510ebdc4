package com.business.a278school.bean;

public class LocalDistrictBean {

    public String district_name;

    /**
     * The text the picker shows.
     */
    @Override
    public String toString() {
        return district_name;
    }
}
