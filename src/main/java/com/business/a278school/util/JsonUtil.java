package com.business.a278school.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    /**
     * The request arguments as a JSON object. Text from views (any CharSequence) is sent as a
     * plain string.
     */
    public static String mapToJson(Map<String, ?> map) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof CharSequence ? value.toString() : value);
        }
        return new Gson().toJson(values);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
