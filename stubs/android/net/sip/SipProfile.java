/*
 * Stand-in for android.net.sip.SipProfile (the SIP API, which the SDK 35 runtime no longer
 * holds): a SIP account, sip:user@domain, with the port when it is not the default 5060.
 */
package android.net.sip;

public class SipProfile {

	private static final int DEFAULT_PORT = 5060;

	private final String userName;
	private final String domain;
	private int port = DEFAULT_PORT;

	private SipProfile(String userName, String domain) {
		this.userName = userName;
		this.domain = domain;
	}

	public String getUriString() {
		return "sip:" + userName + "@" + domain + (port == DEFAULT_PORT ? "" : ":" + port);
	}

	public static class Builder {

		private final SipProfile profile;

		public Builder(String userName, String serverDomain) {
			profile = new SipProfile(userName, serverDomain);
		}

		// no server here checks it
		public Builder setPassword(String password) {
			return this;
		}

		public Builder setPort(int port) {
			profile.port = port;
			return this;
		}

		public SipProfile build() {
			return profile;
		}
	}

}
