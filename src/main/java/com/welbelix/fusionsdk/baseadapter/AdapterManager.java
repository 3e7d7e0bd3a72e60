package com.welbelix.fusionsdk.baseadapter;

import android.content.Context;

import com.welbelix.fusionsdk.resource.helper.ResourceStrings;
import com.welbelix.fusionsdk.util.MkLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the fusion settings (assets/fusion_config.properties) and creates the adapter they name:
 * com.welbelix.fusionsdk.adapter.SDK&lt;sdk_name&gt;Adapter.
 */
public class AdapterManager {

    private static final String SETTINGS_FILE = "fusion_config.properties";
    private static final String ADAPTER_CLASS = "com.welbelix.fusionsdk.adapter.SDK%sAdapter";

    private static final Properties settings = new Properties();
    private static IAdapter adapter;

    /**
     * Once per process; later calls keep the adapter made first.
     */
    public static synchronized void init(Context context) {
        if (adapter != null) {
            return;
        }
        ResourceStrings.init(context);
        try {
            InputStream in = context.getAssets().open(SETTINGS_FILE);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
            adapter = (IAdapter) Class.forName(String.format(ADAPTER_CLASS, settings.getProperty("sdk_name")))
                    .newInstance();
        } catch (Exception e) {
            MkLog.e("no adapter for the settings", e);
        }
    }

    /**
     * @return the adapter, or null before init or when the settings name none that exists
     */
    public static IAdapter getAdapter() {
        return adapter;
    }

    /**
     * @return the setting's value, "" when it is not set
     */
    public static String getSetting(String key) {
        return settings.getProperty(key, "");
    }
}
