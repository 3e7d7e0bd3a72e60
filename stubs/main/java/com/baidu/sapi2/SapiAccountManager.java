/*
 * Stand-in for the outside sign-in library's account manager (its captcha service), which is not
 * shipped here: a new captcha key and a small image of it are made on each call.
 */
package com.baidu.sapi2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private final AccountService accountService = new AccountService();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    /** The captcha part of the library's account service. */
    public static class AccountService {

        private final Random random = new Random();
        private String captchaKey;

        /** Makes a new captcha key. */
        public String getCaptchaKey() {
            captchaKey = String.valueOf(1000 + random.nextInt(9000));
            return captchaKey;
        }

        /**
         * Draws the current key as a small PNG; onStart at once, the result and onFinish later on
         * the main thread, as the library answers from the network.
         */
        public void getCaptcha(final SapiCallback<GetCaptchaResult> callback) {
            callback.onStart();
            Bitmap bitmap = Bitmap.createBitmap(80, 30, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(20);
            canvas.drawText(captchaKey == null ? getCaptchaKey() : captchaKey, 10, 22, paint);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            final GetCaptchaResult result = new GetCaptchaResult();
            result.captchaImage = png.toByteArray();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                    callback.onFinish();
                }
            });
        }
    }
}
