/*
 * Base for game screens driven by a StateMachine; subclasses supply update, input handling,
 * rendering, pausing, setup and disposal.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class State {
	protected StateMachine stateMachine;
	protected State(StateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	public abstract void update(float delta);
	protected abstract void handleInput(float delta);

	public abstract void render(SpriteBatch sb);
	
	public abstract void dispose();
	
	public abstract void pause();
	
	public abstract void initialize(SpriteBatch sb);
	
}
