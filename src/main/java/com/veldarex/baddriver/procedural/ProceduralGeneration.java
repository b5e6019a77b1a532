/*
 * Simulates three lanes of traffic to build a level file and a path file. Every third of a
 * simulated second, each lane may spawn a Car at the top of the screen. Cars move by their
 * velocity, may turn into a neighbouring lane, and drop out when they overlap another car. The
 * Path created in initialize dodges cars by switching lanes; when boxed in, it removes one
 * blocking car picked by WeightedRandom, and it forces spawns in lanes it stays in too long. Cars
 * that pass below the screen are saved, and once keptTime reaches parameters.length they are
 * written out ordered by spawn time, the path's lane changes are written, and the state is popped.
 */
package com.veldarex.baddriver.procedural;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.veldarex.baddriver.BadDriver;
import com.veldarex.baddriver.Rectangle;
import com.veldarex.baddriver.State;
import com.veldarex.baddriver.StateMachine;
import com.veldarex.baddriver.StaticUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;

public class ProceduralGeneration extends State{
	
	/**
	 * A simulated car; dt holds keptTime at spawn, which is both its sort key and the "dt" written
	 * for it.
	 */
	class Car implements Comparable<Car>{
		public int previousLane, velocity, lane;
		/**
		 * Lowers this car's weight when Path picks a blocking car to dispose; it is set once a car
		 * has blocked the path, and each completed turn adds a third of the dispose tendency.
		 */
		private int weightSubtractor = 0;
		public float dt;
		public Vector2 renderPosition;
		public boolean alive = true;
		public int texture;
		private TurnInformation turn = null;
		private Color color;
		
		public Car(float dt, int velocity, int lane, int texture){
			previousLane = -1;
			this.dt = dt;
			this.velocity = velocity;
			// Every car starts at y = HEIGHT at its lane's x.
			renderPosition = new Vector2(getLaneX(lane),parameters.HEIGHT);
			this.lane = lane;
			this.texture = texture;
			color = StaticUtilities.randColor();
		}
		
		public void update(float dt){
			renderPosition.y += velocity*dt;
			// Saved once y is at most carBounds.y minus the sprite's region height; the rest of
			// update still runs this frame.
			if (renderPosition.y <= 0 - BadDriver.carTextureRegions[texture][0].getRegionHeight()+carBounds.y)
				save();
			
			// A turn is tried only when turning is enabled, the roll is within randomTurnChange,
			// no turn was ever started and the car is still at or above carBounds.y, so a car
			// turns at most once.
			if (parameters.turning)
			if (StaticUtilities.randFloat(0, 100) <= parameters.randomTurnChange)
					if (turn == null && renderPosition.y>=carBounds.y)
							tryTurn();
			
			if (turn != null){
				if (turn.turned == false){
					turn.update(this, dt);
				}
			}
			
			// The query is unrestricted, so the car normally finds itself; a size above one means
			// it overlaps another car.
			ArrayList<Car> badDrivers = getAllCollisions(renderPosition, false, -1, 5);
			
			if (badDrivers.size() > 1){ 
				dispose(); //We crashed into someone!
			}
			
		}
		
		public Vector2 getBounds(){
			return BadDriver.boundaries[texture];
		}
		
		/**
		 * Draws region 1 tinted with the car's colour, then region 0 untinted over it, and
		 * restores white so later draws are not tinted.
		 */
		public void render(SpriteBatch sb){
			sb.setColor(color);
			sb.draw(BadDriver.carTextureRegions[texture][1], renderPosition.x, renderPosition.y, BadDriver.boundaries[texture].x, BadDriver.boundaries[texture].y);
			sb.setColor(1,1,1,1);
			sb.draw(BadDriver.carTextureRegions[texture][0], renderPosition.x, renderPosition.y, BadDriver.boundaries[texture].x, BadDriver.boundaries[texture].y);
		}
		
