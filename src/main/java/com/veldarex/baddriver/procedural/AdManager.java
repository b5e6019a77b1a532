package com.veldarex.baddriver.procedural;

/**
 * An adapter for displaying ads
 *
 */
public interface AdManager {

	/**
	 * Display an ad
	 */
	public void resumeAd();

	/**
	 * Pause ad if one is running
	 */
	public void pauseAd();
}
