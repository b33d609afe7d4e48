/*
 * Stand-in for android.net.sip.SipManager (the SIP API, which the SDK 35 runtime no longer
 * holds), and with it for the phone's SIP stack and the SIP server: no network. SIP is supported
 * when the device's package manager has the SIP features. An opened profile registers at once;
 * the peer of every call answers. Answers come later on the main thread, never inside the call.
 */
package android.net.sip;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class SipManager {

	private static final long REGISTRATION_TIME = 3600 * 1000;

	private final Set<String> openProfiles = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SipManager() {
	}

	public static boolean isApiSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP);
	}

	public static boolean isVoipSupported(Context context) {
		return isApiSupported(context)
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
	}

	public static SipManager newInstance(Context context) {
		return isApiSupported(context) ? new SipManager() : null;
	}

	public void open(SipProfile localProfile, PendingIntent incomingCallPendingIntent,
			SipRegistrationListener listener) throws SipException {
		openProfiles.add(localProfile.getUriString());
		if (listener != null)
			setRegistrationListener(localProfile.getUriString(), listener);
	}

	public void setRegistrationListener(final String localProfileUri,
			final SipRegistrationListener listener) throws SipException {
		checkOpen(localProfileUri);
		handler.post(new Runnable() {
			public void run() {
				listener.onRegistering(localProfileUri);
				listener.onRegistrationDone(localProfileUri, System.currentTimeMillis() + REGISTRATION_TIME);
			}
		});
	}

	public void close(String localProfileUri) throws SipException {
		openProfiles.remove(localProfileUri);
	}

	public SipAudioCall makeAudioCall(String localProfileUri, String peerProfileUri,
			SipAudioCall.Listener listener, int timeout) throws SipException {
		checkOpen(localProfileUri);
		final SipAudioCall call = new SipAudioCall(listener, handler);
		handler.post(new Runnable() {
			public void run() {
				call.answered();
			}
		});
		return call;
	}

	private void checkOpen(String localProfileUri) throws SipException {
		if (!openProfiles.contains(localProfileUri))
			throw new SipException("profile not open: " + localProfileUri);
	}

}