		/**
		 * Edge lanes can only turn toward lane 1; from lane 1 a coin flip picks lane 0 or 2. The
		 * turn is kept only if the box beside the car in the destination lane is free.
		 */
		public void tryTurn(){
			boolean possibleLefts = true, possibleRights = true;
			
			if (lane == 0)
				possibleLefts = false;
			if (lane == 2)
				possibleRights = false;
				
			int destLane = -1;
			if (possibleLefts && !possibleRights)
				destLane = 1;
			else if (possibleRights && !possibleLefts)
				destLane = 1;
			else if (possibleLefts && possibleRights){
				destLane = StaticUtilities.randInt(0,1);
				if (destLane == 1){
					destLane = 2;
				}
			}
			
			TurnInformation turn = new TurnInformation();
			// setup derives destLane as lane-1 or lane+1 from this flag, so left must be set
			// before setup.
			turn.left = destLane<lane?true:false;
			turn.setup(this);
			
			if (!turn.checkTurnCollision(this)){
				// Time since spawn, e.g. spawned at keptTime 4.0 and turning at 6.5 gives 2.5.
				turn.time = keptTime-dt;
				this.turn = turn;
				
				// Inserts the car before the first car lower on screen, keeping the lane's stack
				// ordered from highest y down; if no car there is lower, it is not added.
				for (int i = 0; i < laneStack.get(destLane).size(); i++){
					if (laneStack.get(destLane).get(i).renderPosition.y<renderPosition.y){
						laneStack.get(destLane).add(i,this);
						break;
					}
				}
			}
			
		}
		
		public void save(){
			savedCars.add(this);
			dispose();
		}
		
		/**
		 * laneStack entries are pruned later by cleanStack, which checks alive.
		 */
		public void dispose(){
			badDrivers.remove(this);
			alive = false;
		}
		
		/**
		 * Builds one level line: spawn time, action, velocity, texture, colour as an RGBA8888 int,
		 * lane, plus turn keys when a turn was started.
		 */
		public HashMap<String, String> output(){
			HashMap<String, String> output = new HashMap<String,String>();
			output.put("dt", dt+"");
			output.put("action", "spawnCar");
			output.put("velocity", velocity+"");
			output.put("texture", texture+"");
			output.put("color", Color.rgba8888(color)+"");
			
			// A car that turned is written with the lane it spawned in plus the turn record, so
			// replay starts it in the original lane; until the turn is done that is still lane.
			if (turn!=null){
				output.put("lane", (turn.turned ? previousLane : lane)+"");
				turn.output(output);
			}
			else
				output.put("lane", lane+"");
			return output;
		}

		@Override
		public int compareTo(Car o) {
			if (o.dt<dt)
				return 1;
			else if (o.dt>dt)
				return -1;
			else 
				return 0;
		}
	}
	
	class Path{// Paths include information about dt and lanes.
		/**
		 * start is the x of the lane the path last settled in, target the x it is heading for;
		 * only x changes.
		 */
		public Vector2 velocity, target, start;
		public int currentLane=1,targetLane = 1;
		public float timeInLane = 0, maxTimeInLane = parameters.minTimeInLane;
		public boolean movingLeft;
		public Texture car_t;
		public TextureRegion car;
		public Vector2 renderPosition;
		
		public ArrayList<HashMap<String, String>> laneChanges;
		private float totalTime = 0;
		public Path parent;
		
		/**
		 * A child copies the parent's position, motion and lanes but starts with empty laneChanges
		 * and zero times.
		 */
		public Path(Path parent){
			laneChanges = new ArrayList<HashMap<String, String>>();
			velocity = new Vector2(0,0);
			car_t = stateMachine.getTextureManager().getTexture("car.png");
			
			car = new TextureRegion(car_t);
			renderPosition = new Vector2(middleLane.x, middleLane.y);
			start = new Vector2(middleLane.x, middleLane.y);
			target = new Vector2(middleLane.x, middleLane.y);
			maxTimeInLane = StaticUtilities.randFloat(parameters.minTimeInLane, parameters.maxTimeInLane);
			
			this.parent = parent;
			if (parent!=null){
				renderPosition.x = parent.renderPosition.x;
				start.x = parent.start.x;
				target.x = parent.target.x;
				velocity.x = parent.velocity.x;
				
				renderPosition.y = parent.renderPosition.y;
				start.y = parent.start.y;
				target.y = parent.target.y;
				velocity.y = parent.velocity.y;
				
				currentLane = parent.currentLane;
				targetLane = parent.targetLane;
			}
		}
		
