/*
 * Menu lays out one column of equal-size buttons from parallel names and actions arrays, with
 * positions computed once in the constructor. render draws each button with its label, and touch
 * deploys the action of every activated button under the point. actions needs at least as many
 * entries as names.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.veldarex.baddriver.actions.Action;

public class Menu {

	private String[] names;
	private Action actions[];
	private final int WIDTH, HEIGHT;
	private TextureRegion button;
	private Rectangle[] buttons;
	
	public Menu(TextureManager textureManager, int width, int height, String names[], Action actions[], boolean quickMenu){
		this.names = names;
		this.actions = actions;
		WIDTH = width;
		HEIGHT = height;
		button =  new TextureRegion(textureManager.getTexture("button.png"));
		button.setRegion(0, 0, 256, 48);
		// Centres the buttons horizontally using their scaled width.
		int x = Math.round(WIDTH/2-((button.getRegionWidth()*BadDriver.sizeMultiplierW)/2));
		int y;
		// A quick menu centres the whole stack vertically; otherwise the stack starts 8 pixels
		// from the bottom.
		if(quickMenu){
			y = Math.round(HEIGHT/2-((button.getRegionHeight()*BadDriver.sizeMultiplierH)/2));
			// With two buttons of height 48, an 8 pixel gap, a multiplier of 1 and a height of
			// 800, y = 376 - 28 = 348. The stack then spans 348 to 452, centred on 400.
			y -= ((names.length-1)*(button.getRegionHeight()+8)*BadDriver.sizeMultiplierH)/2;
		}else{
			y = 8;
		}
		
		buttons = new Rectangle[names.length];
		// buttons are stacked upwards, the first name ends up on top
		for(int i = 0; i < buttons.length; i++){
			buttons[buttons.length-1-i] = new Rectangle(x,y,button.getRegionWidth()*BadDriver.sizeMultiplierW,button.getRegionHeight()*BadDriver.sizeMultiplierH);
			y += (button.getRegionHeight()+8)*BadDriver.sizeMultiplierH;
		}
	}
	
	public void render(SpriteBatch sb){
		for(int i = 0; i < buttons.length; i++){
			Rectangle r = buttons[i];
			sb.draw(button, r.x, r.y, r.w, r.h);
			// Inactive labels are drawn grey, and the font goes back to white after each label.
			if(!actions[i].isActivated()) BadDriver.fontLayout.getFont().setColor(Color.GRAY);
			BadDriver.fontLayout.getFont().draw(sb, names[i], r.x, r.y+(r.h/2)+(18*BadDriver.sizeMultiplierH), r.w, Align.center, true);
			BadDriver.fontLayout.getFont().setColor(Color.WHITE);
		}
	}
	
	/**
	 * An index at or past the end is ignored.
	 */
	public void setActivated(int i, boolean activated){
		if(actions.length > i) actions[i].setActivated(activated);
	}
	
	public void setAction(int i, Action action){
		if(actions.length > i) actions[i] = action;
	}
	
	public int size(){
		return names.length;
	}
	
	public void touch(int x, int y){
		// Converts y measured from the top into the bottom-up coordinates the buttons use.
		y = HEIGHT-y;
		Rectangle mouse = new Rectangle(x, y, 1, 1);
		for(int i = 0; i <buttons.length; i++){
			if(StaticUtilities.intersects(mouse, buttons[i]))
				if(actions[i].isActivated())
					actions[i].deploy();
		}
	}
}
