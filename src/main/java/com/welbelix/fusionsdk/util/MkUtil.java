package com.welbelix.fusionsdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Map;

/**
 * Small helpers of the fusion layer.
 */
public class MkUtil {

    public static JSONObject getJsonObject4Map(Map map) {
        return new JSONObject(map);
    }

    /**
     * Shows the text to the player as a toast.
     */
    public static void showTip(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isLandScape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
