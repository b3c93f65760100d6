/*
 * Stand-in for the sign-in and billing SDK, which is not rebuilt: no UI and no server. Sign-in
 * answers with a result that a test may set (1021 signed in, the default; 1106 cancelled) and
 * makes a new user; payment answers unpaid unless a test's own call sets it paid.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import com.duoku.platform.entry.DkBaseUserInfo;

public class DkPlatform {
	private static final DkPlatform INSTANCE = new DkPlatform();

	private DkPlatformSettings settings;
	private int screenOrientation = -1;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	private DkBaseUserInfo user;
	private int userCount = 0;
	private int loginResult = 1021;
	private boolean paid = false;
	private String lastOrderId;
	private int lastCash;
	private String lastAmount;

	public static DkPlatform getInstance() {
		return INSTANCE;
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
	}

	public DkPlatformSettings getSettings() {
		return settings;
	}

	public void dkSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	/** For tests: the result that the next sign-in answers with. */
	public void setLoginResult(int resultCode) {
		loginResult = resultCode;
	}

	/** For tests: whether the next payments are made. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		if (loginResult == 1021) {
			userCount++;
			user = new DkBaseUserInfo(String.valueOf(100000 + userCount), UUID.randomUUID().toString());
		}
		listener.onLoginProcess(loginResult);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		return user;
	}

	public void dkLogout(Activity activity) {
		signOut();
	}

	/** The user center: the user signs out there. */
	public void dkAccountManager(Activity activity) {
		signOut();
	}

	private void signOut() {
		user = null;
		if (logoutListener != null) {
			logoutListener.onUserLogout();
		}
	}

	public void dkUniPayForCoin(Activity activity, int rate, String coinName, String orderId, int cash,
			String amount, DkProCallbackListener.OnExitChargeCenterListener listener) {
		lastOrderId = orderId;
		lastCash = cash;
		lastAmount = amount;
		if (listener != null) {
			listener.doOrderCheck(paid, "订单" + orderId + (paid ? "已支付" : "未支付"));
		}
	}

	public String getLastOrderId() {
		return lastOrderId;
	}

	public int getLastCash() {
		return lastCash;
	}

	public String getLastAmount() {
		return lastAmount;
	}

	public void dkReleaseResource(Activity activity) {
		settings = null;
		screenOrientation = -1;
		logoutListener = null;
	}
}
