/*
 * Adapts the Baidu game SDK to the fusion BaseAdapter. initSDK registers session and
 * account-switch listeners, then configures app id, key, domain and orientation. BDGameSDK.init
 * runs only while a stored per-SDK flag is unset; after that, later calls report init directly.
 * Login reuses the existing Baidu session when its uid matches the cached one. Pay, exit, float
 * view and lifecycle calls go to BDGameSDK, and its result codes are translated into the base
 * adapter's after* callbacks with fusion error codes.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.util.MkUtil;

import org.json.JSONObject;

public class SDKbaiduAdapter extends BaseAdapter {

	// 上次登录成功的用户id
	private String cur_uid = null;
	
	@Override
	public void initSDK(final Activity activity) {
		// A session-invalid notice with code 0 is treated as a logout; other codes are ignored.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0:
					afterLogoutSDK();
					break;

				default:
					break;
				}
			}
		});
		// For account switches from the floating window, 0 logs out, while -21 and -20 are
		// reported as login failures 32002 and 32001.
		BDGameSDK.setSuspendWindowChangeAccountListener(activity,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						case 0:
							afterLogoutSDK();
							break;
						case -21:
							afterLoginSDKFailed(32002, resultDesc);
							break;
						case -20:
							afterLoginSDKFailed(32001, resultDesc);
							break;
						default:
							break;
						}
					}
				});
		BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
		// If the app_id parameter is not a decimal integer, parseInt throws NumberFormatException
		// and initialization stops here.
		int appId = Integer.parseInt(getSdkParam("app_id"));
		String appKey = getSdkParam("app_key");
		sdkSetting.setAppID(appId);
		sdkSetting.setAppKey(appKey);
		if (isDebugMode()) {
			sdkSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
		} else {
			sdkSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		}

		// Orientation is taken from the activity at init time and stored, so isLandScape reflects
		// it afterwards.
		setIsLandScape(MkUtil.isLandScape(activity));
		if (isLandScape()) {
			sdkSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			sdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		// The persisted flag keyed by SDK name keeps BDGameSDK.init from running twice. Once it is
		// set, initSDK calls afterInitSDK and fetches announcements instead.
		if (!UsLocalSaveHelper.getInstance().isSdkInitFinished(getSdkName())) {
			BDGameSDK.init(activity, sdkSetting,
					new IResponse<Void>() {
						@Override
						public void onResponse(int resultCode,
								String resultDesc, Void extraData) {
							switch (resultCode) {
							case 0:
								// 将当前使用的activity传递出去
								setAppActivity(activity);
								// The flag is set only on success, so a failed init is attempted
								// again on the next initSDK call.
								UsLocalSaveHelper.getInstance()
										.setSdkInitFinished(getSdkName());
								adapterInitSuccessStartFsSplash();
								break;
							// Code -10 becomes init failure 31001; other non-zero codes trigger no
							// callback here, so the fusion splash is not started for them.
							case -10:
								adapterInitFailedStartFsSplash(31001, resultDesc);
							default:
								break;
							}
						}
					});
		}else{
			afterInitSDK();
			BDGameSDK.getAnnouncementInfo(activity);
		}
	}

	@Override
	public void logout(Activity activity) {
		// afterLogoutSDK is reported right away, without waiting for any Baidu result.
		BDGameSDK.logout();
		afterLogoutSDK();
	}

	@Override
	public void pay(Activity activity, FsOrderInfo usBaseOrderInfo,
			GameRoleInfo initRole, JSONObject jsPayArgs) {
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// The fusion bill number is used both as Baidu's cooperator order serial and as the
		// extension info, which ties the Baidu order to the fusion order.
		String cpOrderId = usBaseOrderInfo.getUsBillNo();
		payOrderInfo.setCooperatorOrderSerial(cpOrderId);
		payOrderInfo.setProductName(usBaseOrderInfo.getGoodsName());
		// The amount is passed as given by getPayMoneyLong into the cent-based total, with a ratio
		// of 1.
		payOrderInfo
				.setTotalPriceCent(usBaseOrderInfo.getPayMoneyLong());
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo(usBaseOrderInfo.getUsBillNo());
		payOrderInfo.setCpUid(BDGameSDK.getLoginUid());
		BDGameSDK.pay(activity, payOrderInfo, usBaseOrderInfo.getUsNotifyUrl(),
				new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo extraData) {
						switch (resultCode) {
						case 0:
							afterPaySDK();
							break;
						// Codes -30, -31 and -32 all map to payment failure 34002; other non-zero
						// codes send no callback.
						case -30:
						case -31:
						case -32:
							afterPaySDKFailed(34002, resultDesc);
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void exit(Activity activity) {
		BDGameSDK.gameExit(activity, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				afterExitSDK();
			}
		});
	}

	@Override
	public void login(final Activity activity, String platformName) {
		// The Baidu login UI appears only when no uid is cached or Baidu's current uid differs
		// from it; otherwise the existing session is reported as a login.
		if (cur_uid == null || !cur_uid.equals(BDGameSDK.getLoginUid())) {
			BDGameSDK.login(activity, new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					switch (resultCode) {
					case 0:
						String uid = BDGameSDK.getLoginUid();
						String token = BDGameSDK.getLoginAccessToken();
						// Caching the uid lets the next login skip the Baidu UI while the same
						// account stays signed in.
						cur_uid = uid;
						BDGameSDK.showFloatView(activity);
						afterLoginSDK(getApiLoginAccount("", uid, token));
						break;
					default:
						// Every non-zero login result is reported as 32002.
						afterLoginSDKFailed(32002, resultDesc);
						break;
					}
				}
			});
		}else{
			String uid = BDGameSDK.getLoginUid();
			String token = BDGameSDK.getLoginAccessToken();
			BDGameSDK.showFloatView(activity);
			afterLoginSDK(getApiLoginAccount("", uid, token));
		}
	}
	@Override
	public void showFloatView(Activity activity, boolean isShow) {
		if(isShow){
			BDGameSDK.showFloatView(activity);
		}else{
			BDGameSDK.closeFloatView(activity);
		}
	}
	@Override
	public void onResume(Activity activity) {
		// Resume calls the base before Baidu, while pause calls Baidu before the base, so the two
		// run in opposite orders.
		super.onResume(activity);
		BDGameSDK.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BDGameSDK.onPause(activity);
		super.onPause(activity);
	}

	@Override
	public boolean isShowExitDialog() {
		/**
		 * 百度游戏需要显示退出对话框
		 */
		return true;
	}
}
