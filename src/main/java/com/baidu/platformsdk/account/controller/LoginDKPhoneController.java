/*
 * Builds the phone-number login view, in which the user requests an SMS code and then logs in with
 * the phone and that code. initViews inflates the layout, looks up widgets by resource name and
 * wires the text, focus and click listeners. A get-code tap passes the captcha check and goes
 * through actionListener to requestVerifyCode, which calls AccountActions and, on success, starts
 * a countdown that disables the button. A login tap goes to loginWithPhone, which calls
 * AccountActions.loginByPhone and, on success, hands a finish result to the ViewController.
 * Captcha images are fetched through SapiAccountManager and shown in a row whose visibility
 * controls the captcha check.
 */
package com.baidu.platformsdk.account.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.util.AccountForbiddenProcessor;
import com.baidu.platformsdk.account.util.CountdownTimer;
import com.baidu.platformsdk.account.util.ForbiddenCallback;
import com.baidu.platformsdk.action.AccountActions;
import com.baidu.platformsdk.analytics.TagCodes;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.resource.ResourceIdHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.utils.EventLogger;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

public class LoginDKPhoneController implements View.OnClickListener {
    private Context context;
    private View rootView;
    private boolean enableFlag;
    private ViewController viewController;
    private EditText phoneEdit;
    private ImageView phoneClearButton;
    private EditText verifyCodeEdit;
    private ImageView verifyCodeClearButton;
    private Button getVerifyCodeButton;
    private Button registerButton;
    private LinearLayout captchaLayout;
    private EditText captchaEdit;
    private ImageView captchaClearButton;
    private ImageView captchaImageView;
    private ImageView captchaLoadingView;
    private ImageView changeCaptchaButton;
    /**
     * Only actionVerifycode does work; actionValid and actionClose have empty bodies.
     */
    private ActionListener actionListener;
    /**
     * Drives the get-code button's disabled countdown state; created once per initViews call.
     */
    private ResetVerifyCodeGettingHandler countdownHandler;

