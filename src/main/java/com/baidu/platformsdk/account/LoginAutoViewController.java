/*
 * Drives the automatic login screen through three entry points: exeAutoLogin with a saved passport
 * token, exeSSOLogin through host apps on the device, and exeCloudLogin by polling a cloud config
 * store. Each first switches the shared header views to a loading style. Each then starts an
 * account action whose callback goes through a LoginDelayHandler. That handler holds the result
 * until at least one second after it was built, then finishes the activity or falls back to the
 * manual login screen, with toasts and analytics events along the way. The running action, the SSO
 * connector and the polling flag are kept in fields so onDestory can stop them through
 * cancelPendingRequest.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.cloudGame.CloudConfigStore;
import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.util.AccountForbiddenProcessor;
import com.baidu.platformsdk.account.util.ForbiddenCallback;
import com.baidu.platformsdk.action.AccountAction;
import com.baidu.platformsdk.action.AccountActions;
import com.baidu.platformsdk.action.PreActionTask;
import com.baidu.platformsdk.analytics.BiRecorder;
import com.baidu.platformsdk.analytics.TagBuilder;
import com.baidu.platformsdk.analytics.TagCodes;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.resource.ResourceIdHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.EventLogger;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 自动登录视图控制器
 */
public class LoginAutoViewController extends ViewController {

	/**
	 * The account request currently in flight, replaced by each login call and cancelled and
	 * cleared by cancelPendingRequest; switchToOldLoginLoading stores one supplied by its caller.
	 */
	private AccountAction action;
	/**
	 * Created by exeSSOLogin; disconnected and set to null in cancelPendingRequest.
	 */
	private SSOConnector connector;
	private LinearLayout lin_account;
	private TextView txt_login_type;
	private TextView txt_account;
	private TextView txt_now_logining;
	/**
	 * Activity captured in onCreateView; showNextManualLoginView builds its PreActionTask with it,
	 * so that method relies on onCreateView having run.
	 */
	private Context mContext;
	/**
	 * Background poller started by getCloudGameUserInfo.
	 */
	private Thread mThread;
	/**
	 * Milliseconds of cloud polling so far, advanced by 3000 each loop pass; at 12000 the poller
	 * gives up, so the store is read at most four times (at 0, 3000, 6000 and 9000).
	 */
	private int mTimer = 0;
	/**
	 * Values re-read from CloudConfigStore on each polling pass; only mAccessToken and mCUID
	 * decide which login runs.
	 */
	private String mCUID;
	private String mIpAdress;
	private String mAppid;
	private String mAccessToken;
	/**
	 * Keeps the cloud polling loop running; cleared by the poller on timeout or once a token or
	 * cuid is found, or by cancelPendingRequest, and never set back to true.
	 */
	private volatile boolean cloudPolling = true;

	public LoginAutoViewController(ViewControllerManager manager) {
		super(manager);
	}

	@Override
	protected View onCreateView(Activity activity) {
		 mContext=activity;
		// Layout and view ids are resolved by name at runtime through ResourceIdHelper, and the
		// layout is inflated with no parent.
		View view = LayoutInflater.from(activity).inflate(
				ResourceIdHelper.getLayoutId(activity,
						"bdp_view_controller_account_login_auto"), null);
		lin_account = (LinearLayout) view.findViewById(ResourceIdHelper
				.getId(activity, "lin_account"));
		txt_login_type = (TextView) view.findViewById(ResourceIdHelper
				.getId(activity, "txt_login_type"));
		txt_account = (TextView) view.findViewById(ResourceIdHelper.getId(
				activity, "txt_account"));
		txt_now_logining = (TextView) view.findViewById(ResourceIdHelper
				.getId(activity, "txt_now_logining"));
		return view;
	}

	@Override
	protected void onInitView(Activity activity, View view) {
	}

	/**
	 * 切换为正常"正在登录中…"
	 */
	public void switchToNormalLoading() {
		// INVISIBLE rather than GONE keeps the account row's space, so the loading text does not
		// move.
		lin_account.setVisibility(View.INVISIBLE);
		txt_now_logining.setText(ResourceIdHelper.getStringId(getContext(),
				"bdp_account_autologin_now_loading"));
	}

	/**
	 * 切换为登录中样式
	 */
	private void switchToLoginLoading() {
		// 显示登录用户名及登录方式
		lin_account.setVisibility(View.VISIBLE);
		txt_now_logining.setText(ResourceIdHelper.getStringId(getContext(),
				"bdp_account_autologin_now_logining"));
	}

