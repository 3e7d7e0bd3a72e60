/*
 * Runs an authorization round trip: AuthLogin stores the caller's callback in a static field and
 * starts this activity. The activity takes that callback once and forwards the params to a fixed
 * external activity for a result. It then reports the mapped result code, message and auth code,
 * and finishes itself. Because the callback travels through a static field, AuthLogin must run
 * before the activity is created, and only the latest callback is kept.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class AuthActivity extends Activity {
  public static final String INTENT_KEY_PARAMS = "intent_key_params";

  private AuthCallback callback;

  private static IAuthCallback sCallback;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // With no pending callback there is nowhere to report to, so the activity closes without
    // telling anyone.
    if(sCallback == null) {
      finish();
    }
    else {
      callback = AuthCallback.wrap(this, sCallback);
      // Cleared so only this instance uses the callback; a re-created instance finds null and just
      // finishes.
      sCallback = null;

      String params = getIntent() != null ? getIntent().getStringExtra(INTENT_KEY_PARAMS) : null;
      if(TextUtils.isEmpty(params)) {
        callback.onCallback(0, "params can not be null.", null);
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
      callback.onCallback(2, "unknow error.", null);
    }
    else {
      int retCode = data.getIntExtra("resultCode", 1);
      // Only 0, 2 and 3 pass through unchanged; a missing extra defaults to 1, and any other
      // value, for example 5, also becomes 1.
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
      callback.onCallback(retCode, retMsg, authCode);
    }
  }

  private void startAuth(String params) {
    try {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(
              "com.baidu.platformsdk.wxpay",
              "com.baidu.platformsdk.wxpay.ProxyAuthActivity"));

      intent.putExtra("params", params);
      startActivityForResult(intent, 0);
    } catch (Exception e) {
      callback.onCallback(2, e.getMessage(), "");
    }
  }

  public static void AuthLogin(Activity activity, String params, IAuthCallback callback) {
    Intent intent = new Intent(activity, AuthActivity.class);
    intent.putExtra(INTENT_KEY_PARAMS, params);

    AuthActivity.sCallback = callback;

    activity.startActivity(intent);
  }

  private static class AuthCallback {
    private Activity activity;
    private IAuthCallback cpCallback;

    public void onCallback(int errorCode, String errorDesc, String authCode) {
      // The fourth argument is always null in this flow; the caller hears the outcome first, then
      // the activity finishes unless it already is.
      cpCallback.onCallback(errorCode, errorDesc, authCode, null);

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
