/*
 * Connects the game's NdCom calls to the DkPlatform SDK and reports results back to native code
 * through Global.gView.nativeMessage with numeric codes. initSDK must run first: it configures the
 * platform from manifest meta-data, builds the charge-center listener that Pay passes on, and
 * installs the logout listener. Login, payment, logout and account-center calls are posted to
 * NdCom.goHandler rather than made on the caller's thread. State is shared through NdCom.islogin,
 * the uid and sessionid fields filled on a successful login, and the logout flag that separates
 * game-requested logout from logout in the user center.
 */
package com.alsatra.mxw.gDK.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.iava.flash.Global;
import com.iava.third.NdCom;
import com.iava.third.utils.MLog;
import com.iava.third.utils.Utils;
import com.alsatra.mxw.gDK.MainActivity;
import com.alsatra.mxw.gDK.R;

public class NdComImpl implements NdCom.OnCallNdComListener{

	//记录当前登录账户
	protected String uid = "";
	/**
	 * Filled together with uid only when the login result is 1021; both getters turn a null value
	 * into "".
	 */
	protected String sessionid = "";
	/**
	 * True from the start of Logout() until its posted dkLogout call returns; onUserLogout skips
	 * the app restart while it is true.
	 */
	private boolean logout=false;	
	private AlertDialog dlg;
	/**
	 * Stays null until initSDK has run, so Pay depends on initSDK having been called.
	 */
	private DkProCallbackListener.OnExitChargeCenterListener mOnExitChargeCenterListener;
	@Override
	public void initSDK() {
		
		MLog.d("initSDK");
		DkPlatformSettings dkPlatformSettings = new DkPlatformSettings();
		dkPlatformSettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		// APPID is read as an integer meta-data value and turned into a string; APPKEY is read
		// directly as a string.
		dkPlatformSettings.setmAppid(String.valueOf(Utils.getMetaDataInt(NdCom.mActivity, "APPID")));
		dkPlatformSettings.setmAppkey(Utils.getMetaDataStr(NdCom.mActivity, "APPKEY"));
		DkPlatform.getInstance().init(NdCom.mActivity, dkPlatformSettings );
		DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);

