/*
 * Drives MainActivity under Robolectric through sign-in, a payment, logout and exit, calling
 * NdCom.mListener the way the engine would. After each call, step advances the main looper and
 * prints only the Engine log lines added since the previous step.
 */
package com.alsatra.mxw.gDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.iava.third.NdCom;

/**
 * The app's start, not a test: launches MainActivity and plays the engine's part, printing what
 * the engine is told. Run: mvn -B -q test -Dtest=GameStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
	/**
	 * Counts the Engine lines already printed, so each step shows only the new ones.
	 */
	private int told = 0;

	private void step(String call) {
		// 300 ms of simulated time lets posted and delayed main-thread work run before the log is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		System.out.println(call);
		List<ShadowLog.LogItem> engine = ShadowLog.getLogsForTag("Engine");
		// The sublist starts at the previous count, so a step that produced no lines prints
		// nothing under its heading.
		for (ShadowLog.LogItem item : engine.subList(told, engine.size())) {
			System.out.println("  engine is told: " + item.msg);
		}
		told = engine.size();
	}

	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		step("started " + NdCom.mListener.getVersion());
		NdCom.mListener.sdkLogin(0, false);
		step("sdkLogin");
		System.out.println("  user " + NdCom.mListener.getLoginUin() + ", signed in " + NdCom.islogin);
		NdCom.mListener.Pay(1, "order-1", "金币", "60", 6.0, 6.0, 10, false);
		step("Pay order-1");
		NdCom.mListener.Logout();
		step("Logout");
		System.out.println("  signed in " + NdCom.islogin);
		NdCom.mListener.exit();
		// exit shows a confirmation dialog. The example clicks its positive button, and the next
		// step's 300 ms idle lets the delayed finish happen before finishing is printed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("exit asks: " + shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step("exit confirmed");
		System.out.println("  finishing " + activity.isFinishing());
	}
}
