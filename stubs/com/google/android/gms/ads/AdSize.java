/*
 * Stand-in for the ad SDK's banner sizes (the real SDK is not available here): the one size the
 * launcher asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
