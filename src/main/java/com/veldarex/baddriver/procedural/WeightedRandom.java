package com.veldarex.baddriver.procedural;

import com.veldarex.baddriver.StaticUtilities;

/**
 * Picks an object with chance in proportion to its integer weight.
 */
public class WeightedRandom<E> {

	private int[] weights;
	private int totalWeight = 0;
	private E[] objects;
	
	public WeightedRandom(E[] objects, int[] weights){
		this.objects = objects;
		this.weights = weights;
		
		for (int i = 0; i < weights.length; i++){
			totalWeight += weights[i];
		}
	}
	
	public E randomObject(){
		//Find our random weight to be compared to, then scan the running total until we find the object
		int runningTotal = weights[0];
		// Draws a value from 1 up to totalWeight, then walks the running total until it reaches
		// the value.
		int randomWeight = StaticUtilities.randInt(1, totalWeight);
		
		int counter = 0;
		
		while (runningTotal<randomWeight){
			counter++;
			runningTotal += weights[counter];
		}
		
		return objects[counter];
	}
}
