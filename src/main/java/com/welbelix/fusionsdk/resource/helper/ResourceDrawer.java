package com.welbelix.fusionsdk.resource.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a drawable in a view: an ImageView's image, any other view's background.
 */
public class ResourceDrawer {

    public static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
