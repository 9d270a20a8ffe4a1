// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served): built empty, carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	/** No ad network is here, so every load fails with this code. */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {
		/**
		 * This Builder has no setters, and build always gives an empty request, unlike the SDK's
		 * builder.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
