/*
 * Runs a repeating one-second tick on the main looper until stopped. start resets the count and
 * calls onStart, each tick raises the count and calls onProcess, and stop ends the chain and calls
 * onStop. The running flag and the count are shared by those three paths.
 */
package com.baidu.platformsdk.account.util;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.controller.ViewController;

/**
 * Ticks once a second on the main thread, from 1 up, until stopped. Each call gets the
 * ViewController it was made with.
 */
public abstract class CountdownTimer {

    private static final long TICK_MILLIS = 1000;

    private final ViewController viewController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private int tick;

    /**
     * The first run comes one second after start, with tick 1. Later runs come about a second
     * apart, giving 2, 3 and so on.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick++;
            onProcess(viewController, tick);
            // onProcess may have stopped the timer
            if (running) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public CountdownTimer(ViewController viewController) {
        this.viewController = viewController;
    }

    public void start() {
        running = true;
        // Resetting here makes a restarted timer count from 1 again.
        tick = 0;
        onStart(viewController);
        handler.postDelayed(ticker, TICK_MILLIS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
        onStop(viewController);
    }

    public boolean isRunning() {
        return running;
    }

    protected abstract void onStart(Object object);

    protected abstract void onProcess(Object object, int tick);

    protected abstract void onStop(Object object);
}
