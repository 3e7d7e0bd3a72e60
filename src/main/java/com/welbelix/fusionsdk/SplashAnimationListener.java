/*
 * Drives the launch screen animation. On every second repeat it swaps the splash view's image to
 * the next drawable in the list, and when the animation ends it hands control back to the launch
 * activity.
 */
package com.welbelix.fusionsdk;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.welbelix.fusionsdk.resource.helper.ResourceDrawer;

import java.util.List;

/**
 * 启动界面的动画回调
 *
 */
final class SplashAnimationListener implements Animation.AnimationListener {

    final FusionSDKLaunchActivity activity;
    //动画重复的次数
    int repeatCount;
    //每两次重复切换显示的Drawable
    private final List<Drawable> drawables;

    SplashAnimationListener(FusionSDKLaunchActivity activity, List<Drawable> drawables) {
        this.activity = activity;
        this.drawables = drawables;
        this.repeatCount = 0;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        repeatCount++;
        // The count is incremented before this check, so repeat 2 shows index 1 and repeat 4 shows
        // index 2. Index 0 is never shown by this listener.
        if (repeatCount % 2 == 0) {
            // The list needs at least repeatCount/2+1 entries, or get throws
            // IndexOutOfBoundsException.
            Drawable drawable = drawables.get(repeatCount / 2);
            // A null entry keeps the image already shown.
            if (drawable != null) {
                ResourceDrawer.setDrawable(activity.splashView, drawable);
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.onSplashFinished();
    }
}
