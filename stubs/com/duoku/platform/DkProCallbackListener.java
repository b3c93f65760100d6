/* Stand-in for the sign-in and billing SDK's callbacks. */
package com.duoku.platform;

public class DkProCallbackListener {
	public interface OnLoginProcessListener {
		void onLoginProcess(int resultCode);
	}

	public interface OnUserLogoutLister {
		void onUserLogout();
	}

	public interface OnExitChargeCenterListener {
		void doOrderCheck(boolean bOrderChecked, String caption);
	}
}
