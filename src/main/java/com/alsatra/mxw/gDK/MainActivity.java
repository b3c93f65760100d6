/*
 * Creates the SDK bridge when the activity starts and releases it on destroy. NdCom receives the
 * NdComImpl before initSDK is called on it.
 */
package com.alsatra.mxw.gDK;

import android.app.Activity;
import android.os.Bundle;

import com.alsatra.mxw.gDK.impl.NdComImpl;
import com.iava.third.NdCom;

public class MainActivity extends Activity {
	private NdComImpl ndComImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ndComImpl = new NdComImpl();
		NdCom.init(this, ndComImpl);
		ndComImpl.initSDK();
	}

	@Override
	protected void onDestroy() {
		ndComImpl.onDestroy();
		super.onDestroy();
	}
}
