package com.welbelix.fusionsdk.resource.helper;

import android.content.Context;

/**
 * Reads the fusion layer's strings by name; init gives it the application's context.
 */
public class ResourceStrings {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
