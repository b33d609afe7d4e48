/*
 * Stand-in for android.net.sip.SipAudioCall (the SIP API, which the SDK 35 runtime no longer
 * holds): one call and its state. There is no audio here; what the call is told to do is
 * logged under the tag "SipAudioCall".
 */
package android.net.sip;

import android.os.Handler;
import android.util.Log;

public class SipAudioCall {

	private static final String TAG = "SipAudioCall";
	public static final int STATE_OUTGOING_CALL = 5;
	public static final int STATE_IN_CALL = 8;
	public static final int STATE_ENDED = 10;

	private final Listener listener;
	private final Handler handler;
	private int state = STATE_OUTGOING_CALL;
	private boolean muted;

	public static class Listener {
		public void onReadyToCall(SipAudioCall call) {
		}

		public void onCallEstablished(SipAudioCall call) {
		}

		public void onCallEnded(SipAudioCall call) {
		}

		public void onError(SipAudioCall call, int errorCode, String errorMessage) {
		}
	}

	SipAudioCall(Listener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	// the peer answers
	void answered() {
		if (state != STATE_OUTGOING_CALL)
			return;
		state = STATE_IN_CALL;
		listener.onCallEstablished(this);
	}

	public boolean isInCall() {
		return state == STATE_IN_CALL;
	}

	public int getState() {
		return state;
	}

	public void startAudio() {
		Log.i(TAG, "audio started");
	}

	public void setSpeakerMode(boolean speakerMode) {
		Log.i(TAG, "speaker " + (speakerMode ? "on" : "off"));
	}

	public void toggleMute() {
		muted = !muted;
		Log.i(TAG, "mute " + (muted ? "on" : "off"));
	}

	public void sendDtmf(int code) {
		if (isInCall())
			Log.i(TAG, "dtmf " + code);
	}

	public void endCall() throws SipException {
		if (state == STATE_ENDED)
			return;
		state = STATE_ENDED;
		handler.post(new Runnable() {
			public void run() {
				listener.onCallEnded(SipAudioCall.this);
			}
		});
	}

}
