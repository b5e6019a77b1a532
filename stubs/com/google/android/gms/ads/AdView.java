/*
 * Stand-in for the ad SDK's banner view (the real SDK and its ad server are not available here).
 * It is a plain, empty Android View: it takes the settings the launcher gives it, and loads and
 * shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Drops the listener, which the SDK keeps.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** No ad server is reached, so no ad loads and the listener is not called. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