		public void update(float dt){
			boolean lane0Possible = true, lane1Possible = true, lane2Possible = true;
			totalTime+=dt;
			timeInLane+=dt;
			Car c = getCollision(renderPosition, false, -1, parameters.forgiveness);
			
			// Staying in one lane too long forces a car to spawn in it
			if (timeInLane >= maxTimeInLane)
				forceSpawn[currentLane] = true;
			
			// On a collision the current lane is ruled out, and so is a jump between lanes 0 and
			// 2.
			if (c != null){
				//Determine which lanes are possible/not possible, boolean out
				
				if (currentLane == 0)
					lane0Possible = false;
				else if (currentLane == 1)
					lane1Possible = false;
				else if (currentLane == 2)
					lane2Possible = false;
				
				if (currentLane == 0)
					lane2Possible = false;
				else if (currentLane == 2)
					lane0Possible = false;
				
				// Each remaining lane is probed at y = 0 against cars in it or turning into it;
				// lists for lanes ruled out earlier, the current one included, stay null, so c is
				// never counted twice.
				ArrayList<Car> badDrivers0 = null, badDrivers1 = null, badDrivers2 = null;
				
				if (lane0Possible && !(badDrivers0 = getAllCollisions(new Vector2(getLaneX(0), 0), true, 0, parameters.forgiveness)).isEmpty())
					lane0Possible = false;
				
				if (lane1Possible && !(badDrivers1 = getAllCollisions(new Vector2(getLaneX(1), 0), true, 1, parameters.forgiveness)).isEmpty())
					lane1Possible = false;
				
				if (lane2Possible && !(badDrivers2 = getAllCollisions(new Vector2(getLaneX(2), 0), true, 2, parameters.forgiveness)).isEmpty())
					lane2Possible = false;
				
				// A car that forces a lane change gets a subtractor once, e.g. tendency 30 gives
				// round(30/1.5) = 20.
				if ((lane0Possible || lane1Possible || lane2Possible) && c.weightSubtractor == 0)
					c.weightSubtractor = (int)Math.round(BadDriver.vehicleDisposeTendency[c.texture]/1.5);
						
				// The lowest-numbered free lane wins, so from lane 1 with both sides free the path
				// goes to lane 0.
				if (lane0Possible){
					laneChange(0);
				}
				else if (lane1Possible){
					laneChange(1);
				}
				else if (lane2Possible){
					laneChange(2);
				}
				else {
					// All lanes blocked: candidates are c plus, for each probed lane, its car when
					// exactly one car blocks it.
					ArrayList<Car> disposables = new ArrayList<Car>();
					disposables.add(c);
					if (badDrivers0!=null && !badDrivers0.isEmpty()){
						if (badDrivers0.size()<=1)
							disposables.add(badDrivers0.get(0));
					}
					if (badDrivers1!=null && !badDrivers1.isEmpty()){
						if (badDrivers1.size()<=1)
							disposables.add(badDrivers1.get(0));
					}
					if (badDrivers2!=null && !badDrivers2.isEmpty()){
						if (badDrivers2.size()<=1)
							disposables.add(badDrivers2.get(0));
					}
					
					Car[] disposableArray = new Car[disposables.size()];
					for (int i = 0; i < disposableArray.length; i++)
						disposableArray[i] = disposables.get(i);
					
					int[] weights = new int[disposableArray.length];
					// c uses its tendency divided by laneCollisionDivisor; the others use tendency
					// minus weightSubtractor. E.g. tendencies 30 and 30, divisor 2 and subtractor
					// 20 give weights 15 and 10.
					weights[0] = Math.round(BadDriver.vehicleDisposeTendency[disposableArray[0].texture]/parameters.laneCollisionDivisor);
					
					for (int i = 1; i < disposableArray.length; i++)
						weights[i] = BadDriver.vehicleDisposeTendency[disposableArray[i].texture]-disposableArray[i].weightSubtractor;
					
					// WeightedRandom draws from 1 to the total and walks running totals, so with
					// weights 15 and 10 a draw of 1–15 picks c and 16–25 picks the other car.
					WeightedRandom<Car> randomDispose = new WeightedRandom<Car>(disposableArray, weights);
					Car carToDispose = randomDispose.randomObject();
					
					// Candidates without a subtractor get one now, including the car about to be
					// disposed.
					for (int i = 0; i < disposableArray.length; i++)
						if (disposableArray[i].weightSubtractor == 0)
							disposableArray[i].weightSubtractor = (int)Math.round(BadDriver.vehicleDisposeTendency[disposableArray[i].texture]/1.5);
					
					carToDispose.dispose();
				}
			}
			// Moves toward target.x and snaps to it on reaching or passing it; only then does
			// currentLane become targetLane and start.x move.
			if (target.x != renderPosition.x){//See if we must move
				renderPosition.x += velocity.x*dt;
				if (movingLeft && renderPosition.x <= target.x || !movingLeft && renderPosition.x >= target.x){
					renderPosition.x = target.x;
					start.x = renderPosition.x;
					currentLane = targetLane;
				}
			}
				
		}
		
