/* Stand-in for the sign-in and billing SDK's settings: keeps what the app sets. */
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	public enum GameCategory {
		ONLINE_Game
	}

	private GameCategory gameCategory;
	private String mAppid;
	private String mAppkey;

	public void setGameCategory(GameCategory gameCategory) {
		this.gameCategory = gameCategory;
	}

	public GameCategory getGameCategory() {
		return gameCategory;
	}

	public void setmAppid(String appid) {
		mAppid = appid;
	}

	public String getmAppid() {
		return mAppid;
	}

	public void setmAppkey(String appkey) {
		mAppkey = appkey;
	}

	public String getmAppkey() {
		return mAppkey;
	}
}