		mOnExitChargeCenterListener = new DkProCallbackListener.OnExitChargeCenterListener() {
			 
	        @Override
	        public void doOrderCheck(boolean bOrderChecked, String caption) {
	        	// The SDK's order-check flag picks code 8013 when true and 8011 when false; the
	        	// caption goes to native code unchanged.
	        	if(bOrderChecked){
	        		Global.gView.nativeMessage(NdCom.object, 8013, caption);
	        	}else{
	        		Global.gView.nativeMessage(NdCom.object, 8011, caption);
	    		}
	        }
	    };		
		DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {
			
			@Override
			public void onUserLogout() {
				MLog.d("onUserLogout");
				// Cleared in both branches, so a later sdkLogin is not skipped by its islogin
				// guard.
				NdCom.islogin = false;

				// Reached only for a logout started outside Logout(), such as from the SDK user
				// center; it relaunches MainActivity with NEW_TASK and CLEAR_TOP.
				if(!logout){
					MLog.d("用户中心退出账号");
					NdCom.goHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Intent intent = new Intent(NdCom.mActivity,MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							NdCom.mActivity.startActivity(intent);
							// Ends the current process right after the MainActivity start request.
							Process.killProcess(Process.myPid());
						}
					});
				}
				
			}
		});
		// Sends what=1 to goHandler only after the SDK init and both listeners have been set up.
		NdCom.goHandler.sendEmptyMessage(1);
	}

	@Override
	public String getVersion() {
		return "BDDK:ANDROID";
	}

	@Override
	public int getLoginStatus() {
		return 0;
	}

	@Override
	public void guestRegist(int key) {

	}

	@Override
	public String getSessionId() {
		return sessionid==null?"":sessionid;
	}

	@Override
	public String getLoginUin() {
		return uid==null?"":uid;
	}

	@Override
	public String getLoginNickName() {
		return "";
	}

	@Override
	public void setServerName(String areaid) {

	}

	@Override
	public void Pay(final int key, final String cpOrderId, String goodsName,
			final String amount, double unit_price, double original_price,
			int num, boolean makeMobile) {
		NdCom.goHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// The cast applies to unit_price before the multiplication: 6.9 with num 3 gives 6
				// * 3 = 18.
				int cash = (int) unit_price * num;

				// The coin ratio 100 and the label "金币" are fixed here; cpOrderId, cash and amount
				// come from the caller.
				DkPlatform.getInstance().dkUniPayForCoin(NdCom.mActivity,
						100, "金币", cpOrderId, cash, amount,
						mOnExitChargeCenterListener);
			}
		});
	}

	@Override
	public void PayForCoin(int key, String caption, String packageName, int count) {

	}

	@Override
	public void Logout() {
		// Set before the post so that an onUserLogout fired during dkLogout does not restart the
		// app.
		logout = true;

		NdCom.goHandler.post(new Runnable() {

			@Override
			public void run() {
				DkPlatform.getInstance().dkLogout(NdCom.mActivity);
				logout= false;
			}
		});
	}

	@Override
	public void createRole(String areaid) {

	}

	@Override
	public void enterGame(String serverId) {

	}

	@Override
	public void enterApp(int key) {

	}

	@Override
	public void enterPlatform(int key) {
		NdCom.goHandler.post(new Runnable() {
			
			@Override
			public void run() {
				DkPlatform.getInstance().dkAccountManager(NdCom.mActivity);
			}
		});
	}

	@Override
	public void enterBBS() {

	}

	@Override
	public void realNameRegist(int key, String params) {

	}

	@Override
	public void antiAddictionQuery(int key, String params) {

	}

	@Override
	public void userFeedback(int key) {

	}

	@Override
	public void share(String content, String imgpath, String mediaid) {

	}

	@Override
	public void showFloatBar() {

	}

	@Override
	public void hideFloatBar() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {
		// Releases the SDK resources held for NdCom.mActivity.
		DkPlatform.getInstance().dkReleaseResource(NdCom.mActivity);
	}

	@Override
	public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NdCom.mActivity);
        // The app name is read from the string resource at the moment the dialog is built.
        builder.setMessage("您确定退出"+NdCom.mActivity.getString(R.string.app_name)+"吗？");

        builder.setTitle("退出");
        builder.setCancelable(false);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                // Finishes the activity 200 ms after the dialog closes, and only when it is not
                // already finishing.
                NdCom.goHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!NdCom.mActivity.isFinishing())
                            // 退出程序
                            NdCom.mActivity.finish();
                    }
                }, 200);
            }
        });

        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
	}

	@Override
	public void showBalance() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void sdkLogin(int key,boolean isAuto) {
		
		// Only acts when not logged in: any pending NdCom task and timer are cancelled and cleared
		// before the SDK login screen is shown.
		if(!NdCom.islogin){
			if(NdCom.task!=null){
				NdCom.task.cancel();
				NdCom.task = null;
			}
			
			if(NdCom.timer!=null){
				NdCom.timer.cancel();
				NdCom.timer = null;
			}
			NdCom.goHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					DkPlatform.getInstance().dkLogin(NdCom.mActivity, new DkProCallbackListener.OnLoginProcessListener(){

						@Override
						public void onLoginProcess(int resultCode) {
							// 1021 stores uid and sessionid, sets islogin and sends 8000. 1106
							// sends 8004 and leaves islogin false. Every other code is ignored, so
							// a later sdkLogin can try again.
							switch(resultCode){
							
							case 1021:

								DkBaseUserInfo baseInfo = DkPlatform.getInstance().dkGetMyBaseInfo(NdCom.mActivity);
								uid = baseInfo.getUid();
								sessionid = baseInfo.getSessionId();
								
								//登陆成功
								NdCom.islogin = true;
								Global.gView.nativeMessage(NdCom.object, 8000, null);
								break;
							case 1106:
								//登陆取消
								Global.gView.nativeMessage(NdCom.object, 8004, null);

							default:
								break;
							}
						}});
					
				}
			});
		}
	}

}
