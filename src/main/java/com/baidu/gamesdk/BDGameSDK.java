package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.account.BDPlatformPassport;
import com.baidu.platformsdk.account.LoginBaiduViewNewControllerFt;
import com.baidu.platformsdk.account.LoginStarter;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.CashierStarter;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.resource.ResourceIdHelper;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ResourceStringHelper;

import org.json.JSONObject;

/**
 * The channel SDK's entry for the game: each call hands on to the platform SDK, its sign-in screens,
 * its cashier and its server.
 */
public class BDGameSDK {

    /** init: the app id or the app key is unusable. */
    public static final int CODE_INIT_FAIL = -10;
    /** Sign-in screens left with the back key (login and the float view's account switch). */
    public static final int CODE_LOGIN_CANCEL = -20;
    /** The float view's account switch ended without a login. */
    public static final int CODE_LOGIN_FAIL = -21;
    /** pay: the order was not paid. */
    public static final int CODE_PAY_FAIL = -30;

    private static final String TAG = "BDGameSDK";

    private static IResponse<Void> changeAccountListener;
    private static Button floatView;
    /** Whether the game wants the float view; onResume shows it again only then. */
    private static boolean floatShown;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        if (setting.getAppID() <= 0 || TextUtils.isEmpty(setting.getAppKey())) {
            response.onResponse(CODE_INIT_FAIL,
                    ResourceStringHelper.getString(activity, "gamesdk_init_param_error"), null);
            return;
        }
        BDPlatformSDK.getInstance().init(activity, setting.getAppID(), setting.getAppKey(),
                setting.getDomain() == BDGameSDKSetting.Domain.DEBUG,
                setting.getOrientation() == BDGameSDKSetting.Orientation.LANDSCAPE);
        response.onResponse(0, "", null);
    }

    /**
     * Opens the sign-in screens; 0 once a login finished, else the screens' code and text.
     */
    public static void login(Activity activity, final IResponse<Void> response) {
        LoginStarter.start(activity, new ICallback<Object>() {
            @Override
            public void onCallback(int code, String description, Object data) {
                response.onResponse(code, description, null);
            }
        });
    }

    /**
     * Ends the session and forgets the saved passport, so the next login asks again.
     */
    public static void logout() {
        BDPlatformSDK.getInstance().clearLoginSession();
        BDPlatformPassport.clear(ProtocolContext.getInstance().getContext());
    }

    /**
     * @return the logged-in uid, or null with no login
     */
    public static String getLoginUid() {
        return BDPlatformSDK.getInstance().getLoginUid(ProtocolContext.getInstance().getContext());
    }

    public static String getLoginAccessToken() {
        return BDPlatformSDK.getInstance().getLoginAccessToken();
    }

    /**
     * Opens the cashier with the order; without a login it answers CODE_PAY_FAIL at once.
     */
    public static void pay(Activity activity, final PayOrderInfo order, String notifyUrl,
            final IResponse<PayOrderInfo> response) {
        if (getLoginUid() == null) {
            response.onResponse(CODE_PAY_FAIL, ResourceStringHelper.getString(activity, "gamesdk_not_login"), order);
            return;
        }
        CashierStarter.start(activity, order, notifyUrl, new ICallback<PayOrderInfo>() {
            @Override
            public void onCallback(int code, String description, PayOrderInfo data) {
                response.onResponse(code, description, data);
            }
        });
    }

    /**
     * Asks the player whether to leave; confirming tells the listener, cancelling closes the dialog.
     */
    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(ResourceStringHelper.getString(activity, "gamesdk_exit_title"))
                .setMessage(ResourceStringHelper.getString(activity, "gamesdk_exit_message"))
                .setPositiveButton(ResourceStringHelper.getString(activity, "gamesdk_exit_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onGameExit();
                            }
                        })
                .setNegativeButton(ResourceStringHelper.getString(activity, "gamesdk_exit_cancel"), null)
                .show();
    }

    /**
     * Puts the float button over the activity's content; tapping it switches account.
     */
    public static void showFloatView(final Activity activity) {
        if (floatView != null && floatView.getContext() != activity) {
            removeFloatView();
        }
        if (floatView == null) {
            floatView = new Button(activity);
            floatView.setId(ResourceIdHelper.getId(activity, "gamesdk_float_view"));
            floatView.setText(ResourceStringHelper.getString(activity, "gamesdk_float_text"));
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(Color.rgb(0x21, 0x6f, 0xd8));
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeAccount(activity);
                }
            });
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        floatView.setVisibility(View.VISIBLE);
        floatShown = true;
    }

    public static void closeFloatView(Activity activity) {
        removeFloatView();
        floatShown = false;
    }

    private static void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public static void onResume(Activity activity) {
        if (floatShown && floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public static void onPause(Activity activity) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /**
     * The manual login view in the SDK's hosting activity: 0 after a new login, CODE_LOGIN_CANCEL
     * when the player backs out, CODE_LOGIN_FAIL otherwise.
     */
    private static void changeAccount(Activity activity) {
        ViewControllerActivity.start(activity, new ViewControllerActivity.Launcher() {
            @Override
            public void onLaunch(ViewControllerManager manager) {
                manager.showNext(new LoginBaiduViewNewControllerFt(manager), null);
            }
        }, CODE_LOGIN_CANCEL, new ICallback<Object>() {
            @Override
            public void onCallback(int code, String description, Object data) {
                if (changeAccountListener == null) {
                    return;
                }
                int result = code == 0 || code == CODE_LOGIN_CANCEL ? code : CODE_LOGIN_FAIL;
                changeAccountListener.onResponse(result, description, null);
            }
        });
    }

    /**
     * Any server answer that says the session is invalid ends it and tells the listener 0.
     */
    public static void setSessionInvalidListener(final IResponse<Void> listener) {
        BDPlatformSDK.getInstance().setSessionInvalidListener(new ICallback<Void>() {
            @Override
            public void onCallback(int code, String description, Void data) {
                listener.onResponse(code, description, null);
            }
        });
    }

    /**
     * Asks the server for the game's announcement and shows it in a dialog when there is one.
     */
    public static void getAnnouncementInfo(final Activity activity) {
        ActionHelper.send(activity, "gameannouncement", new ICallback<JSONObject>() {
            @Override
            public void onCallback(int code, String description, JSONObject answer) {
                if (code != 0 || answer == null || TextUtils.isEmpty(answer.optString("content"))
                        || activity.isFinishing()) {
                    LogUtils.info(TAG, "no announcement: " + code + " " + description);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(answer.optString("title"))
                        .setMessage(answer.optString("content"))
                        .setPositiveButton(ResourceStringHelper.getString(activity, "gamesdk_ok"), null)
                        .show();
            }
        }, "appId", ProtocolContext.getInstance().getAppId());
    }
}
