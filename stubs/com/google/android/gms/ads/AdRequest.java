/*
 * Stand-in for the ad SDK's request (the real SDK is not available here): no ad server is asked,
 * so the test devices named on its builder go nowhere.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
