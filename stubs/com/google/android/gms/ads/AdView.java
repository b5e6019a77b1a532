/*
 * Stand-in for the ad SDK's banner view (the real SDK and its ad server are not available here).
 * It is a plain, empty Android View: it holds the settings the launcher gives it, and loads and
 * shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** No ad server is reached, so no ad loads and the listener is not called. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}
}
