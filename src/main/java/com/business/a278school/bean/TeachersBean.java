package com.business.a278school.bean;

import java.io.Serializable;

public class TeachersBean implements Serializable, Comparable<TeachersBean> {

    public int userId;
    public String headerUrl;
    public String username;
    public String company;
    public String work;
    /**
     * First pinyin letter of the name, or "#"; set by the list screen.
     */
    public String sortLetters;

    /**
     * By sortLetters, with "#" after the letters.
     */
    @Override
    public int compareTo(TeachersBean other) {
        if (sortLetters.equals(other.sortLetters)) {
            return 0;
        } else if ("#".equals(sortLetters)) {
            return 1;
        } else if ("#".equals(other.sortLetters)) {
            return -1;
        }
        return sortLetters.compareTo(other.sortLetters);
    }
}