		public void render(SpriteBatch sb){
			sb.draw(car, renderPosition.x, renderPosition.y, carBounds.x, carBounds.y);
		}
		
		public void laneChange(int lane){
			//record lane we're going too
			HashMap<String, String> pathChange = new HashMap<String,String>();
			// totalTime is the path's own running time; for the path made in initialize it equals
			// keptTime.
			pathChange.put("dt", totalTime+"");
			 pathChange.put("lane", lane+"");
			laneChanges.add(pathChange);
			 
			//update target
			int dif = Math.abs(lane - currentLane);
			float xChange = (lane-currentLane)*carBounds.x;
			
			if (xChange<0){
				xChange-=dif*24*BadDriver.sizeMultiplierW;
				movingLeft = true;
			}
			else if (xChange>0){
				xChange+=dif*24*BadDriver.sizeMultiplierW;
				movingLeft = false;
			}
			else{
				movingLeft = !movingLeft;
			}
			
			
			//Make sure that velocity direction is the same as our movingLeft direction
			if (movingLeft){
				// Speed is 500 scaled by sizeMultiplierW, signed to match movingLeft.
				velocity.x = -500*BadDriver.sizeMultiplierW;
			}
			else{
				velocity.x = 500*BadDriver.sizeMultiplierW;
			}
			
			target.x = start.x + xChange;
			targetLane = lane;
			// Restarts the linger timer and draws a new limit for forcing a spawn.
			timeInLane=0;
			this.maxTimeInLane = StaticUtilities.randFloat(parameters.minTimeInLane, parameters.maxTimeInLane);
		}
	}
	
	/**
	 * One sideways move of a car into a neighbour lane; setup signs and scales velocity and sets
	 * destinationX, so it must run before update or checkTurnCollision.
	 */
	public class TurnInformation{
		public boolean left = false;
		public float time = 0;
		public boolean turned = false;
		public float velocity = 500;
		public int destLane = -1;
		private float destinationX;
		
		public void setup(Car parent){
			if (left){
				velocity*=-1;
				destLane = parent.lane-1;
			}
			else
				destLane = parent.lane+1;
			
			destinationX = getLaneX(destLane);
			velocity *= BadDriver.sizeMultiplierW;
		}
		
		/**
		 * Moves the car sideways; on reaching or passing destinationX it switches lane, stores the
		 * old one in previousLane and adds a third of the tendency to weightSubtractor. Car calls
		 * this only while turned is false, so that happens once.
		 */
		public void update(Car parent, float dt){
			parent.renderPosition.x += velocity*dt;
			
			if (left){
				if (parent.renderPosition.x <= destinationX){
					turned = true;
				} 
			}
			else {
				if (parent.renderPosition.x >= destinationX){
					turned = true;
				} 
			}
			
			if (turned){
				parent.previousLane = parent.lane;
				parent.lane = destLane;
				parent.weightSubtractor += BadDriver.vehicleDisposeTendency[parent.texture]/3;
			}
		}
		
		/**
		 * Probes a car-sized box at destinationX at the driver's height, across all lanes, with no
		 * forgiveness.
		 */
		public boolean checkTurnCollision(Car driver){
			Vector2 position = new Vector2(destinationX, driver.renderPosition.y);
			
			if (checkCollision(position, false, 0, 0))
				return true;
			
			return false;
		}

		/**
		 * turntime is seconds after the car's spawn, as set in tryTurn.
		 */
		public void output(HashMap<String, String> output) {
			if (left)
				output.put("turn", "left");
			else
				output.put("turn", "right");
			output.put("turntime", time+"");
		}
	}
	
	//Cars
	private ArrayList<Car> badDrivers = new ArrayList<Car>();
	/**
	 * Cars that left the screen, in save order; drained into a spawn-ordered queue when writing.
	 */
	private Queue<Car> savedCars = new LinkedList<Car>();
	/**
	 * One list per lane, newest spawn at index 0; dead cars are pruned only from the front.
	 */
	private ArrayList<ArrayList<Car>> laneStack = new ArrayList<ArrayList<Car>>();
	private Vector2 carBounds;
	//State Info
	private float keptTime = 0, timeCounter=0;
	/**
	 * Per-lane flags set by Path when it lingers, cleared once a car spawns in that lane.
	 */
	private boolean[] forceSpawn = new boolean[3];
	private boolean finished = false;
	
