/*
 * Turns a comma-separated string of image entries into a list of strings.
 */
package com.business.a278school.util;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    /**
     * split drops trailing empty parts, so "a,b," gives [a, b] and "a,,b" keeps the middle empty
     * entry. An empty input gives one empty entry, and null throws.
     */
    public static List<String> getImages(String images) {
        String[] strings = images.split(",");
        List<String> imagesList = new ArrayList<>();
        for (String string : strings) {
            imagesList.add(string);
        }
        return imagesList;
    }
}
