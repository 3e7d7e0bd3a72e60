/*
 * Coordinates the cashier screen for one payment. It builds the same payment view for both
 * orientations and creates the balance-payment dispatcher, channel manager and activity controller
 * on first resume. It also holds the payment state (config, balance, user, selected models, pay
 * mode) that those helpers and the views read through its getters. A PayFlowCenter started by
 * initPayFlow drives the flow, and the setters must fill the state before getters such as
 * getPayUserName or getFormattedBalance are used. In pay mode 4, checkPwdVerified first shows a
 * password dialog, verifyPayPassword checks the entry, and the outcome returns through a single
 * replaceable verify callback.
 */
package com.baidu.platformsdk.pay.cashier;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.accountamount.AccountAmoutPayDispatcher;
import com.baidu.platformsdk.pay.cashier.activity.CashierActivityController;
import com.baidu.platformsdk.pay.cashier.paychannel.PayChannelManager;
import com.baidu.platformsdk.pay.cashier.verfiypwd.PayPwdVerifyCallback;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.PayChannelChecker;
import com.baidu.platformsdk.pay.channel.flow.PayFlowCenter;
import com.baidu.platformsdk.pay.channel.kucoin91bean.BeanPayDialog;
import com.baidu.platformsdk.pay.channel.kucoin91bean.BeanPayListener;
import com.baidu.platformsdk.pay.controller.CashierViewControllerBase;
import com.baidu.platformsdk.pay.model.AccountBalance;
import com.baidu.platformsdk.pay.model.PayAmountFormatter;
import com.baidu.platformsdk.pay.model.PayConfig;
import com.baidu.platformsdk.pay.model.PayErrorChecker;
import com.baidu.platformsdk.pay.model.PayExtraInfo;
import com.baidu.platformsdk.pay.model.PayModel;
import com.baidu.platformsdk.pay.model.PayToastHelper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.resource.ResourceIdHelper;
import com.baidu.platformsdk.utils.EventLogger;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ResourceStringHelper;

import java.util.ArrayList;
import java.util.List;

public class PaymodeViewControllerDispatcher extends CashierViewControllerBase {

    /**
     * Operation codes for dispatchPartOperation; onResume sends RESULT_CANCEL whenever the screen
     * comes back after its first resume.
     */
    public static final int RESULT_BACK = 9999;
    public static final int RESULT_CANCEL = 9998;
    public static final int RESULT_FAILED = 10000;
    public static final int RESULT_SUCCESS = 10001;

    private AccountAmoutPayDispatcher accountAmountDispatcher;

    private PayChannelManager payChannelManager;

    private CashierActivityController cashierActivityController;

    private PayFlowCenter payFlowCenter;

    private ViewControllerManager viewControllerManager;

    private PayModel selectedPayModel;

    private PayExtraInfo extraInfo;

    private PayModel secondaryPayModel;

    private PayUser payUser;

    private AccountBalance accountBalance;

    private PayConfig payConfig;

    /**
     * Starts at 1, a standard mode; only 1, 3 and 4 count as standard, and mode 4 also requires
     * password verification.
     */
    private int payModeType = 1;

    // 是否有支付情况
    private boolean paymentFlag = false;

    /**
     * Created on the first add call, so it stays null until then; because it is an ArrayList, a
     * callback added twice is notified twice.
     */
    private List<OnPayModeVCScreenChangedCallback> screenChangedCallbacks;
    
    /**
     * Built once by showBeanDialog and then reused, keeping its listeners for the life of this
     * controller.
     */
    private BeanPayDialog beanPayDialog;
    
    /**
     * Stays empty until fetchFindPwdUrl succeeds; while it is empty, every showBeanDialog call
     * fetches again.
     */
    private String findPwdUrl;
    
    /**
     * Holds one callback at a time; setVerifyCallback replaces any earlier one, so only the latest
     * requester hears the dialog's outcome.
     */
    private OnVerifyPayPwdCompleteCallback verifyCallback;

    // 支付密码是否验证
    private boolean pwdVerified = false;

    public interface OnPayModeVCScreenChangedCallback {
        void onScreenOrientationChanged();
    }

    public interface OnVerifyPayPwdCompleteCallback {
        void onVerifyComplete(boolean isVerified);
    }

    public PaymodeViewControllerDispatcher(ViewControllerManager manager) {
        super(manager);
        viewControllerManager = manager;
    }