	/**
	 * 切换为91,多酷登录样式（兼容老用户登录方式）
	 */
	public void switchToOldLoginLoading(int type, String nickName,
			AccountAction action) {
		// The account row is shown only for a non-empty nickname; the type label changes only for
		// type 2 or 1, and any other type leaves its earlier text.
		if (!TextUtils.isEmpty(nickName)) {
			// 显示登录用户名及登录方式
			lin_account.setVisibility(View.VISIBLE);
			txt_account.setText(nickName);
		}

		if (type == 2) {

			txt_login_type.setText(ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_91"));
		} else if (type == 1) {

			txt_login_type.setText(ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_dk"));
		}

		txt_now_logining.setText(ResourceIdHelper.getStringId(getContext(),
				"bdp_account_autologin_now_logining"));
		// Kept so cancelPendingRequest can cancel the caller's action when this controller is
		// destroyed.
		this.action = action;
	}

	/**
	 * SSO style shows only the SSO title in the account row, with the account name set to GONE.
	 */
	private void switchToSSOLoginLoading() {
		final int textLoginTipRes = ResourceIdHelper.getStringId(getContext(),
				"bdp_sso_login_title");
		// 显示登录用户名及登录方式
		lin_account.setVisibility(View.VISIBLE);
		txt_login_type.setVisibility(View.VISIBLE);
		txt_login_type.setText(textLoginTipRes);
		txt_account.setVisibility(View.GONE);
		txt_now_logining.setText(ResourceIdHelper.getStringId(getContext(),
				"bdp_sso_login_loading"));
	}

	/**
	 * The delay handler is built before binding, so its one-second minimum counts from the start
	 * of the SSO attempt. If every host fails, the manual login view opens at once with no toast;
	 * on success the SSO JSON is exchanged through loginWithSso.
	 */
	public void exeSSOLogin() {
		TagRecorder.onTag(getContext(),
				TagBuilder.of(205).result(true));

		final LoginDelayHandler delayHandler = new LoginDelayHandler() {
			@Override
			protected void onTimeUp(int code, String description, Object data) {
				// Tag 206 records whether the SSO login succeeded (code 0); on failure the manual
				// view opens and a toast shows the description, or a default failure text when it
				// is empty.
				TagRecorder.onTag(getContext(),
						TagBuilder.of(206).result(
								code == 0));
				if (code == 0) {
					setFinishActivityCallbackResult(code, description, null);
				} else {
					showNextManualLoginView();

					if (TextUtils.isEmpty(description)) {
						ToastUtils.show(
								getContext(),
								ResourceIdHelper.getStringId(getContext(),
										"bdp_sso_login_fail"));
					} else {
						ToastUtils.show(getContext(), description);
					}
				}
			}
		};

		switchToSSOLoginLoading();
		connector = SSOConnector.newInstance(getContext());
		connector.setSSOResultListener(new SSOResultListener() {

			@Override
			public void onSuccess(JSONObject sso) {
				txt_now_logining.setText(ResourceIdHelper.getStringId(
						getContext(), "bdp_account_autologin_now_logining"));
				// Stored in action so a destroy during the exchange cancels it.
				action = AccountActions.loginWithSso(getContext(), sso,
						new ICallback<Object>() {

							@Override
							public void onCallback(final int code,
									final String description, final Object data) {
								delayHandler.onLoginDone(code, description, data);
							}
						});
			}

			@Override
			public void onFail() {
				showNextManualLoginView();
			}
		});
		connector.connect();
	}

	/**
	 * Records the start events, fills the header with the account name and a label chosen from the
	 * token type, and then calls guestLoginWithToken for guests or loginWithToken otherwise.
	 */
	public void exeAutoLogin(final BDPlatformPassport result) {

		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("actionname", "autologin");
		BiRecorder.recordBiEvent("sdkvdetail", ht);
		EventLogger.getInstance(getActivity()).logEvent("autologin");
		final LoginDelayHandler delayHandler = new LoginDelayHandler() {
			@Override
			protected void onTimeUp(int code, String description, Object data) {
				// On success, token type 0 finishes the activity, while any other type starts the
				// convert-to-Baidu flow with data cast to LoginUser. Code 36100 with a
				// LoginContext shows an upgrade prompt. Code 95 lets AccountForbiddenProcessor
				// handle the restriction before manual login opens. Any other failure opens manual
				// login with a toast.
				if (code == 0) {
					// 统计－svdetail表，自动登录成功
					Hashtable<String, String> ht = new Hashtable<String, String>();
					ht.put("actionname", "autologin_success");
					BiRecorder.recordBiEvent("sdkvdetail", ht);
					EventLogger.getInstance(getActivity()).logEvent(
							"autologin_success");

					// 统计：按登录方式
					int type = result.getAutoLoginToken().getType();
					switch (type) {
					case 1:
						Hashtable<String, String> ht1 = new Hashtable<String, String>();
						ht1.put("actionname", "autologin_bridetra_success");
						BiRecorder.recordBiEvent("sdkvdetail", ht1);
						EventLogger.getInstance(getActivity()).logEvent(
								"autologin_bridetra_success");
						break;
					// Type 2 logs only the EventLogger event and writes no BI record, as at the
					// start of the login.
					case 2:
						EventLogger.getInstance(getActivity()).logEvent(
								"autologin_91_success");
						break;
					case 0:
						Hashtable<String, String> ht2 = new Hashtable<String, String>();
						ht2.put("actionname", "autologin_baidu_success");
						BiRecorder.recordBiEvent("sdkvdetail", ht2);

						EventLogger.getInstance(getActivity()).logEvent(
								"autologin_baidu_success");

						break;
					default:
						Hashtable<String, String> ht0 = new Hashtable<String, String>();
						ht0.put("actionname", "autologin_variety_success");
						BiRecorder.recordBiEvent("sdkvdetail", ht0);
						EventLogger.getInstance(getActivity()).logEvent(
								"autologin_variety_success");
						break;
					}

					// 游客登陆
					if (result.isGuest()) {
						Hashtable<String, String> ht4 = new Hashtable<String, String>();
						ht4.put("actionname", "autologin_guest_success");
						BiRecorder.recordBiEvent("sdkvdetail", ht4);
						EventLogger.getInstance(getActivity()).logEvent(
								"autologin_guest_success");
					}

					if (result.getAutoLoginToken().getType() == 0) {
						setFinishActivityCallbackResult(code, description,
								null);
					} else {
						// 非百度账号登录，提示去转化为百度账号
						new NotBaiduAccountConvert2BaiduFlow(
								getViewControllerManager(), (LoginUser) data)
								.convert2Baidu();
					}
				} else if (code == 36100
						&& data instanceof LoginContext) {
					new UserUpgradeFlow(getViewControllerManager(),
							(LoginContext) data).tipBaiduLogin();
				} else {
					// 表示自动登录失败，则设置下次为手动登录（非框架）
					if (code == 95) { // 帐号受限
						AccountForbiddenProcessor.process(getActivity(), description,
								new ForbiddenCallback() {
									@Override
									public void onCallback() {
										showNextManualLoginView();
									}
								});
					} else {
						showNextManualLoginView();
						if (TextUtils.isEmpty(description)) {
							ToastUtils.show(
									getContext(),
									ResourceIdHelper.getStringId(getContext(),
											"bdp_account_autologin_fail"));
						} else {
							ToastUtils.show(getContext(), description);
						}
					}
				}
			}
		};

		switchToLoginLoading();

		// 显示登录用户名及登录方式
		txt_account.setText(result.getObfuscatedAccountName());
		final int type = result.getAutoLoginToken().getType();
		// Stays 0 for unknown non-guest types, so the label text already in the view is kept
		// below.
		int textLoginTipRes = 0;
		switch (type) {
		case 1:
			textLoginTipRes = ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_dk");

			// 统计－svdetail表，老用户通过多酷自动登录sdk
			Hashtable<String, String> ht0 = new Hashtable<String, String>();
			ht0.put("actionname", "autologin_bridetra");
			BiRecorder.recordBiEvent("sdkvdetail", ht0);

			EventLogger.getInstance(getActivity()).logEvent("autologin_bridetra");

			break;

		case 2:
			textLoginTipRes = ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_91");

			EventLogger.getInstance(getActivity()).logEvent("autologin_91");

			break;

		case 0:
			textLoginTipRes = ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_baidu");
			// 统计－svdetail表，老用户通过百度帐号登录
			Hashtable<String, String> ht1 = new Hashtable<String, String>();
			ht1.put("actionname", "autologin_baidu");
			BiRecorder.recordBiEvent("sdkvdetail", ht1);

			EventLogger.getInstance(getActivity()).logEvent("autologin_baidu");
			break;

		default:
			// 统计－svdetail表，老用户登陆方式：其他
			Hashtable<String, String> ht2 = new Hashtable<String, String>();
			ht2.put("actionname", "autologin_variety");
			BiRecorder.recordBiEvent("sdkvdetail", ht2);
			EventLogger.getInstance(getActivity()).logEvent("autologin_variety");
			break;
		}

		// 游客登陆
		if (result.isGuest()) {
			textLoginTipRes = ResourceIdHelper.getStringId(getContext(),
					"bdp_account_autologin_type_guest");
			// 统计－svdetail表，游客登录
			Hashtable<String, String> ht1 = new Hashtable<String, String>();
			ht1.put("actionname", "autologin_guest");
			BiRecorder.recordBiEvent("sdkvdetail", ht1);
			EventLogger.getInstance(getActivity()).logEvent("autologin_guest");
		}

		if (textLoginTipRes != 0) {
			txt_login_type.setText(textLoginTipRes);
		}

		if (result.isGuest()) {
			action = AccountActions.guestLoginWithToken(getContext(), null,
					result.getAutoLoginToken(), new ICallback<Object>() {
						public void onCallback(int code, String description,
								Object data) {
							delayHandler.onLoginDone(code, description, data);
						}
					});
		} else {
			action = AccountActions.loginWithToken(getContext(), null,
					result.getAutoLoginToken(), new ICallback<Object>() {
						public void onCallback(int code, String description,
								Object data) {
							delayHandler.onLoginDone(code, description, data);
						}
					});
		}
	}

	/**
	 * 保证从创建起至少1s后才回调登录结果
	 */
	private abstract class LoginDelayHandler {
		/**
		 * Taken when the handler object is created, using elapsedRealtime so changes to the wall
		 * clock do not alter the delay.
		 */
		private long timestamp = SystemClock.elapsedRealtime();
		/**
		 * Waits out the rest of one second: a login that took 300 ms gives real = 700, so onTimeUp
		 * is posted 700 ms later; at 1000 ms or more it runs at once on the calling thread.
		 */
		public void onLoginDone(final int code, final String description,
				final Object data) {
			long delayTimeInMs = 1000;
			long cost = SystemClock.elapsedRealtime() - timestamp;
			long real = delayTimeInMs - cost;
			if (real > 0) {
				// new Handler() binds to the calling thread's looper, so this must run on a looper
				// thread; the cloud poller's callbacks reach it through runOnUiThread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						onTimeUp(code, description, data);
					}
				}, real);
			} else {
				onTimeUp(code, description, data);
			}
		}

