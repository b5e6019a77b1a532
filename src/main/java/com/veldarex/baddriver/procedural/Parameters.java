package com.veldarex.baddriver.procedural;

/**
 * This class represents parameters for the generation algorithm
 * 
 */
public class Parameters {
	/**
	 * Cars are allowed to drive into each others when true
	 */
	public boolean allowFailures = true;
	public float length;
	public int minCarDistance;
	public int forgiveness;
	/**
	 * Render the noise image and lane modification details
	 */
	public boolean renderDebug;
	/**
	 * Used for determining the collision rectangle of the car
	 */
	public int speedMultiplier;
	public int minVelocity;
	public int maxVelocity;
	/**
	 * Minimum time the center of cars remains in one lane
	 */
	public float minTimeInLane;
	/**
	 * Maximum time the center of cars remains in one lane
	 */
	public float maxTimeInLane;
	public float checkPointDistance;
	/**
	 * Divisor for the area around the car that is checked for collision
	 */
	public float laneCollisionDivisor;
	/**
	 * Fixed at construction, unlike the other options, which callers may overwrite after the
	 * defaults are set.
	 */
	public final int WIDTH;
	public final int HEIGHT;
	public String levelOutput;
	public String pathOutput;
	public WeightedRandom<Integer> cars;
	/**
	 * Path will move left and right in the level
	 */
	public boolean turning;
	public float randomTurnChange;

	/**
	 * Creates a new Parameters class for including all the different options
	 * that can be set for the level generation
	 * 
	 * @param width
	 *            the number of pixels on the x axis
	 * @param height
	 *            the number of pixels on the y axis
	 * @param cars
	 *            a weighted list of cars
	 */
	public Parameters(int width, int height, WeightedRandom<Integer> cars) {
		this.WIDTH = width;
		this.HEIGHT = height;
		this.cars = cars;

		// Default values
		this.length = 360;
		this.minCarDistance = 5;
		this.forgiveness = 200;
		// Debug rendering is on by default, so it must be switched off for normal generation.
		this.renderDebug = true;
		this.speedMultiplier = 5;

		// Velocities are negative, so minVelocity is the faster one: -1200 has a larger magnitude
		// than -400.
		this.minVelocity = -1200;
		this.maxVelocity = -400;

		// Time in a lane is drawn between these bounds, so minTimeInLane must not exceed
		// maxTimeInLane.
		this.minTimeInLane = 3f;
		this.maxTimeInLane = 5.0f;
		this.checkPointDistance = 10f;
		this.laneCollisionDivisor = 2;

		// Both output paths are relative and share one level name, so a second generation
		// overwrites the first unless they are changed.
		this.levelOutput = "generations/Level1.txt";
		this.pathOutput = "generations/Level1_path.txt";
		this.turning = true;
		this.randomTurnChange = 0.2f;
	}
}
