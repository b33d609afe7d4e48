/*
 * Stand-in for android.net.sip.SipException (the SIP API, which the SDK 35 runtime no longer
 * holds): a SIP request that can't be carried out.
 */
package android.net.sip;

public class SipException extends Exception {

	public SipException(String message) {
		super(message);
	}

}
