package com.veldarex.baddriver;

/**
 * An axis-aligned box: x and y are its bottom-left corner, w and h its size.
 */
public class Rectangle {

	/**
	 * Nothing keeps w and h positive; negative sizes are kept as given.
	 */
	public float x, y, w, h;

	public Rectangle(float x, float y, float w, float h){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
