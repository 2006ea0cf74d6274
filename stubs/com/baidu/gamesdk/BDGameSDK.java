// Stand-in for the Baidu game SDK (a sign-in, billing and ad service, not rebuilt). It signs in only the
// account that a test's own call puts in account, and answers every payment unpaid (-31) unless a
// test's own call sets payResult.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";
	/** The account that login signs in; none unless a test sets one, and then login fails. */
	public static String account;
	/** The answer to pay: unpaid unless a test sets another code. */
	public static int payResult = -31;
	/** The floating window's account-switch listener, kept for a test to fire with a code. */
	public static IResponse<Void> changeAccountListener;
	private static String loginUid;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(0, "init", null);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void login(IResponse<Void> response) {
		Log.i(TAG, "login " + account);
		loginUid = account;
		if (loginUid == null) {
			response.onResponse(-21, "login failed", null);
		} else {
			response.onResponse(0, "login success", null);
		}
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static void logout() {
		loginUid = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order);
		response.onResponse(payResult, "pay " + payResult, order);
	}

	public static void destroy() {
		changeAccountListener = null;
	}
}