    @Override
    protected OrientationViewController onCreateLandscapeViewController(ViewControllerManager manager) {
        // Both orientations build the same view type with the same layout in both slots, so a
        // rotation swaps view instances, not designs.
        PaymodeViewController viewController = new PaymodeViewController(manager, this);
        viewController.setAccountViewVisible(true);
        viewController.setPrimaryLayoutId(ResourceIdHelper.getLayoutId(getContext(), "bdp_paycenter_view_fix_account_new"));
        viewController.setSecondaryLayoutId(ResourceIdHelper.getLayoutId(getContext(), "bdp_paycenter_view_fix_account_new"));
        viewController.setDisplayMode(1);
        return viewController;
    }

    @Override
    protected OrientationViewController onCreatePortraitViewController(ViewControllerManager manager) {
        PaymodeViewController viewController = new PaymodeViewController(manager, this);
        viewController.setAccountViewVisible(true);
        viewController.setPrimaryLayoutId(ResourceIdHelper.getLayoutId(getContext(), "bdp_paycenter_view_fix_account_new"));
        viewController.setSecondaryLayoutId(ResourceIdHelper.getLayoutId(getContext(), "bdp_paycenter_view_fix_account_new"));
        viewController.setDisplayMode(1);
        return viewController;
    }

    @Override
    protected void onResume(final boolean firstResume, Bundle arguments) {
        super.onResume(firstResume, arguments);

        // First resume creates the helpers and triggers their first refresh; onDestory calls
        // destroy on payChannelManager and cashierActivityController, so it expects a first resume
        // to have happened.
        if (firstResume) {
            EventLogger.getInstance(getContext()).logEvent("cashier");

            accountAmountDispatcher = new AccountAmoutPayDispatcher(this, viewControllerManager);
            payChannelManager = new PayChannelManager(this);
            payChannelManager.refresh();
            cashierActivityController = new CashierActivityController(this);
            cashierActivityController.refresh();
        } else {
            // On any later resume, such as returning from another screen, the existing flow is
            // resumed and a cancel is dispatched to the part operations.
            if (payFlowCenter != null) {
                payFlowCenter.resume();
            }
            dispatchPartOperation(RESULT_CANCEL);
        }
    }

    public void dispatchPartOperation(int operation) {
        onPartOperation(operation);
    }

    public void startFlow() {
        initPayFlow();
    }

    @Override
    protected void initPayFlow() {
        // Data is cleared on every call, but the flow center is created and started only once, so
        // repeated startFlow calls start no second flow until onDestory resets it to null.
        setData(null);
        if (payFlowCenter == null) {
            payFlowCenter = new PayFlowCenter();
            payFlowCenter.start(this);
        }
    }

    @Override
    protected void onDestory() {
        super.onDestory();

        if (payFlowCenter != null) {
            LogUtils.debug(getClass(), "onDestory mPayFlowCenter " + payFlowCenter);
            // Destroyed and set to null, so a later initPayFlow builds a fresh flow center.
            payFlowCenter.destroy();
            payFlowCenter = null;
        }
        payConfig = null;
        extraInfo = null;
        secondaryPayModel = null;
        payUser = null;
        accountBalance = null;

        payChannelManager.destroy();
        cashierActivityController.destroy();
    }

    public void startPayChannel(PayChannel payChannel) {

        // An intercepted channel stops here; otherwise the balance-payment dispatcher handles the
        // payment through this channel.
        if (PayChannelChecker.isIntercepted(getContext(), payChannel)) {
            return;
        }

        accountAmountDispatcher.pay(payChannel);
    }

    @Override
    public void resumeModules() {
        payChannelManager.refresh();
        cashierActivityController.refresh();
    }

    public long getAvailableAmount() {
        return accountAmountDispatcher.getAvailableAmount();
    }

    public boolean isPayConfigValid() {
        // A missing config counts as invalid instead of throwing.
        if (payConfig == null) {
            return false;
        }
        return payConfig.isValid();
    }

    public boolean isBalanceSufficient() {
        // Requires setAccountBalance to have run; the balance object itself decides what counts as
        // sufficient.
        return accountBalance.isSufficient();
    }

    public PayChannelManager getPayChannelManager() {
        return payChannelManager;
    }

    public AccountAmoutPayDispatcher getAccountAmountDispatcher() {
        return accountAmountDispatcher;
    }

    public CashierActivityController getCashierActivityController() {
        return cashierActivityController;
    }

    public PayFlowCenter getPayFlowCenter() {
        return payFlowCenter;
    }

    public PayModel getSelectedPayModel() {
        return selectedPayModel;
    }

    public void setSelectedPayModel(PayModel model) {
        selectedPayModel = model;
    }

    public String getPayUserName() {
        return payUser.getName();
    }

