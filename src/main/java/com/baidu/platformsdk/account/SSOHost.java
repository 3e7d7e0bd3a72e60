/*
 * Binds to an SSO service exported by one of three known host apps, asks it for login info for
 * sClientAppID, and reports one outcome to a SSOResultListener on the main thread. bind() starts
 * the binding and a 15-second timeout. InternalServiceConnection registers a callback stub and
 * calls getInfo. InternalBaiduSSOInfoListener parses the reply: a JSON object without "error_code"
 * is a success, and anything else is a failure. Every outcome path ends in teardown, which removes
 * the timeout, unregisters the callback and unbinds. eventDispatched lets at most one outcome
 * reach the listener, and userCanceled silences delivery after cancel().
 */
package com.baidu.platformsdk.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfo;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * SSO Host 访问接口（用来访问宿主）
 * 
 */
public class SSOHost {
    /**
     * Each action string pairs with the package constant at the same position below. bind() sets
     * both on the intent, so resolution is limited to that one package.
     */
    private static final String ACTION_NAME_SEARCH_BOX = "com.baidu.searchbox.action.HandleSSOService";
    private static final String ACTION_NAME_APP_SEARCH = "com.baidu.appsearch.action.HandleSSOService";
    private static final String ACTION_NAME_TIEBA = "com.baidu.tieba.sso.HandleSSOService";
    private static final String PACKAGE_NAME_SEARCH_BOX = "com.baidu.searchbox";
    private static final String PACKAGE_NAME_APP_SEARCH = "com.baidu.appsearch";
    private static final String PACKAGE_NAME_TIEBA = "com.baidu.tieba";
    // 业务方只需要设置这个字段就可以
    public static String sClientAppID = "0";

    /**
     * 15 * 1000 = 15000 ms. It starts only after bindService succeeds, so connecting and answering
     * must both finish inside this window.
     */
    private static final long RESULT_TIMEOUT_MILLIS = 15 * 1000;

    private SSOResultListener listener;
    private Context context;
    private String actionName;
    private String packageName;
    /**
     * Bound to the main looper. Outcomes and teardown coming from other threads are posted here,
     * so the listener is always called on the main thread.
     */
    private Handler handler;
    private InternalServiceConnection conn;
    private ResultTimeout resultTimeout;

    /**
     * Set by cancel(). apply*Event still latch eventDispatched but skip the listener call while
     * this is true.
     */
    private boolean userCanceled = false;
    /**
     * One-shot latch set by whichever apply*Event runs first. For example, a timeout that fires
     * after a success was already applied finds it true and reports nothing.
     */
    private boolean eventDispatched = false;

