package com.baidu.platformsdk.resource;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code does not depend on the app's R class.
 */
public class ResourceIdHelper {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getBoolId(Context context, String name) {
        return getIdentifier(context, name, "bool");
    }
}
