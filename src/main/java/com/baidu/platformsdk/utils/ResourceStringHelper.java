package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceIdHelper;

/**
 * Reads a string resource by its name.
 */
public class ResourceStringHelper {

    public static String getString(Context context, String name) {
        return context.getString(ResourceIdHelper.getStringId(context, name));
    }
}
