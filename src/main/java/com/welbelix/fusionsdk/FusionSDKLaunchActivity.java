package com.welbelix.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welbelix.fusionsdk.baseadapter.AdapterManager;
import com.welbelix.fusionsdk.baseadapter.IAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher: shows the splash images while the channel adapter initialises, then opens the
 * game activity that the settings name (game_activity).
 */
public class FusionSDKLaunchActivity extends Activity {

    /** One fade of a splash image, in or out. */
    private static final long SPLASH_FADE_MILLIS = 500;

    ImageView splashView;
    /** fs_splash_1, fs_splash_2, ... as many as the drawables have. */
    private final List<Drawable> splashDrawables = new ArrayList<Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdapterManager.init(this);
        for (int i = 1; ; i++) {
            int id = getResources().getIdentifier("fs_splash_" + i, "drawable", getPackageName());
            if (id == 0) {
                break;
            }
            splashDrawables.add(getResources().getDrawable(id));
        }
        splashView = new ImageView(this);
        splashView.setId(getResources().getIdentifier("fs_splash_view", "id", getPackageName()));
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.setImageDrawable(splashDrawables.get(0));
        setContentView(splashView);
        IAdapter adapter = AdapterManager.getAdapter();
        if (adapter == null) {
            startSplash();
        } else {
            adapter.init(this, new LaunchInitCallback(this));
        }
    }

    /**
     * Runs once the adapter's init ended, well or not, or at once with no adapter. Each image
     * fades in and out; SplashAnimationListener swaps the image before each fade-in.
     */
    void startSplash() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(SPLASH_FADE_MILLIS);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(splashDrawables.size() * 2 - 1);
        animation.setAnimationListener(new SplashAnimationListener(this, splashDrawables));
        splashView.startAnimation(animation);
    }

    void onSplashFinished() {
        startActivity(new Intent().setClassName(this, AdapterManager.getSetting("game_activity")));
        finish();
    }
}