    /**
     * The factories below pass the application context, so the service binding is not tied to an
     * Activity context.
     */
    private SSOHost(Context context, String actionName, String packageName) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.actionName = actionName;
        this.packageName = packageName;
    }

    public static SSOHost newBaiduSearchBoxHost(Context context) {
        return new SSOHost(context.getApplicationContext(), ACTION_NAME_SEARCH_BOX, PACKAGE_NAME_SEARCH_BOX);
    }

    public static SSOHost newBaiduAppSearchHost(Context context) {
        return new SSOHost(context.getApplicationContext(), ACTION_NAME_APP_SEARCH, PACKAGE_NAME_APP_SEARCH);
    }

    public static SSOHost newTiebaAppHost(Context context) {
        return new SSOHost(context.getApplicationContext(), ACTION_NAME_TIEBA, PACKAGE_NAME_TIEBA);
    }

    /**
     * 设置 SSO 结果监听器
     */
    public void setSSOResultListener(SSOResultListener listener) {
        this.listener = listener;
    }

    /**
     * 开启 SSO
     * 
     * @return 是否开启成功
     */
    public boolean bind() {
        Intent intent = new Intent(actionName);
        intent.setPackage(packageName);
        conn = new InternalServiceConnection();
        LogUtils.debug(getClass().getSimpleName(), "SSO: " + actionName + ", START!");
        // bindService returns false when no service in the package matches the action. In that
        // case failure and teardown are dispatched right away and false is returned. On true, the
        // timeout is armed and the result arrives later through the connection.
        if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            resultTimeout = new ResultTimeout();
            handler.postDelayed(resultTimeout, RESULT_TIMEOUT_MILLIS);
        } else {
            LogUtils.debug(getClass().getSimpleName(), "SSO: " + actionName + ", Result: service not found.");
            dispatchFailEvent();
            dispatchDestory();
            return false;
        }
        return true;
    }

    /**
     * 单点登录结束业务，结果不会被通知
     */
    public void cancel() {
        // The flag is set before teardown, so outcome runnables already posted to the handler run
        // but call no listener.
        userCanceled = true;
        destroyOnUi();
    }

    /**
     * Called on the main thread, the event applies immediately. From another thread, such as the
     * binder thread that delivers onResult, it is posted to the main handler. Nothing is
     * dispatched when no listener is set.
     */
    private void dispatchFailEvent() {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applyFailEvent();
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        applyFailEvent();
                    }
                });
            }
        }
    }

    /**
     * The latch is set even when canceled, so a later success cannot slip through either.
     */
    private void applyFailEvent() {
        if (!eventDispatched) {
            eventDispatched = true;
            if (listener != null && !userCanceled) {
                listener.onFail();
            }
        }
    }

    private void dispatchSuccessEvent(final JSONObject ssoResult) {
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applySuccessEvent(ssoResult);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        applySuccessEvent(ssoResult);
                    }
                });
            }
        }
    }

    private void applySuccessEvent(JSONObject ssoResult) {
        if (!eventDispatched) {
            eventDispatched = true;
            if (listener != null && !userCanceled) {
                listener.onSuccess(ssoResult);
            }
        }
    }

    /**
     * Callers always dispatch the outcome before this. On a non-main thread both are posted in
     * that order, so the main queue notifies the listener before unbinding.
     */
    private void dispatchDestory() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            destroyOnUi();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    destroyOnUi();
                }
            });
        }
    }

    /**
     * Each resource is nulled after release, so a second call (for example, the timeout after a
     * result) does nothing. The callback is unregistered before unbinding.
     */
    private void destroyOnUi() {
        if (resultTimeout != null) {
            handler.removeCallbacks(resultTimeout);
            resultTimeout = null;
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound; the
        // catch keeps teardown from failing on that.
        if (conn != null) {
            try {
                conn.cancelRequest();
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            conn = null;
        }
    }

    /**
     * Remote callback that receives the service's answer as a string. "{\"uid\":\"1\"}" gives a
     * success, while "{\"error_code\":1}", "[1]", "", null or malformed text all give a failure.
     */
    private class InternalBaiduSSOInfoListener extends BaiduSSOInfoListener.Stub {

        @Override
        public void onResult(String ssoResult) throws RemoteException {
            LogUtils.debug(SSOHost.class.getSimpleName(), "SSO: " + actionName + ", Result:" + ssoResult);
            // Surrounding whitespace is trimmed, so a reply of only spaces counts as empty and
            // fails.
            if (ssoResult != null) {
                ssoResult = ssoResult.trim();
            }

            if (!TextUtils.isEmpty(ssoResult)) {
                try {
                    Object value = new JSONTokener(ssoResult).nextValue();
                    if (value instanceof JSONObject) {
                        JSONObject res = (JSONObject) value;
                        // Only the presence of the key is checked, not its value; an object with
                        // "error_code":0 is still a failure.
                        if (!res.has("error_code")) {
                            dispatchSuccessEvent(res);
                            dispatchDestory();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(SSOHost.class.getSimpleName(),
                            "SSO: " + actionName + ", service connect exception: " + e.getMessage());
                }
            }

            // 无法解析结果
            dispatchFailEvent();
            dispatchDestory();
        }

    }

    /**
     * onServiceConnected runs on the main thread, so its dispatches apply immediately. If the
     * service reconnects, onServiceConnected runs again and reuses the same callback stub.
     */
    private class InternalServiceConnection implements ServiceConnection {

        /**
         * Remote proxy; null before connection and after disconnection.
         */
        private BaiduSSOInfo ssoInfo;
        /**
         * The callback stub handed to the service, distinct from the outer SSOResultListener
         * field.
         */
        private BaiduSSOInfoListener.Stub listener;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug(SSOHost.class.getSimpleName(), "SSO: " + actionName + ", service connected.");
            ssoInfo = BaiduSSOInfo.Stub.asInterface(service);
            try {
                if (listener == null) {
                    listener = new InternalBaiduSSOInfoListener();
                }
                // The callback is registered before getInfo, so it is already in place when the
                // service replies.
                ssoInfo.registerCallback(listener);
                ssoInfo.getInfo(sClientAppID);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(SSOHost.class.getSimpleName(),
                        "SSO: " + actionName + ", service connect exception: " + e.getMessage());
                // A failure to register or request (for example, a RemoteException) is reported at
                // once instead of waiting for the timeout.
                dispatchFailEvent();
                dispatchDestory();
            }
        }

        /**
         * Does nothing when not connected or after a disconnect, because ssoInfo is null then.
         * Unregister errors are swallowed so unbinding still runs.
         */
        public void cancelRequest() {
            if (ssoInfo != null) {
                try {
                    ssoInfo.unregisterCallback(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug(SSOHost.class.getSimpleName(), "SSO: " + actionName + ", service disconnected.");
            // A disconnect reports nothing by itself; if no result has arrived yet, the pending
            // timeout still produces the failure.
            ssoInfo = null;
        }
    }

    /**
     * Posted on the main handler, so its dispatch calls apply immediately.
     */
    private class ResultTimeout implements Runnable {
        @Override
        public void run() {
            LogUtils.debug(SSOHost.class.getSimpleName(), "SSO: " + actionName + ", Result: service time out.");
            // Cleared first so destroyOnUi does not try to remove the runnable that is already
            // running.
            resultTimeout = null;
            dispatchFailEvent();
            dispatchDestory();
        }
    }
}
