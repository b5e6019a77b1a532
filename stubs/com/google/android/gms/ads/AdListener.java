/*
 * Stand-in for the ad SDK's listener (the real SDK is not available here): the callback the
 * launcher overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