    public String getFormattedBalance() {
        // The balance object is first reduced to a bean count, and that number is then formatted
        // for display.
        long bean = PayAmountFormatter.getBalance(accountBalance);
        return PayAmountFormatter.formatBalance(bean);
    }

    public String getExchangeUnit() {
        return payConfig.getUnit();
    }

    public String getFormattedPayAmount() {
        long beanAmount = getRequiredBeanAmount();
        return PayAmountFormatter.formatAmount(beanAmount);
    }

    /**
     * @see #getFormattedShortfall()
     */
    private long getBeanShortfall() {
        // Taking the absolute value keeps the shortfall non-negative whatever sign getDifference
        // returns.
        return Math.abs(PayAmountFormatter.getDifference(getAccountBalance(), getRequiredBeanAmount()));
    }

    public String getFormattedShortfall() {
        return PayAmountFormatter.formatAmount(getBeanShortfall());
    }

    /**
     * @see #getFormattedPayAmount()
     */
    private long getRequiredBeanAmount() {
        // The amount to pay comes straight from the config, so payConfig must be set first.
        return payConfig.getAmount();
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public String getExchangeRatioText() {
        // The resource format string receives the exchange ratio first and the unit second.
        return String.format(ResourceStringHelper.getString(getContext(), "bdp_paycenter_baidubean_exchange_ratio_unit"),
                payConfig.getExchangeRatio(), payConfig.getUnit());
    }

    public long getAccountBalanceValue() {
        return PayAmountFormatter.getBalance(accountBalance);
    }

    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    public boolean isStandardPayMode() {
        // Modes 1, 3 and 4 are standard; mode 2, for example, returns false here and true from
        // isNonStandardPayMode, which is its exact complement.
        return payModeType == 1
                || payModeType == 3
                || payModeType == 4;
    }

    public boolean isNonStandardPayMode() {// 非标准支付模式
        switch (payModeType) {
        case 1:
        case 3:
        case 4:
            return false;
        default:
            return true;
        }
    }

    public boolean isPwdVerifyMode() { // 支付密码校验模式
        // Only mode 4 requires the password dialog; a successful check in checkPwdVerified
        // switches the mode to 1, so this returns false afterwards.
        return payModeType == 4;
    }

    public void setPayModeType(int type) {
        payModeType = type;
    }

    /**
     * 是否有支付情况
     * 
     * @param paymentFlag
     */
    public void setPaymentFlag(boolean paymentFlag) {
        this.paymentFlag = paymentFlag;
    }

    public boolean getPaymentFlag() {
        return paymentFlag;
    }

    public void setAccountBalance(AccountBalance balance) {
        accountBalance = balance;
    }

    public void setPayConfig(PayConfig config) {
        payConfig = config;
    }

    public void setExtraInfo(PayExtraInfo info) {
        extraInfo = info;
    }

    public PayExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setSecondaryPayModel(PayModel model) {
        secondaryPayModel = model;
    }

    public PayModel getSecondaryPayModel() {
        return secondaryPayModel;
    }

    public void setPayUser(PayUser user) {
        payUser = user;
    }

    @Override
    protected void onScreenOrientationChanged() {
        super.onScreenOrientationChanged();
        // Every registered callback hears about the rotation, and a password dialog that is
        // showing re-lays itself out for the new orientation.
        if (screenChangedCallbacks != null) {
            for (OnPayModeVCScreenChangedCallback c : screenChangedCallbacks) {
                c.onScreenOrientationChanged();
            }
        }
        if (beanPayDialog != null && beanPayDialog.isShowing()) {
            beanPayDialog.refreshLayout();
        }
    }

    public void addScreenChangedCallback(OnPayModeVCScreenChangedCallback callback) {
        if (screenChangedCallbacks == null) {
            screenChangedCallbacks = new ArrayList<OnPayModeVCScreenChangedCallback>();
        }
        // A null callback is ignored, although the list is still created.
        if (callback != null) {
            this.screenChangedCallbacks.add(callback);
        }
    }

    public void removeScreenChangedCallback(OnPayModeVCScreenChangedCallback callback) {
        // Removes one occurrence, so a callback added twice needs two removals.
        if (screenChangedCallbacks != null && callback != null) {
            this.screenChangedCallbacks.remove(callback);
        }
    }

    public boolean isPwdVerified() {
        return pwdVerified;
    }
    
    private void dismissBeanDialog() {
        if (beanPayDialog != null) {
            beanPayDialog.dismiss();
        }
    }
    
    public void showBeanDialog() {
        // The dialog and its listeners are created only once; later calls just show the same
        // dialog again.
        if (beanPayDialog == null) {
            beanPayDialog = new BeanPayDialog(getActivity());
            beanPayDialog.setPayName(ResourceStringHelper.getString(getActivity(), "bdp_paycenter_baidu_bean"));
            beanPayDialog.setPayListener(new BeanPayListener() {
                @Override
                public void onPay(String pwd) {
                    verifyPayPassword(pwd);
                }

                @Override
                public void onFindPwdClick() {
                    // findPwdUrl may still be empty at this point; fetchFindPwdUrl enables this
                    // entry only once it has a URL.
                    WebActivity.show(getActivity(), ResourceStringHelper.getString(getContext(),
                            "bdp_account_login_find_pass"), findPwdUrl);
                }
            });
            // A dismissal before the password was verified reports false to the current verify
            // callback; the one after a successful check reports nothing more.
            beanPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (verifyCallback != null && !pwdVerified) {
                        verifyCallback.onVerifyComplete(false);
                    }
                }
            });
        }
        beanPayDialog.show();
        beanPayDialog.setConfirmText(getActivity().getString(ResourceIdHelper.getStringId(getActivity(), "bdp_ok")));
        // The URL is requested only while it is still empty, so once a fetch succeeds no further
        // requests are made.
        if (TextUtils.isEmpty(findPwdUrl)) {
            fetchFindPwdUrl();
        }
    }

    private void fetchFindPwdUrl() {
        ActionHelper.getFindPwdUrl(getContext(), 0, new ICallback<String>() {

            @Override
            public void onCallback(int resultCode, String resultMsg, String data) {

                LogUtils.debug(getClass(), "getFindPwdUrl" + " BaiduBean resultCode:" + resultCode + ", url :" + data);

                // Only resultCode 0 stores the URL and enables the find-password entry; a failure
                // leaves it empty, so the next show retries. beanPayDialog is non-null here,
                // because this is called only from showBeanDialog after the dialog is built.
                if (resultCode == 0) {
                    findPwdUrl = data;
                    beanPayDialog.enableFindPwd();
                }

            }
        });
    }

    private void verifyPayPassword(String password) {
        // Loading is hidden in every outcome: inside the callback when a reply arrives, or below
        // when the call returns false.
        showLoading();
        if (!ActionHelper.verifyPayPassword(getActivity(), password, new ICallback<Void>() {

            @Override
            public void onCallback(int resultCode, String resultMsg, Void data) {
                hideLoading();
                // For resultCode 0, pwdVerified is set before the verify callback runs and before
                // the dialog is dismissed, so isPwdVerified and checkPwdVerified see true from
                // then on.
                if (resultCode == 0) {
                    pwdVerified = true;
                    if (verifyCallback != null) {
                        verifyCallback.onVerifyComplete(true);
                    }
                    dismissBeanDialog();
                } else {
                    // The failure goes to the current verify callback, and the dialog is shown
                    // again for a retry; a wrong password keeps the typed input, while any other
                    // error clears it.
                    if (verifyCallback != null) {
                        verifyCallback.onVerifyComplete(false);
                    }

                    // 校验失败，或网络异常，重新弹窗校验
                    showBeanDialog();
                    if (PayErrorChecker.isPwdError(resultCode)) {
                        PayToastHelper.show(getContext(), "bdp_paycenter_tips_pwd_error");
                    } else {
                        // 接口异常
                        beanPayDialog.resetInput();
                        PayToastHelper.showServerError(getContext());
                    }
                }
            }
        })) {
            // A false return is handled as a request that could not be made: loading is hidden and
            // a request error is shown.
            hideLoading();
            PayToastHelper.showRequestError(getContext());
        }
    }
    
    public boolean checkPwdVerified(final PayPwdVerifyCallback pwdCallback) {
        // Only mode 4 without an earlier successful check blocks here; every other case returns
        // true, and the caller may pay at once.
        if (!isPwdVerified() && isPwdVerifyMode()) {
            setVerifyCallback(new OnVerifyPayPwdCompleteCallback() {

                @Override
                public void onVerifyComplete(boolean isVerified) {
                    // A successful check moves the mode to standard mode 1, so later calls no
                    // longer ask for the password; pwdCallback hears both outcomes.
                    if (isVerified) {
                        setPayModeType(1);
                    }
                    if (pwdCallback != null) {
                        pwdCallback.onVerifyResult(isVerified);
                    }
                }
            });
            // 需要进行支付密码确认
            showBeanDialog();
            // False tells the caller to wait for pwdCallback instead of paying now.
            return false;
        }
        return true;
    }
    
    public void setVerifyCallback(OnVerifyPayPwdCompleteCallback callback) {
        verifyCallback = callback;
    }
}
