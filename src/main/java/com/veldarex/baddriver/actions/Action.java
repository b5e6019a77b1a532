package com.veldarex.baddriver.actions;

/**
 * Common contract for game actions, each of which can be switched on or off and then deployed.
 */
public interface Action {
	public void deploy();

	/**
	 * Sets whether the action should be used
	 * 
	 * @param b
	 *            if true, the action will be run
	 * @return this action
	 */
	public Action setActivated(boolean b);

	/**
	 * Whether the action should be used
	 * 
	 * @return true if the action should be used
	 */
	public boolean isActivated();
}