    /**
     * The constructor calls this, so viewController must already be set; context is read from it
     * first because every resource lookup needs it.
     */
    protected void initViews() {
        context = viewController.getContext();
        // Inflated with no parent; the caller gets the view from getView() and attaches it.
        rootView = LayoutInflater.from(context).inflate(
               ResourceIdHelper.getLayoutId(context, "bdp_view_controller_account_phonelogin_dk"), null);

        phoneEdit = (EditText)rootView.findViewById(ResourceIdHelper.getId(context, "edtPhone"));
        phoneClearButton = (ImageView) rootView.findViewById(ResourceIdHelper.getId(context, "imgPhoneDel"));
        verifyCodeEdit = (EditText) rootView.findViewById(ResourceIdHelper.getId(context, "edtVerifycode"));
        verifyCodeClearButton = (ImageView) rootView
                .findViewById(ResourceIdHelper.getId(context, "imgVerifycodeDel"));
        getVerifyCodeButton = (Button) rootView.findViewById(ResourceIdHelper.getId(context, "btnGetVerifycode"));
        registerButton = (Button) rootView.findViewById(ResourceIdHelper.getId(context, "btnReg"));
        captchaLayout = (LinearLayout) rootView.findViewById(ResourceIdHelper.getId(context, "linCaptcha"));
        captchaEdit = (EditText) rootView.findViewById(ResourceIdHelper.getId(context, "edtCaptcha"));
        captchaClearButton = (ImageView) rootView.findViewById(ResourceIdHelper.getId(context, "imgCaptchaDel"));
        captchaImageView = (ImageView) rootView.findViewById(ResourceIdHelper.getId(context, "imgCaptcha"));
        captchaLoadingView = (ImageView) rootView.findViewById(ResourceIdHelper.getId(context, "imgCaptchaLoading"));
        changeCaptchaButton = (ImageView) rootView.findViewById(ResourceIdHelper.getId(context, "imgChangeCaptcha"));

        bindListeners();
        // The ViewController passed here comes back as the Object argument of onStart, onProcess
        // and onStop.
        countdownHandler = new ResetVerifyCodeGettingHandler(this.viewController);

        actionListener = new ActionListener () {
            @Override
            public void actionVerifycode(String phone, String captcha) {
                requestVerifyCode(phone, captcha);
            }

            @Override
            public void actionValid(String phone, String verifycode) {

            }

            @Override
            public void actionClose() {

            }

        };
    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener (new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the field is focused and non-empty. Tag 77 is
                // recorded only on the switch from INVISIBLE to VISIBLE: typing "1" into the empty
                // focused field records it, and typing "2" next does not.
                if (phoneEdit.isFocused() && s.length() > 0) {
                    if (phoneClearButton.getVisibility() == View.INVISIBLE) {
                        TagRecorder.onTag(LoginDKPhoneController.this.context, TagCodes.create(77));
                    }
                    phoneClearButton.setVisibility(View.VISIBLE);
                } else {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                }
                updateRegisterButton();
            }

        });

        // Keeps the clear icon in step when focus moves while text is already present; the text
        // watcher alone reacts only to edits.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener () {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && phoneEdit.getText().length() > 0) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                } else {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                }
            }

        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (verifyCodeEdit.isFocused() && s.length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    // GONE, unlike the phone field's INVISIBLE, also removes the icon's layout
                    // space.
                    verifyCodeClearButton.setVisibility(View.GONE);
                }
                updateRegisterButton();
            }
        });

        verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && verifyCodeEdit.getText().length() > 0) {
                    verifyCodeClearButton.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearButton.setVisibility(View.GONE);
                }
            }

        });

        phoneClearButton.setOnClickListener(this);
        verifyCodeClearButton.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        captchaClearButton.setOnClickListener(this);
        changeCaptchaButton.setOnClickListener(this);

        // Runs once at setup as well, so the login button starts in its enabled state.
        updateRegisterButton();
    }

    /**
     * Enables the button whatever the fields hold, so empty input is caught later inside
     * loginWithPhone.
     */
    private void updateRegisterButton() {
        registerButton.setEnabled(true);
    }
    @Override
    public void onClick(View view) {
        if (view == phoneClearButton) {
            phoneEdit.setText("");
        } else if (view == verifyCodeClearButton) {
            verifyCodeEdit.setText("");
        } else if (view == getVerifyCodeButton) {
            // An empty captcha blocks the request only while the captcha row is visible. With the
            // row hidden, the current captcha text is passed through unchecked.
            if (captchaLayout.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(captchaEdit.getEditableText())) {
                ToastUtils.show(context, ResourceIdHelper.getStringId(
                        context, "bdp_account_phonereg_valid_empty_captcha"));
                return;
            }
            actionListener.actionVerifycode(phoneEdit.getEditableText().toString(),
                                            captchaEdit.getEditableText().toString());
        } else if (view == registerButton) {
            // Logged before any input check, so every tap is counted, including taps that fail
            // validation.
            EventLogger.getInstance(viewController.getActivity()).onEvent("login_duokuphone_click");
            loginWithPhone(phoneEdit.getEditableText().toString(),
                           verifyCodeEdit.getEditableText().toString());
        } else if (view == captchaClearButton) {
            captchaEdit.setText("");
        } else if (view == changeCaptchaButton) {
            refreshCaptcha();
        }
    }

    public LoginDKPhoneController(ViewController viewController, boolean enableFlag) {
        this.viewController = viewController;
        this.enableFlag = enableFlag;
        initViews();
    }

    /**
     * An empty phone shows a toast and sends nothing. Otherwise the loading status is shown and
     * then hidden first thing in the callback, whatever the result.
     */
    private void requestVerifyCode(String phone, String captcha) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, ResourceIdHelper.getStringId(
                    context, "bdp_error_empty_phone_no"));
        } else {
            EventLogger.getInstance(viewController.getActivity()).onEvent("login_duokuphone_send");
            viewController.loadStatusShow(ResourceIdHelper.getStringId(context, "bdp_amazing_loading"));
            AccountActions.requestVerifyCode(viewController.getActivity(), phone, "2", new ICallback<Void>() {
                @Override
                public void onCallback(int resultCode, String description, Void data) {
                    viewController.loadStatusHide();
                    if (resultCode == 0) {
                        startCountdown();
                    } else if (resultCode == 113) {
                        startCountdown();
                        ToastUtils.show(viewController.getContext(),description);
                    } else {
                        ToastUtils.show(viewController.getContext(),description);
                    }

                }
            });
        }
    }

    /**
     * Fields are checked in order, phone then code, so only the first empty one is reported. On
     * success both login events are logged and a finish result carrying the "bdp_passport_login"
     * string is set.
     */
    private void loginWithPhone(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, ResourceIdHelper.getStringId(
                    context, "bdp_error_empty_phone_no"));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(context, ResourceIdHelper.getStringId(
                    context, "bdp_error_empty_verifycode"));
        } else {
            viewController.loadStatusShow(ResourceIdHelper.getStringId(viewController.getContext(),
                    "bdp_dialog_loading_login"));
            AccountActions.loginByPhone(viewController.getContext(), phone, verifyCode, new ICallback<Object>() {
                @Override
                public void onCallback(int resultCode, String description, Object data) {
                    viewController.loadStatusHide();
                    if (resultCode == 0) {
                        EventLogger.getInstance(viewController.getActivity()).onEvent("login_duokuphone_success");
                        EventLogger.getInstance(viewController.getActivity()).onEvent("login_success");
                        viewController.setFinishActivityCallbackResult(0, viewController.getContext()
                                .getString(ResourceIdHelper.getStringId(viewController.getContext(), "bdp_passport_login")), null);
                    } else if (resultCode == 95) {
                        // Result 95 is handed to AccountForbiddenProcessor with the server
                        // description; the callback given to it does nothing.
                        AccountForbiddenProcessor.process(viewController.getActivity(), description,
                                new ForbiddenCallback() {

                            @Override
                            public void onCallback() {
                            }
                        });
                    } else {
                        ToastUtils.show(viewController.getContext(),description);
                    }
                }
            });
        }
    }

    /**
     * A countdown that is already running is stopped first, so calling this again begins a new
     * countdown instead of overlapping the old one.
     */
    public void startCountdown() {
        if (countdownHandler.isRunning()) {
            countdownHandler.stop();
        }
        countdownHandler.start();
    }

    public void stopCountdown() {
        if (countdownHandler.isRunning()) {
            countdownHandler.stop();
        }
    }

    /**
     * Hides the captcha row and empties its field, so the get-code captcha check no longer
     * applies.
     */
    public void clearCaptcha() {
        captchaLayout.setVisibility(View.GONE);
        captchaEdit.setText("");
    }

    /**
     * Shows the row, moves focus to it and requests a fresh image.
     */
    public void showCaptcha() {
        captchaLayout.setVisibility(View.VISIBLE);
        captchaEdit.requestFocus();
        refreshCaptcha();
    }

    /**
     * Does nothing when the account service has no captcha key, leaving the current image in
     * place. Otherwise onStart clears the typed captcha and shows the spinner, onSuccess shows the
     * new image, and onFinish hides the spinner.
     */
    private void refreshCaptcha() {
        if (!TextUtils.isEmpty(SapiAccountManager.getInstance().getAccountService().getCaptchaKey())) {
            SapiAccountManager.getInstance().getAccountService().getCaptcha(new SapiCallback<GetCaptchaResult>() {

                @Override
                public void onSuccess(GetCaptchaResult result) {
                    LogUtils.info("BaiduPlatformSDK","pass getCaptcha success");
                    // decodeByteArray returns null for bytes it cannot decode, and setting a null
                    // bitmap leaves the image view empty.
                    Bitmap bmp = BitmapFactory.decodeByteArray(result.captchaImage,
                            0, result.captchaImage.length);
                    captchaImageView.setImageBitmap(bmp);
                }

                @Override
                public void onFailure(GetCaptchaResult result) {
                    LogUtils.info("BaiduPlatformSDK","pass getCaptcha fail");
                }

                @Override
                public void onStart() {
                    captchaEdit.setText("");
                    setCaptchaLoading(true);
                }

                @Override
                public void onFinish() {
                    setCaptchaLoading(false);
                }
            });
        }
    }

    /**
     * Swaps the image and the spinner. The loading view's background must be an AnimationDrawable,
     * or the cast throws ClassCastException.
     */
    private void setCaptchaLoading(boolean isLoading) {
        if (isLoading) {
            captchaImageView.setVisibility(View.INVISIBLE);
            captchaLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) captchaLoadingView.getBackground()).start();
        } else {
            captchaImageView.setVisibility(View.VISIBLE);
            captchaLoadingView.setVisibility(View.INVISIBLE);
            ((AnimationDrawable) captchaLoadingView.getBackground()).stop();
        }
    }

    /**
     * Sets the finish result through the ViewControllerManager, using its Activity to resolve the
     * "bdp_passport_login" string.
     */
    private void finishWithResult() {
        Context context = viewController.getViewControllerManager().getActivity();
        viewController.getViewControllerManager().setFinishActivityCallbackResult(0,
                context.getString(ResourceIdHelper.getStringId(context, "bdp_passport_login")), null);
    }


    /**
     * The constructor already inflates the view, so this normally returns the existing root; it
     * inflates again only if rootView is null.
     */
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    /**
     * Turns CountdownTimer callbacks into button states: disabled with a remaining count on start,
     * updated on each tick, and re-enabled with the reget label on stop.
     */
    private class ResetVerifyCodeGettingHandler extends CountdownTimer {
        public ResetVerifyCodeGettingHandler(ViewController viewController) {
            super(viewController);
        }

        @Override
        protected void onStart(Object object) {
            showGettingState((ViewController) object);
        }

        /**
         * The getting-state string is formatted with 60 as the starting count.
         */
        protected void showGettingState(ViewController viewController) {
            getVerifyCodeButton.setText(viewController.getContext().getString(ResourceIdHelper.getStringId(
                    viewController.getContext(), "bdp_account_phonereg_verifycode_getting"), 60));
            getVerifyCodeButton.setEnabled(false);
        }

        @Override
        protected void onProcess(Object object, int i) {
            updateCountdown((ViewController) object, i);
        }

        /**
         * The tick value is subtracted from 60. For example, tick 15 shows 45, and tick 60 (or a
         * finishing Activity) calls stop() instead of updating.
         */
        protected void updateCountdown(ViewController viewController, int countdown) {
            Context c = viewController.getContext();
            if (countdown < 60
                    && !viewController.getActivity().isFinishing()) {
                getVerifyCodeButton.setText(c.getString(
                        ResourceIdHelper.getStringId(c, "bdp_account_phonereg_verifycode_getting"),
                                60 - countdown));
            } else {
                stop();
            }
        }

        @Override
        protected void onStop(Object object) {
            showRegetState((ViewController) object);
        }

        /**
         * Uses the resource-id overload of setText, so the string id is resolved by the button
         * itself.
         */
        protected void showRegetState(ViewController viewController) {
            getVerifyCodeButton.setText(ResourceIdHelper.getStringId(viewController.getContext(),
                    "bdp_account_phonereg_verifycode_reget"));

            getVerifyCodeButton.setEnabled(true);
        }
    }

    /**
     * Callbacks for requesting a verification code, validating phone and code, and closing.
     */
    public interface ActionListener {
        public void actionVerifycode(String phone, String captchaCode);

        public void actionValid(String phone, String verifyCode);

        public void actionClose();
    }
}
