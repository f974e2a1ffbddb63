// Stand-in for Baidu's game SDK (sign-in, billing; no Baidu service here). init answers success,
// login signs in a local account at once, and pay answers unpaid (-31): only a test's own call to
// setResultCodes makes them answer another code. The floating window's and the session's
// listeners are kept, so that a test can answer them as the SDK would.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static int initCode = 0;
	private static int loginCode = 0;
	private static int payCode = -31;
	private static int logins = 0;
	private static String uid;
	private static String accessToken;

	public static void setResultCodes(int init, int login, int pay) {
		initCode = init;
		loginCode = login;
		payCode = pay;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initCode, initCode == 0 ? "初始化成功" : "初始化失败", null);
	}

	public static void destroy() {
		Log.i("BDGameSDK", "destroy");
		uid = null;
		accessToken = null;
	}

	public static void login(IResponse<Void> response) {
		if (loginCode == 0) {
			uid = "local" + ++logins;
			accessToken = UUID.randomUUID().toString();
		}
		response.onResponse(loginCode, loginCode == 0 ? "登录成功" : "登录失败", null);
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		Log.i("BDGameSDK", "pay " + order);
		response.onResponse(payCode, payCode == -31 ? "本机没有支付服务" : "", order);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}
}
