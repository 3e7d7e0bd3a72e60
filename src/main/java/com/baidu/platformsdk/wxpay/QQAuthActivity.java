/*
 * Runs an authorization round trip that also returns a token: QQAuthLogin stores the caller's
 * callback in a static field and starts this activity. The activity takes the callback once and
 * forwards the params to a fixed external activity for a result. It then reports the mapped result
 * code, message, auth code and token before finishing itself. QQAuthLogin must therefore run
 * before the activity is created, and a second call before then replaces the pending callback.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class QQAuthActivity extends Activity {
  public static final String INTENT_KEY_PARAMS = "intent_key_params";

  private AuthCallback callback;

  private static IAuthCallback sCallback;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // With no pending callback the activity simply closes and nobody is notified.
    if(sCallback == null) {
      finish();
    }
    else {
      callback = AuthCallback.wrap(this, sCallback);
      // Cleared so the callback belongs to this instance only; a re-created instance finds null
      // and finishes.
      sCallback = null;

      String params = getIntent() != null ? getIntent().getStringExtra(INTENT_KEY_PARAMS) : null;
      if(TextUtils.isEmpty(params)) {
        callback.onCallback(0, "params can not be null.", null, null);
      }
      else {
        startAuth(params);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(data == null) {
      callback.onCallback(2, "unknow error.", null, null);
    }
    else {
      int retCode = data.getIntExtra("resultCode", 1);
      // Maps the external result: 0, 2 and 3 are kept, a missing extra defaults to 1, and any
      // other value, for example 7, becomes 1.
      switch (retCode){
        case 0:
          retCode = 0;
          break;

        case 2:
          retCode = 2;
          break;

        case 3:
          retCode = 3;
          break;

        default:
          retCode = 1;
          break;
      }

      String retMsg = data.getStringExtra("resultDes");
      String authCode = data.getStringExtra("authCode");
      String token = data.getStringExtra("token");
      // Any of the three strings may be null when the external activity did not set that extra.
      callback.onCallback(retCode, retMsg, authCode, token);
    }
  }

  private void startAuth(String params) {
    try {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(
              "com.baidu.platformsdk.wxpay",
              "com.baidu.platformsdk.wxpay.ProxyQQAuthActivity"));

      intent.putExtra("params", params);
      startActivityForResult(intent, 0);
    } catch (Exception e) {
      // A launch failure, such as the target package not being installed, reports code 2 with
      // empty strings for the message, auth code and token.
      if(callback != null) {
        callback.onCallback(2, "", "", "");

      }
    }
  }

  public static void QQAuthLogin(Activity activity, String params, IAuthCallback callback) {
    Intent intent = new Intent(activity, QQAuthActivity.class);
    intent.putExtra(INTENT_KEY_PARAMS, params);

    QQAuthActivity.sCallback = callback;

    activity.startActivity(intent);
  }

  private static class AuthCallback {
    private Activity activity;
    private IAuthCallback cpCallback;

    public void onCallback(int errorCode, String errorDesc, String authCode, String token) {
      // Reports first and then finishes; the isFinishing check skips a second finish when the
      // activity is already closing.
      cpCallback.onCallback(errorCode, errorDesc, authCode, token);

      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    }

    public static AuthCallback wrap(Activity activity, IAuthCallback callback) {
      AuthCallback acb = new AuthCallback();
      acb.activity = activity;
      acb.cpCallback = callback;

      return acb;
    }
  }
}