	//Path Information
	private Vector2 middleLane;// Position of the middle lane in a level. We base path location on this.
	private ArrayList<Path> paths = new ArrayList<Path>();
	
	//Main parameters class
	private Parameters parameters;
	
	private Color carFindColor = new Color(60/255f,60/255f,60/255f,1.0f);
	
	private String text = "";
	
	public ProceduralGeneration(StateMachine sm, Parameters parameters){
		super(sm);
		this.parameters = parameters;
		// Middle lane x is a third of WIDTH plus half the 24-unit lane gap, scaled.
		middleLane = new Vector2(parameters.WIDTH/3+12*BadDriver.sizeMultiplierW, 10*BadDriver.sizeMultiplierH);
	}

	@Override
	public void handleInput(float dt) {
		
	}

	@Override
	public void update(float dt) {
		
		// Runs speedMultiplier full steps with the same dt each frame, so simulated time moves
		// that many times faster; 0 freezes it.
		for (int i = 0; i < parameters.speedMultiplier; i++)
			localUpdate(dt);
	}
	
	public void localUpdate(float dt){
		if (!finished){
			keptTime += dt;
			timeCounter += dt;
			text = "TimePassed: "+(int)keptTime+" seconds";
			
			// Spawn round every third of a second; resetting to 0 drops any overshoot.
			if (timeCounter >= 1f/3f){
				timeCounter = 0;
				
				for (int gen = 0; gen <= 2; gen++){
					// A lane spawns when forced or on a roll of 90 or more, and only if its top is
					// clear by minCarDistance; a blocked forced spawn stays pending.
					if (forceSpawn[gen] || StaticUtilities.randInt(1,100)>=90){
						if (!checkSpawnCollision(gen)){
							// Pruning first makes index 0 a live car, whose velocity is the lower
							// bound for the new one.
							cleanStack(laneStack.get(gen));
							int minVelocity = parameters.minVelocity;
							if (laneStack.get(gen).size()>0){
								minVelocity = laneStack.get(gen).get(0).velocity;
							}
							Car newCar = new Car(keptTime, StaticUtilities.randInt(minVelocity, parameters.maxVelocity), gen, parameters.cars.randomObject());
							badDrivers.add(newCar);
							laneStack.get(gen).add(0, newCar);
							forceSpawn[gen] = false;
						}
					}
				}
			}
			
			for (int i = 0; i < badDrivers.size(); i++){
				Car car = badDrivers.get(i);
				car.update(dt);
				// A car that removed itself shifted the next one into its index.
				if (!car.alive)
					i--;
			}
			
			for (int i = 0; i < paths.size(); i++){
				paths.get(i).update(dt);
			}
			
			// Runs once; finished stops every later step.
			if (keptTime >= parameters.length){
				finished = true;
				
				//Write to the file here: level properties first, then all saved cars ordered by spawn time.
				
				text = "Writing file";
				HashMap<String,String> levelProperties = new HashMap<String,String>();
				levelProperties.put("dt", "0");
				levelProperties.put("checkpointdistance", parameters.checkPointDistance+"");
				levelProperties.put("action", "norepeat");
				
				ArrayList<HashMap<String,String>> levelLines = new ArrayList<HashMap<String,String>>();
				levelLines.add(levelProperties);
				
				PriorityQueue<Car> carList = new PriorityQueue<Car>();
				
				while (savedCars.size()>0)
					carList.add(savedCars.poll());
				
				while (carList.size()>0)
					levelLines.add(carList.poll().output());
				
				StaticUtilities.writeMarcusCode(Gdx.files.local(parameters.levelOutput), levelLines);
				
				// The path file holds only the first path's lane changes.
				StaticUtilities.writeMarcusCode(Gdx.files.local(parameters.pathOutput), paths.get(0).laneChanges);
				
				text = "Finished!";
				
				stateMachine.pop();
			}
		}
	}
	
	/**
	 * Stops at the first live car, so dead cars behind it remain.
	 */
	private void cleanStack(ArrayList<Car> lane){
		while (lane.size()>0){
			if (!lane.get(0).alive)
				lane.remove(0);
			else break;
		}
	}
	
