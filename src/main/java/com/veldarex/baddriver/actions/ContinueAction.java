/*
 * Wraps a Level so that deploying this action resumes it through continue_, and the action starts
 * out activated.
 */
package com.veldarex.baddriver.actions;

import com.veldarex.baddriver.Level;

/**
 * An action to continue the game
 *
 */
public class ContinueAction implements Action {
	private boolean activated;
	private Level level;

	/**
	 * Activated from construction, so setActivated(false) is needed to switch it off.
	 */
	public ContinueAction(Level level) {
		this.activated = true;
		this.level = level;
	}

	@Override
	public void deploy() {
		level.continue_();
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
