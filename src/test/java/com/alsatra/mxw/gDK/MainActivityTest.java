/*
 * Checks MainActivity's SDK bridge under Robolectric. Each test starts from a fresh activity with
 * the sign-in state reset. It then sets what DkPlatform answers, calls the engine listener
 * NdCom.mListener, and checks DkPlatform, NdCom's static fields and the lines logged under the
 * Engine tag. Tests idle the main looper after each call so that posted work has run before the
 * assertions.
 */
package com.alsatra.mxw.gDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.iava.third.NdCom;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// NdCom.islogin is static and outlives an activity, so it is cleared before each test. The
		// login result code and the paid flag are reset to the same starting values for the same
		// reason.
		NdCom.islogin = false;
		DkPlatform.getInstance().setLoginResult(1021);
		DkPlatform.getInstance().setPaid(false);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Lets the start-up work posted during setup run, including the MLog line checked by the
		// first test.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the engine was told, as "code text". */
	private static List<String> engine() {
		// Reads every Engine line logged so far in this test, so counts include lines from earlier
		// calls.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Requests sign-in as the engine would, then idles so the result is delivered before checks.
	 */
	private static void signIn() {
		NdCom.mListener.sdkLogin(0, false);
		idle();
	}

	@Test
	public void startInitializesTheSdkFromTheManifest() {
		DkPlatformSettings settings = DkPlatform.getInstance().getSettings();
		assertEquals("3021", settings.getmAppid());
		assertEquals("a5d7581fb118a41e", settings.getmAppkey());
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, settings.getGameCategory());
		assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE, DkPlatform.getInstance().getScreenOrientation());
		// Passes only if setup's idle produced this exact MLog line.
		assertTrue(ShadowLog.getLogsForTag("MLog").stream().anyMatch(item -> item.msg.equals("goHandler message 1")));
	}

	@Test
	public void signInCancelsTheTimerAndKeepsTheUser() {
		// Installs a pending task and timer so the test can see sign-in set both back to null.
		NdCom.task = new TimerTask() {
			@Override
			public void run() {
			}
		};
		NdCom.timer = new Timer();
		signIn();
		assertNull(NdCom.task);
		assertNull(NdCom.timer);
		assertTrue(NdCom.islogin);
		// The listener's uin and session id must equal those of DkPlatform's current base info for
		// this activity.
		assertEquals(DkPlatform.getInstance().dkGetMyBaseInfo(activity).getUid(), NdCom.mListener.getLoginUin());
		assertEquals(DkPlatform.getInstance().dkGetMyBaseInfo(activity).getSessionId(), NdCom.mListener.getSessionId());
		assertEquals(1, engine().size());
		// Engine lines have the form "code text". Here the text part is the literal null.
		assertEquals("8000 null", engine().get(0));

		// A second sign-in while already signed in adds no Engine line, so the count stays at 1.
		signIn();
		assertEquals(1, engine().size());
	}

	@Test
	public void signInCancelledOrFailedTellsOnlyTheCancel() {
		// Each of two results other than 1021 is tried in turn. Together they give one Engine
		// line, and they leave the user signed out with an empty uin.
		DkPlatform.getInstance().setLoginResult(1106);
		signIn();
		DkPlatform.getInstance().setLoginResult(1007);
		signIn();
		assertFalse(NdCom.islogin);
		assertEquals("", NdCom.mListener.getLoginUin());
		assertEquals(1, engine().size());
		assertEquals("8004 null", engine().get(0));
	}

	@Test
	public void payHandsTheOrderOnAndTellsItsCheck() {
		NdCom.mListener.Pay(1, "order-7", "金币", "60", 6.0, 6.0, 10, false);
		idle();
		// The order's id, cash and amount text reach DkPlatform, which keeps the last ones for
		// these checks.
		assertEquals("order-7", DkPlatform.getInstance().getLastOrderId());
		assertEquals(60, DkPlatform.getInstance().getLastCash());
		assertEquals("60", DkPlatform.getInstance().getLastAmount());
		// The check result is the first Engine line. Its code depends on the paid state: 8011
		// while unpaid, and 8013 after setPaid(true) on the second order.
		assertEquals("8011 订单order-7未支付", engine().get(0));

		DkPlatform.getInstance().setPaid(true);
		NdCom.mListener.Pay(1, "order-8", "金币", "6", 1.0, 1.0, 6, false);
		idle();
		assertEquals("8013 订单order-8已支付", engine().get(1));
	}

	@Test
	public void logoutSignsOutWithoutRestart() {
		signIn();
		NdCom.mListener.Logout();
		idle();
		assertFalse(NdCom.islogin);
		assertNull(DkPlatform.getInstance().dkGetMyBaseInfo(activity));
		// Neither a restarted activity nor a killed process follows. Plain Logout only signs the
		// user out, unlike the user-center path in the next test.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void signOutInTheUserCenterRestartsTheApp() {
		signIn();
		// Calling enterPlatform(0) while signed in leaves the user signed out, with MainActivity
		// relaunched and the process killed.
		NdCom.mListener.enterPlatform(0);
		idle();
		assertFalse(NdCom.islogin);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// Exactly these two flags are expected, so an added or missing flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAsksAndFinishesOnlyOnConfirm() {
		NdCom.mListener.exit();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定退出MXW吗？", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and leaves the activity running even after 200
		// ms.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		NdCom.mListener.exit();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming does not finish the activity at once. A plain idle runs only work that is
		// already due, and the finish shows after 200 ms of simulated time, so it is posted with a
		// delay of at most that.
		idle();
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyReleasesTheSdk() {
		// The full pause, stop and destroy sequence reaches onDestroy, after which DkPlatform has
		// no settings.
		controller.pause().stop().destroy();
		assertNull(DkPlatform.getInstance().getSettings());
	}
}
