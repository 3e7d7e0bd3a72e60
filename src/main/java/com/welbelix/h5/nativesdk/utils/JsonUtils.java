package com.welbelix.h5.nativesdk.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON text of plain values.
 */
public class JsonUtils {

    public static String toJsonString(Map map) {
        return new JSONObject(map).toString();
    }
}
