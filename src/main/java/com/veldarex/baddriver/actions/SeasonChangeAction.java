package com.veldarex.baddriver.actions;

import com.veldarex.baddriver.GameState;

/**
 * Changes the season only when deploy runs, not when the action is built.
 */
public class SeasonChangeAction implements Action {

	private GameState gs;
	private int season;
	/**
	 * Never set in the constructor, so it stays false until setActivated(true) is called.
	 */
	private boolean activated;

	/**
	 * Creates a new action to set the season in the game to the given value if
	 * the game is deployed
	 * 
	 * @param gs
	 *            the GameState in which the season should be switched
	 * @param season
	 *            the new season value
	 */
	public SeasonChangeAction(GameState gs, int season) {
		this.gs = gs;
		this.season = season;
	}

	@Override
	public void deploy() {
		// The value is passed through unchecked; any range limits are enforced by setSeason.
		this.gs.setSeason(this.season);
	}

	@Override
	public Action setActivated(boolean b) {
		this.activated = b;
		return this;
	}

	@Override
	public boolean isActivated() {
		return this.activated;
	}

}
