// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served): the callbacks MainActivity overrides.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener has more callbacks than these three, such as onAdOpened.
 */
public abstract class AdListener {
	public void onAdClosed() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdLoaded() {}
}
