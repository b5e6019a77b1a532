package com.veldarex.baddriver.actions;

import com.veldarex.baddriver.GameState;

/**
 * An action that can load levels
 * 
 *
 */
public class LoadLevelAction implements Action {
	private GameState gs;
	private String fileName, levelName;
	private int levelNumber;
	private boolean activated, lastLevelInSeason, loadNextLevel;

	/**
	 * Creates a new action for loading levels
	 * 
	 * @param gs
	 *            the GameState in which the level will be loaded
	 * @param levelName
	 *            name of the level
	 * @param fileName
	 *            the filename of the level
	 * @param loadNextLevel
	 *            whether the gs should load the next level instead of the
	 *            level-specified one
	 * @param levelNumber
	 *            the number of the level to be played. is only considered if
	 *            loadNextLevel is false
	 */
	public LoadLevelAction(GameState gs, String levelName, String fileName,
			boolean loadNextLevel, int levelNumber) {
		// Defaults to false, so a fixed-level load does not mark the end of a season unless
		// setLastLevelInSeason is called first.
		this.lastLevelInSeason = false;
		this.gs = gs;
		this.fileName = fileName;
		this.levelName = levelName;
		this.loadNextLevel = loadNextLevel;
		this.levelNumber = levelNumber;
	}

	@Override
	public void deploy() {
		// When loadNextLevel is true, the name, file, number and last-level flag are all ignored
		// and the GameState picks the level itself.
		if (this.loadNextLevel) {
			this.gs.loadLevel();
		} else {
			this.gs.loadLevel(this.levelName, this.fileName, this.levelNumber,
					this.lastLevelInSeason);
		}

	}

	@Override
	public Action setActivated(boolean b) {
		this.activated = b;
		return this;
	}

	/**
	 * Set this to true if it is certain that the level that is loaded will be
	 * the last one in the current season
	 * 
	 * @param b
	 *            true if this level is certain to be the last of the season
	 */
	public void setLastLevelInSeason(boolean b) {
		this.lastLevelInSeason = b;
	}

	@Override
	public boolean isActivated() {
		return this.activated;
	}

	/**
	 * Returns whether the action was set to load the last Level in the season
	 * 
	 * @return true if the loaded level is the last of the season
	 */
	public boolean isLastLevelInSeason() {
		return this.lastLevelInSeason;
	}
}
