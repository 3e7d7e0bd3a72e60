/*
 * Runs an authorization round trip through another app. authLogin stores the caller's callback in
 * a static field and starts this activity; onCreate takes over that callback and launches the
 * external authorization screen for a result; onActivityResult then turns its answer into a result
 * code. AuthCallback finishes this activity after it reports, so authLogin must set the callback
 * before the activity is created.
 */
package com.baidu.platformsdk.kkauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

public class KKAuthActivity extends Activity {

	public final static String KEY_CLIENT_ID = "key_client_id";
	public final static String KEY_SCOPE = "key_scope";
	public final static String KEY_RESPONSE_TYPE = "key_response_type";
	public final static String KEY_PKG_NAME = "key_pkg_name";

	private static class AuthCallback {
		private Activity activity;
		private KKAuthCallback cpCallback;

		public void onCallback(int resultCode, String message) {
			cpCallback.onCallback(resultCode, message);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}

		public static AuthCallback wrap(Activity activity, KKAuthCallback callback) {
			AuthCallback authCallback = new AuthCallback();
			authCallback.activity = activity;
			authCallback.cpCallback = callback;
			return authCallback;
		}
	}

	/**
	 * Handed from authLogin to the next onCreate, which clears it, so a later launch that does not
	 * go through authLogin finishes at once instead of reusing an old callback.
	 */
	private static KKAuthCallback sCallback;
	private AuthCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without a stored callback there is no one to report to, so the activity just closes.
		if (sCallback == null) {
			finish();
		} else {
			callback = AuthCallback.wrap(this, sCallback);
			sCallback = null;
			String clientId = null, scope = null, responseType = null;
			if (getIntent() != null) {
				clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
				scope = getIntent().getStringExtra(KEY_SCOPE);
				responseType = getIntent().getStringExtra(KEY_RESPONSE_TYPE);
			}
			// Missing parameters are reported with code 1, and the activity closes before any
			// external app is started.
			if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(scope)
					|| TextUtils.isEmpty(responseType)) {
				callback.onCallback(1,
						"params can not be null.");
			} else {
				Log.i("KKAuth", "KKAuthActivity:" + clientId + "-" + scope
						+ "-" + responseType);
				startAuthLogin(clientId, scope, responseType);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			callback.onCallback(1,
					"unknow error.");
		} else {
			// A missing resultCode extra is treated as 1; the values 1 and 2 pass through and any
			// other value becomes 0, so a result of 5 is reported as 0.
			int forResultCode = data.getIntExtra("resultCode", 1);
			int callCodeFlag = 0;
			switch (forResultCode) {
			case 1:
				callCodeFlag = 1;
				break;
			case 2:
				callCodeFlag = 2;
				break;
			default:
				callCodeFlag = 0;
			}
			String resultDes = data.getStringExtra("resultDes");
			callback.onCallback(callCodeFlag, resultDes);
		}
	}

	private void startAuthLogin(String clientId, String scope,
			String response_type) {
		try {
			// The explicit component targets one activity in another package; if it cannot be
			// started, the exception is caught and its message is reported with code 1.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			ComponentName cn = new ComponentName("com.kk.bridetra",
					"com.kk.bridetra.ui.activitys.AccreditActivity");
			intent.setComponent(cn);
			intent.putExtra(KEY_PKG_NAME, getPackageName());
			intent.putExtra(KEY_CLIENT_ID, clientId);
			intent.putExtra(KEY_SCOPE, scope);
			intent.putExtra(KEY_RESPONSE_TYPE, response_type);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			callback.onCallback(1,
					e.getMessage());
		}
	}

	/**
	 * entry of KKAuth
	 */
	public static void authLogin(Activity activity, String client_id,
			String scope, String response_type, KKAuthCallback callback) {
		Intent intent = new Intent(activity, KKAuthActivity.class);
		intent.putExtra(KEY_CLIENT_ID, client_id);
		intent.putExtra(KEY_SCOPE, scope);
		intent.putExtra(KEY_RESPONSE_TYPE, response_type);
		// Must be set before startActivity, because onCreate reads this field and then clears it.
		sCallback = callback;
		activity.startActivity(intent);
	}

}
