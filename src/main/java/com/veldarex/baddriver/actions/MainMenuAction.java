/*
 * Returns the given GameState to its main menu when deployed, then resets that state's car
 * velocity to 400 scaled by BadDriver.sizeMultiplierH.
 */
package com.veldarex.baddriver.actions;

import com.veldarex.baddriver.BadDriver;
import com.veldarex.baddriver.GameState;

public class MainMenuAction implements Action {
	private boolean activated;
	private GameState gs;

	public MainMenuAction(GameState gs) {
		this.gs = gs;
	}

	@Override
	public void deploy() {
		this.gs.mainMenu();
		// Runs after mainMenu and rounds 400 times the multiplier, so a multiplier of 1.5 yields
		// 600.
		this.gs.carVelocity = Math.round(400 * BadDriver.sizeMultiplierH);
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