	public boolean checkSpawnCollision(int lane){
		// Box at the lane's top, lengthened by minCarDistance, against cars in or turning into
		// that lane.
		return checkCollision(new Vector2(getLaneX(lane),parameters.HEIGHT), true, lane, parameters.minCarDistance);
	}
	
	public boolean checkCollision(Vector2 position, boolean restrictLane, int lane, int forgiveness){
		return getCollision(position, restrictLane, lane, forgiveness) != null;
	}
	
	public Car getCollision(Vector2 position, boolean restrictLane, int lane, int forgiveness){
		// Both boxes are shifted down by HEIGHT, which leaves their overlap unchanged.
		Rectangle probe = new Rectangle(position.x, position.y-parameters.HEIGHT, carBounds.x, carBounds.y+forgiveness);
		
		for (int i = 0; i < badDrivers.size(); i++){
			// With restrictLane a car counts if it is in the lane or its turn record targets that
			// lane, finished turns included.
			if (!restrictLane || badDrivers.get(i).lane==lane || badDrivers.get(i).turn!=null && badDrivers.get(i).turn.destLane==lane){
				Car c = badDrivers.get(i);
				Vector2 bound = c.getBounds();
				Rectangle c2 = new Rectangle(c.renderPosition.x, c.renderPosition.y-parameters.HEIGHT, bound.x, bound.y);

				// Returns the first match in badDrivers order, or null.
				if (StaticUtilities.intersects(probe,c2))
					return c;
			}
		}
		return null;
	}
	
	/**
	 * Same test as getCollision, but collects every match.
	 */
	public ArrayList<Car> getAllCollisions(Vector2 position, boolean restrictLane, int lane, int forgiveness){
		ArrayList<Car> collisions = new ArrayList<Car>();
		Rectangle probe = new Rectangle(position.x, position.y-parameters.HEIGHT, carBounds.x, carBounds.y+forgiveness);
		
		for (int i = 0; i < badDrivers.size(); i++){
			if (!restrictLane || badDrivers.get(i).lane==lane || badDrivers.get(i).turn!=null && badDrivers.get(i).turn.destLane==lane){
				Car c = badDrivers.get(i);
				Vector2 bound = c.getBounds();
				Rectangle c2 = new Rectangle(c.renderPosition.x, c.renderPosition.y-parameters.HEIGHT, bound.x, bound.y);

				if (StaticUtilities.intersects(probe,c2))
					collisions.add(c);
			}
		}
		return collisions;
	}

	@Override
	public void render(SpriteBatch sb) {
		Gdx.gl.glClearColor(0.25f,0.25f,0.25f,1);
		
		sb.begin();
		for (int i = 0; i < paths.size();i++)
			paths.get(i).render(sb);
		
		for (int i = 0; i < badDrivers.size(); i++){
			badDrivers.get(i).render(sb);
		}
		
		if (text != null && !text.isEmpty())
			BadDriver.fontLayout.getFont().draw(sb, text, 0, parameters.HEIGHT-parameters.HEIGHT/6, parameters.WIDTH, Align.center,true);
		
		sb.end();
	}

	@Override
	public void dispose() {
		
		
	}

	@Override
	public void initialize(SpriteBatch sb) {
		
		Texture carTexture = stateMachine.getTextureManager().getTexture("car.png");
		// Car box is a third of car.png's size, integer-divided before scaling.
		carBounds = new Vector2(carTexture.getWidth()/3*BadDriver.sizeMultiplierW, carTexture.getHeight()/3*BadDriver.sizeMultiplierH);
		paths.add(new Path(null));
		for (int i = 0; i < 3; i++)
			laneStack.add(new ArrayList<Car>());
	}

	@Override
	public void pause() {
		
		
	}
	
	/**
	 * Lane 1 is middleLane.x; lanes 0 and 2 lie one car width plus 24 scaled units to the left or
	 * right.
	 */
	public float getLaneX(int lane){
		
		int dif = Math.abs(lane - 1);
		float xChange = (lane-1)*carBounds.x;
		
		if (xChange<0){
			xChange-=dif*24*BadDriver.sizeMultiplierW;
		}
		else if (xChange>0){
				xChange+=dif*24*BadDriver.sizeMultiplierW;
		}
		
		return middleLane.x + xChange;
	}

}
