/*
 * Robolectric tests of the in-app dialer, which is reached through the call-type screen after
 * credits are set. SIP support is switched on per test through the package manager's feature
 * flags. Without it the dialer only reports its status; with it a call is placed and its steps are
 * logged. Private members are reached by reflection: the current call, used for the error callback
 * and for checking that the call ended, and the credit check, which lets a test charge chosen call
 * lengths without waiting. The @After hook destroys the dialer and, when SIP was used, waits for
 * the timer's last tick.
 */
package il.co.pribelix.zoogzoogproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.sip.SipAudioCall;
import android.os.Looper;
import android.widget.TextView;

import com.lanreza.zoogzoog.R;

import host.AppHost;
import il.co.pribelix.zoogzoogproject.view.Cards;
import il.co.pribelix.zoogzoogproject.view.GirlCard;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

	private GirlCard girl;
	private ActivityController<DialerActivity> controller;
	private boolean sip;

	// a call's timer ticks once more after the call ends: it is let run out within this test
	@After
	public void closeTheDialer() throws Exception {
		// Tests that already destroyed their controller are skipped here, so no dialer goes
		// through destroy a second time.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
		if (sip) {
			// Idling on both sides of the sleep lets the last tick post and then run on the main
			// looper.
			idle();
			Thread.sleep(1100);
			idle();
		}
	}

	// the device's SIP features, as a phone with SIP has them
	private void sipOn() {
		// Recorded so that the @After hook knows it must wait for the call timer.
		sip = true;
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_SIP, true);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_SIP_VOIP, true);
	}

	// the dialer as the call type's "app call" opens it with credits
	private DialerActivity dialer(int credits) throws Exception {
		ZoogZoogApplication.setCredits(credits);
		// Index 12; the dialer must show this card's name.
		girl = new Cards(RuntimeEnvironment.getApplication()).getCardsList().get(12);
		Activity callType = AppHost.open(new Intent().setClassName("com.lanreza.zoogzoog", CallTypeActivity.class.getName())
				.putExtra("girl", girl));
		callType.findViewById(R.id.app_call).performClick();
		// The started intent is built into a controller rather than through AppHost.open, so the
		// test can later pause, stop and destroy this dialer.
		controller = Robolectric.buildActivity(DialerActivity.class, AppHost.nextStarted()).setup();
		return controller.get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	private SipAudioCall call(DialerActivity dialer) throws Exception {
		Field currentCall = DialerActivity.class.getDeclaredField("currentCall");
		currentCall.setAccessible(true);
		// The field is private, so reflection reads the SipAudioCall that the dialer holds at that
		// moment.
		return (SipAudioCall) currentCall.get(dialer);
	}

	private void chargeFor(DialerActivity dialer, long millis) throws Exception {
		// Invokes the private credit check directly with a call length in milliseconds, then idles
		// so that any text update or finish it posts takes effect.
		Method check = DialerActivity.class.getDeclaredMethod("checkCallTimeForManageCredits", long.class);
		check.setAccessible(true);
		check.invoke(dialer, millis);
		idle();
	}

	@Test
	public void withoutSipShowsTheCardAndTheUnsupportedStatus() throws Exception {
		DialerActivity dialer = dialer(5);
		assertEquals(girl.getGirlName(), text(dialer, R.id.girl_name_tv));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog has its title and message but is no longer showing once setup ends
		// without SIP.
		assertEquals(dialer.getString(R.string.loocking_for_girl), shadowOf(progress).getTitle().toString());
		assertEquals(dialer.getString(R.string.please_vait), shadowOf((AlertDialog) progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals("status: device supported sip", text(dialer, R.id.call_status_tv));
	}

	@Test
	public void withSipCallsThePeerAndCountsTheTime() throws Exception {
		sipOn();
		DialerActivity dialer = dialer(5);
		// Both profiles are opened during setup, before the looper is idled.
		assertTrue(logged("SIP", "local profile opened. sip:zoogzoog@localhost"));
		assertTrue(logged("SIP", "peer profile opened. sip:97213@localhost:5133"));
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("status: in call", text(dialer, R.id.call_status_tv));
		// A sleep of 1.5 s lets the call timer reach 00:01, while the credit line still reads the
		// 5 that was set.
		Thread.sleep(1500);
		idle();
		assertEquals("00:01", text(dialer, R.id.call_time_tv));
		assertEquals("credits: 5", text(dialer, R.id.credits));
	}

	@Test
	public void inCallDigitsSpeakerStopRedialAndHome() throws Exception {
		sipOn();
		DialerActivity dialer = dialer(5);
		idle();
		dialer.findViewById(R.id.no7).performClick();
		assertTrue(logged("SipAudioCall", "dtmf 7"));
		// The speaker button logs its new state; after one click the last entry must read off.
		dialer.findViewById(R.id.spicker).performClick();
		List<ShadowLog.LogItem> callLog = ShadowLog.getLogsForTag("SipAudioCall");
		assertEquals("speaker off", callLog.get(callLog.size() - 1).msg);
		dialer.findViewById(R.id.stop).performClick();
		idle();
		assertEquals("status: call ended", text(dialer, R.id.call_status_tv));
		// Ending the call resets the shown time to 00:00.
		assertEquals("00:00", text(dialer, R.id.call_time_tv));
		dialer.findViewById(R.id.speack_again).performClick();
		idle();
		assertEquals("status: in call", text(dialer, R.id.call_status_tv));
		dialer.findViewById(R.id.home_btn).performClick();
		Intent home = AppHost.nextStarted();
		assertEquals(MainMenuActivity.class.getName(), home.getComponent().getClassName());
		// Home returns to the main menu with CLEAR_TOP set, so screens above an existing menu are
		// dropped.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// a call that fails through the error callback, or that has no peer to call, can be redialled
	@Test
	public void redialAfterAFailedCall() throws Exception {
		sipOn();
		DialerActivity dialer = dialer(5);
		idle();
		// The listener is reachable from the test package, so calling onError imitates the SIP
		// stack reporting a failed call.
		dialer.listener.onError(call(dialer), -1, "peer unreachable");
		assertEquals("status: can't make call", text(dialer, R.id.call_status_tv));
		dialer.findViewById(R.id.speack_again).performClick();
		idle();
		assertEquals("status: in call", text(dialer, R.id.call_status_tv));
		controller.pause().stop().destroy();
		// A dialer built without an intent has no card, so a redial there reports that no call can
		// be made.
		controller = Robolectric.buildActivity(DialerActivity.class).setup();
		dialer = controller.get();
		dialer.findViewById(R.id.speack_again).performClick();
		idle();
		assertEquals("status: can't make call", text(dialer, R.id.call_status_tv));
	}

	// one credit in the first minutes, none at 8 minutes, then minutes / 8 each time that grows
	@Test
	public void creditsAreTakenAsTheCallTimeGrows() throws Exception {
		DialerActivity dialer = dialer(10);
		// The charges run in order on one dialer, so each result builds on the one before.
		// Starting from 10: 9 at minute 1, unchanged at 2 and 8, 8 at minute 9 (9 / 8 = 1),
		// unchanged at 10 (still 1), and 6 at minute 16 (16 / 8 = 2).
		long[] minutes = { 1, 2, 8, 9, 10, 16 };
		int[] left = { 9, 9, 9, 8, 8, 6 };
		for (int i = 0; i < minutes.length; i++) {
			// Minutes are turned into milliseconds, the unit the private check takes.
			chargeFor(dialer, minutes[i] * 60000);
			assertEquals(minutes[i] + " minutes", left[i], ZoogZoogApplication.getCredits());
		}
		assertEquals("credits: 6", text(dialer, R.id.credits));
	}

	@Test
	public void noCreditsLeftClosesTheScreenAndEndsTheCall() throws Exception {
		sipOn();
		// A single credit, which the first minute's charge uses up.
		DialerActivity dialer = dialer(1);
		idle();
		SipAudioCall call = call(dialer);
		chargeFor(dialer, 60000);
		assertEquals(dialer.getString(R.string.no_credits_message), ShadowToast.getTextOfLatestToast());
		assertTrue(dialer.isFinishing());
		// The dialer is destroyed before isInCall is checked, so the check covers the call being
		// ended as the screen goes away.
		controller.pause().stop().destroy();
		assertFalse(call.isInCall());
	}

	@Test
	public void screensReportTheirStartAndStop() throws Exception {
		dialer(5);
		// The screen's start and stop are detected through entries under the tracker's log tag.
		assertTrue(logged("EasyTracker", "start DialerActivity"));
		controller.pause().stop();
		assertTrue(logged("EasyTracker", "stop DialerActivity"));
	}

}