		protected abstract void onTimeUp(int code, String description,
				Object data);
	}

	/**
	 * Opens manual login through AccountActions.runAction with a PreActionTask, so
	 * showManualLoginView runs as that task's execute step; on a pre-action failure this task only
	 * toasts the description.
	 */
	private void showNextManualLoginView() {
		// 如果有预处理任务，则在执行前做预处理任务
		PreActionTask action = new PreActionTask(mContext) {

			@Override
			protected void onPreActionFail(Context context, int code,
					String description) {
				ToastUtils.show(context, description);
			}

			@Override
			protected void execute(Context context) {
				showManualLoginView();
			}
		};
		AccountActions.runAction(mContext, action);
	}

	/**
	 * 显示手动登陆界面
	 */
	private void showManualLoginView() {
		// 统计－登录界面显现
		TagRecorder.onTag(getActivity(), TagCodes.get(2));

		// 跳转到手动登录界面，当前界面不入栈
		showNextWithoutStackFromController(
				new LoginBaiduViewNewControllerFt(getViewControllerManager()),
				null);
	}

	@Override
	protected void onDestory() {
		super.onDestory();
		// Stops SSO binding, the cloud polling and any running login request, so their callbacks
		// cannot act on a destroyed controller.
		cancelPendingRequest();
	}

	/**
	 * Clearing cloudPolling makes the polling loop exit at its next check, after at most its
	 * current 3-second sleep; connector and action are set to null, so a second call skips them.
	 */
	private void cancelPendingRequest() {
		cloudPolling = false;
		if (connector != null) {
			connector.disconnect();
			connector = null;
		}
		if (action != null) {
			action.cancel();
			action = null;
		}
	}

	/**
	 * 云游戏登录处理方法、轮询获取APP后台传来的start数据信息
	 */
	public void exeCloudLogin() {
		// Starts the background poller before recording the cloud_login events; the result arrives
		// later on the UI thread.
		switchToLoginLoading();

		getCloudGameUserInfo();

		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("actionname", "cloud_login");
		BiRecorder.recordBiEvent("sdkvdetail", ht);
		EventLogger.getInstance(getActivity()).logEvent("cloud_login");
	}

	/**
	 * Android云游戏登录时,调用轮询方法来获取APP后台传来的start数据信息,
	 * 从云游戏存储的CloudConfigStore类里面拿到start数据preference存储的数据信息, 视使用方法而定。
	 */
	private void getCloudGameUserInfo() {
		// Every outcome finishes the activity with its code; codes other than 0 and -1001 also
		// show a toast. -1001 is the code the poller reports itself on timeout.
		final LoginDelayHandler delayHandler = new LoginDelayHandler() {
			@Override
			protected void onTimeUp(int code, String description, Object data) {
				if (code == 0) {
					setFinishActivityCallbackResult(code, description, null);
				} else if (code == -1001) {// 超时仍获取不到云游戏相关信息
					setFinishActivityCallbackResult(code, description, null);
				} else {
					if (TextUtils.isEmpty(description)) {
						ToastUtils.show(
								getContext(),
								ResourceIdHelper.getStringId(getContext(),
										"bdp_get_userinfo_fail"));
					} else {
						ToastUtils.show(getContext(), description);
					}
					setFinishActivityCallbackResult(code, description, null);
				}
			}
		};

		// Polls off the UI thread and sleeps 3 seconds between passes; handler and UI work is
		// posted back with runOnUiThread.
		mThread = new Thread(new Runnable() {
			public void run() {
				while (cloudPolling) {
					// Timeout branch: stops the loop and reports -1001 with the default failure
					// text; mTimer still advances and the thread sleeps once more before the loop
					// ends.
					if (mTimer >= 12 * 1000) {// 超过12S中断轮询
						cloudPolling = false;
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								delayHandler
										.onLoginDone(
												-1001,
												getContext()
														.getString(
																ResourceIdHelper
																		.getStringId(
																				getContext(),
																				"bdp_get_userinfo_fail")),
												null);

								// 统计云游戏登录失败
								Hashtable<String, String> ht = new Hashtable<String, String>();
								ht.put("actionname", "cloud_login_failed");
								BiRecorder.recordBiEvent("sdkvdetail", ht);
								EventLogger.getInstance(getActivity())
										.logEvent("cloud_login_failed");
							}
						});
					} else {
						// An empty string is returned for any key not yet stored, which the
						// emptiness checks below treat as absent.
						mCUID = CloudConfigStore.getString(getContext(),
								"cuid", "");
						mIpAdress = CloudConfigStore.getString(getContext(),
								"ip", "");
						mAppid = CloudConfigStore.getString(getContext(),
								"mAppid", "");
						mAccessToken = CloudConfigStore.getString(getContext(),
								"mAccessToken", "");
                        
						// An access token takes precedence over a cuid, so if both are present
						// only loginWithAccessToken runs; cloudPolling is cleared first so the
						// loop ends after this pass and the login starts once.
						if (!TextUtils.isEmpty(mAccessToken)) {
							cloudPolling = false;
							action = AccountActions.loginWithAccessToken(
									getContext(), mAccessToken,
									new ICallback<Object>() {

										public void onCallback(
												final int code,
												final String description,
												final Object data) {
											// Success analytics are recorded on the callback's own
											// thread before the result is handed to the UI thread.
											if (code == 0) {
												// 统计云游戏登录成功
												Hashtable<String, String> ht = new Hashtable<String, String>();
												ht.put("actionname", "cloud_login_success");
												BiRecorder.recordBiEvent("sdkvdetail", ht);

												Hashtable<String, String> ht1 = new Hashtable<String, String>();
												ht1.put("actionname", "login_success");
												BiRecorder.recordBiEvent("sdkvdetail", ht1);

												EventLogger.getInstance(getActivity()).logEvent(
														"cloud_login_success");
												EventLogger.getInstance(getActivity()).logEvent(
														"login_success");
											}
											getActivity().runOnUiThread(
													new Runnable() {
														public void run() {
															delayHandler
																	.onLoginDone(
																			code,
																			description,
																			data);
														}
													});
										}
									});
						} else if (!TextUtils.isEmpty(mCUID)) {
							// Used only when no access token was found; unlike the token branch,
							// it records no success events here.
							cloudPolling = false;
							action = AccountActions.loginWithCuid(getContext(),
									mCUID, new ICallback<Object>() {

										public void onCallback(
												final int code,
												final String description,
												final Object data) {
											getActivity().runOnUiThread(
													new Runnable() {
														public void run() {
															delayHandler
																	.onLoginDone(
																			code,
																			description,
																			data);
														}
													});
										}
									});
						}
						LogUtils.log(
								"Cloud Game",
								"Post: 下行 :"
										+ mTimer);
					}
					// Advances after every pass, including the timeout pass, before the 3-second
					// sleep.
					mTimer = mTimer + 3 * 1000;
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						// The interrupt is only logged; the loop keeps running until cloudPolling is
						// cleared.
						e.printStackTrace();
					}
				}
			}
		});
		mThread.start();
	}
}
