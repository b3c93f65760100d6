/*
 * Stand-in for the game engine's bridge NdCom: only the members that the app calls. The engine
 * itself is not rebuilt; goHandler logs the messages it gets (1: the SDK is ready).
 */
package com.iava.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import com.iava.third.utils.MLog;

public class NdCom {
	public static Activity mActivity;
	public static Handler goHandler;
	public static boolean islogin = false;
	public static TimerTask task;
	public static Timer timer;
	public static Object object;
	/** The listener that the activity registered; the engine calls the platform through it. */
	public static OnCallNdComListener mListener;

	/** Called by the activity to hand itself and the platform listener to the engine. */
	public static void init(Activity activity, OnCallNdComListener listener) {
		mActivity = activity;
		mListener = listener;
		goHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				MLog.d("goHandler message " + msg.what);
			}
		};
	}

	public interface OnCallNdComListener {
		void initSDK();
		String getVersion();
		int getLoginStatus();
		void guestRegist(int key);
		String getSessionId();
		String getLoginUin();
		String getLoginNickName();
		void setServerName(String areaid);
		void Pay(int key, String cpOrderId, String goodsName, String amount, double unit_price,
				double original_price, int num, boolean makeMobile);
		void PayForCoin(int key, String caption, String packageName, int count);
		void Logout();
		void createRole(String areaid);
		void enterGame(String serverId);
		void enterApp(int key);
		void enterPlatform(int key);
		void enterBBS();
		void realNameRegist(int key, String params);
		void antiAddictionQuery(int key, String params);
		void userFeedback(int key);
		void share(String content, String imgpath, String mediaid);
		void showFloatBar();
		void hideFloatBar();
		void onResume();
		void onPause();
		void onActivityResult(int requestCode, int resultCode, Intent data);
		void onDestroy();
		void exit();
		void showBalance();
		void onRestart();
		void onStart();
		void onStop();
		void sdkLogin(int key, boolean isAuto);
	}
}
