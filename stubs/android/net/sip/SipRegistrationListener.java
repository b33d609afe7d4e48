/*
 * Stand-in for android.net.sip.SipRegistrationListener (the SIP API, which the SDK 35 runtime
 * no longer holds): the steps of a local profile's registration with the SIP server.
 */
package android.net.sip;

public interface SipRegistrationListener {

	void onRegistering(String localProfileUri);

	void onRegistrationDone(String localProfileUri, long expiryTime);

	void onRegistrationFailed(String localProfileUri, int errorCode, String errorMessage);

}
