package com.veldarex.baddriver;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * Holds the stack of states; only the top one is updated, rendered and paused, and all of them
 * share one TextureManager.
 */
public class StateMachine {

	private Stack<State> states = new Stack<State>();
	private SpriteBatch sb;
	private TextureManager textureManager = new TextureManager();

	public StateMachine(SpriteBatch sb){
		this.sb = sb;
	}

	public void push(State state){
		states.push(state);
		// Pushed first, so the state is already on top while it initializes.
		state.initialize(sb);
	}

	public void pop(){
		states.pop();
	}

	/**
	 * Throws EmptyStackException once no state is left.
	 */
	public void update(float dt){
		states.peek().update(dt);
	}

	public void render(SpriteBatch sb){
		states.peek().render(sb);
	}

	public void pause(){
		states.peek().pause();
	}

	/**
	 * Disposes every state still stacked, bottom first, then the shared textures.
	 */
	public void dispose(){
		for(int i = 0; i < states.size(); i++){
			states.get(i).dispose();
		}
		textureManager.dispose();
	}

	public TextureManager getTextureManager(){
		return textureManager;
	}
}
