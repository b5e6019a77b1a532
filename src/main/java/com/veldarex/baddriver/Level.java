/*
 * Level runs one level as a timed script. Each parsed line of the game file becomes an Event in a
 * priority queue. update advances a level clock, starts at most one due event per frame and
 * updates the running events, which move themselves to finishedEvents when they end. A car event
 * that hits the player calls crashed, which freezes the script and shows the crash menu. continue_
 * then rewinds the clock to the last checkpoint, resets the events it still holds and re-queues
 * those not yet passed, while the shared text field holds the one message on screen until the
 * clearText deadline.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.veldarex.baddriver.actions.Action;
import com.veldarex.baddriver.actions.ContinueAction;
import com.veldarex.baddriver.actions.MainMenuAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;

public class Level {

	/**
	 * Ended events, kept so continue_ can reset them and queue them again.
	 */
	private Queue<Event> finishedEvents =  new LinkedList<Event>();
	/**
	 * Pending events; the head is the next to start under Event.compareTo.
	 */
	private PriorityQueue<Event> events =  new PriorityQueue<Event>();
	private ArrayList<PathChange> pathChanges =  new ArrayList<PathChange>();
	private ArrayList<Event> runningEvents =  new ArrayList<Event>();
	/**
	 * Level clock in seconds. crashed and resetTime events set it to zero, and continue_ sets it
	 * back to the checkpoint time.
	 */
	private float timePassed = 0;
	/**
	 * True from a crash until continue_. While it is set, events neither start nor update.
	 */
	private boolean resetting = false;
	/**
	 * Half of this (1.5 s) is the pause after a crash before the player is put back in the
	 * checkpoint lane.
	 */
	private float resetTimer = 3;
	private String text = "";
	private boolean started = false;
	private boolean justStarted = false;
	/**
	 * Clock value and lane recorded at the last checkpoint, which continue_ restores. A checkpoint
	 * falls due every checkPointEvery seconds.
	 */
	private float currentCheckPoint = 0;
	private float nextCheckPoint = 30;
	private float checkPointEvery = 30;
	private int checkPointLane = 1;
	/**
	 * Count of resetTime lines read so far, used while the constructor builds events to number
	 * their segments.
	 */
	private int resetsRead = 0;
	public boolean traveling = false;
	/**
	 * Clock time at which text is cleared.
	 */
	private float clearText = -1;
	private final int WIDTH, HEIGHT;
	private TextureManager textureManager;
	private GameState gs;
	private TextureRegion shell;
	private TextureRegion center;
	private Menu crashMenu;

	/**
	 * Builds every event in file order before anything runs, since each Event's segment depends on
	 * resetsRead at the moment it is built. The level name is shown for the first 3 seconds.
	 */
	public Level(String name, FileHandle gameFile, FileHandle pathFile, int width, int height, TextureManager textureManager, GameState gs){
		WIDTH = width;
		HEIGHT = height;
		this.textureManager = textureManager;
		this.gs = gs;
		shell =  new TextureRegion(textureManager.getTexture("shell.png"));
		center =  new TextureRegion(textureManager.getTexture("center.png"));
		ArrayList<HashMap<String, String>> parents = StaticUtilities.parseMarcusCode(gameFile);
		for(int i = 0; i < parents.size(); i++){
			events.add(new Event(parents.get(i), i));
		}
		// pathFile may be null, in which case no path changes are read.
		if(pathFile != null){
			ArrayList<HashMap<String, String>> path = StaticUtilities.parseMarcusCode(pathFile);
			for(int i = 0; i < path.size(); i++){
				pathChanges.add(new PathChange(path.get(i)));
			}
		}
		String[] buttons = {"Continue", "Main Menu"};
		// The first button gets a ContinueAction built on this level and the second a
		// MainMenuAction built on the game state; both start activated.
		Action[] actions = {new ContinueAction(this).setActivated(true), new MainMenuAction(gs).setActivated(true)};
		crashMenu =  new Menu(gs.stateMachine.getTextureManager(), width, height, buttons, actions, true);
		started = true;
		text = name;
		clearTextIn(3);
	}

	/**
	 * Clears started first so that update and render do nothing, then empties and drops the event
	 * collections.
	 */
	public void dispose(){
		started = false;
		finishedEvents.clear();
		finishedEvents = null;
		events.clear();
		events = null;
		runningEvents.clear();
		runningEvents = null;
	}

	/**
	 * Zeroing the clock lets update time the post-crash pause from the moment of the crash;
	 * continue_ later restores the clock from currentCheckPoint.
	 */
	public void crashed(){
		resetting = true;
		timePassed = 0;
		if(gs.adManager != null){
			gs.adManager.resumeAd();
		}
	}
	
	/**
	 * The deadline is relative to the current level clock, so clearTextIn(3) at clock 10 clears
	 * the text at 13.
	 */
	public void clearTextIn(float length){
		clearText = timePassed+length;
	}

	public void update(float dt){
		if(started){
			timePassed+=dt;
			// Runs on every frame of the pause once half of resetTimer has passed, e.g. 1.5 s
			// after a crash. It moves the player to the checkpoint lane and removes "You
			// crashed!".
			if(resetting && timePassed >= resetTimer/2){
				gs.laneChange(checkPointLane);
				text = "";
			}
			if(!resetting){
				// A checkpoint waits while any message is shown. With the defaults the first comes
				// at clock 30 or later: it records the clock and lane, moves the next one to 60
				// and shows "CheckPoint!" for 3 s.
				if(timePassed >= nextCheckPoint && text.isEmpty()){
					currentCheckPoint = timePassed;
					checkPointLane = gs.getCurrentLane();
					nextCheckPoint += checkPointEvery;
					clearText = timePassed+3;
					text = "CheckPoint!";
				}
				// Once the deadline has passed, this clears text on every frame, so text set
				// without moving the deadline disappears on the next update.
				if(timePassed >= clearText){
					text = "";
				}
				// Only one event starts per frame, so events due at the same time start on
				// consecutive frames in queue order.
				if(!events.isEmpty() && events.peek().dt <= timePassed){
					boolean nextEvent = false;
					// An event marked when=NoMoreEvents stays at the head, holding back all events
					// after it, until no event is running.
					if(!events.peek().waitForCars){
						nextEvent = true;
					}else if(runningEvents.size() == 0) {
						nextEvent = true;
					}
					if(nextEvent) {
						Event e = events.poll().start();
						// A disposeImmediately event only applies its start effects and goes
						// straight to finishedEvents.
						if(!e.disposeImmediately)
							runningEvents.add(e);
						else finishedEvents.add(e);
					}
				}
				if(runningEvents != null){
					for(int i = 0; i < runningEvents.size(); i++){
						runningEvents.get(i).update(dt);
					}
				}
			}
			// Called on every frame once nothing is queued or running.
			if(runningEvents.size() == 0 && events.size() == 0){
				gs.levelComplete();
			}
		}
	}
	
	public void handleInput(int x, int y){
		// Touches reach the crash menu only while it is shown.
		if(resetting) crashMenu.touch(x, y);
	}

	public void render(SpriteBatch sb){
		if(started){
			for(int i = 0; i < runningEvents.size(); i++){
				runningEvents.get(i).render(sb);
			}
			if(text != null && !text.isEmpty()) {
				// Drawn centred across the full width and wrapped, at five sixths of the height,
				// e.g. y 500 for a height of 600.
				BadDriver.fontLayout.getFont().draw(sb, text, 0, HEIGHT-(HEIGHT/6), WIDTH, Align.center, true);
			}
			if(resetting){
				// Drawn last, so the crash menu sits above the events and the text.
				crashMenu.render(sb);
			}
		}
	}

	/**
	 * Undoes a crash: it pauses the ad if there is one, rewinds the clock to the last checkpoint,
	 * restores the car speed that the crash set to 0 and rebuilds the queue.
	 */
	public void continue_(){
		if(gs.adManager != null)
			gs.adManager.pauseAd();
		timePassed = currentCheckPoint;
		resetting = false;
		text = "";
		gs.carVelocity = Math.round(400 * BadDriver.sizeMultiplierH);
		// Events already queued are reset as well, since a resetTime event may have left them with
		// changed state; they are reset in place, which keeps their order, before finished and
		// running events are re-added.
		for(Event e : events) e.reset();
		// Reset events are queued again, and the queue sorts them by segment and dt.
		while(finishedEvents.size() > 0){
			events.add(finishedEvents.poll().reset());
		}
		while(runningEvents.size() > 0){
			events.add(runningEvents.remove(0).reset());
		}
		// Drops head entries due before the checkpoint and stops at the first that is not. For
		// example, a checkpoint at 30 with heads at dt 10, 25 and 40 drops the first two.
		while(events.size() > 0 && events.peek().dt < timePassed){
			events.poll();
		}
	}

	/**
	 * A dt and lane pair read from one line of the path file; a missing key leaves its field at 0.
	 */
	public class PathChange{

		public float dt;
		public int lane;

		public PathChange(HashMap<String, String> nodes){
			if(nodes.containsKey("dt")){
				dt = Float.parseFloat(nodes.get("dt"));
			}
			if(nodes.containsKey("lane")){
				lane = Integer.parseInt(nodes.get("lane"));
			}
		}	
	}

	/**
	 * Moves a car event sideways by one lane, beginning turn.time seconds after the event starts.
	 */
	public class TurnInformation{
		public boolean left = false;
		public float time = 0;
		public boolean turned = false;
		public float velocity = 500;
		public int destLane = -1;
		private float destinationX;

		/**
		 * Must run after velocity and left are set, since it flips and scales velocity once. A
		 * left turn at the default 500 with sizeMultiplierH 1.5 becomes -750 per second, aimed at
		 * lane-1.
		 */
		public void setup(Event car){
			if(left){
				velocity *= -1;
				destLane = car.lane-1;
			}else {
				destLane = car.lane+1;
			}
			destinationX = gs.getLaneX(destLane);
			velocity *= BadDriver.sizeMultiplierH;
		}

		/**
		 * Moves the car on each call and, once it reaches or passes the target x, snaps it to that
		 * x and switches its lane. For example, x 88 with target 80 at velocity -750 and dt 0.016
		 * reaches 76 and is snapped to 80.
		 */
		public void update(Event car, float dt){
			car.position.x +=	 velocity*dt;
			if(left){
				if(car.position.x<=destinationX) {
					turned = true;
				}
			}else {
				if(car.position.x>=destinationX) {
					turned = true;
				}
			}
			if(turned) {
				car.position.x = destinationX;
				car.lane = destLane;
			}
		}

	}

	/**
	 * One scripted line of a level file; lineNumber is its position in the file. The dt of the
	 * lines after a resetTime event counts from that reset, so events are ordered by segment (the
	 * resetTime events read up to their line), the reset first, then by dt.
	 */
	public class Event implements Comparable<Event>{

		/**
		 * Start time in seconds, counted from the last resetTime event before this line.
		 */
		public float dt;
		/**
		 * For non-car events, how long the event stays running and how long its text is shown.
		 */
		public float length;
		private Color color;
		public float localTimePassed;
		public String localText = "";
		private boolean carEvent = false;
		private int lane = -1;
		private float velocity = -1;
		private Vector2 position;
		private boolean waitForCars = false;
		private boolean resetTime = false;
		private int carTexture = 0;
		private boolean disposeImmediately = false;
		public HashMap<String, String> nodes;
		public int lineNumber;
		/**
		 * Number of resetTime lines read up to and including this one; it is the first sort key.
		 */
		private int segment;
		private TurnInformation turn;

		/**
		 * reset runs before the count so that resetTime is known, which makes a resetTime line
		 * open its own new segment.
		 */
		public Event(HashMap<String, String> nodes, int lineNumber){
			this.nodes = nodes;
			this.lineNumber = lineNumber;
			reset();
			if(resetTime) resetsRead++;
			segment = resetsRead;
		}

		/**
		 * Rebuilds the event's state from the parsed map, so it can be replayed from the file's
		 * values, and returns this for chaining. A missing color key gives a new random colour on
		 * each call, and position goes back to the lane's x at the top edge.
		 */
		public Event reset(){
			dt = 0;
			length = 0;
			localTimePassed = 0;
			localText = "";
			carEvent = false;
			resetTime = false;
			disposeImmediately = false;
			turn = null;
			lane = -1;
			velocity = -1;
			if(nodes.containsKey("dt")){
				dt = Float.parseFloat(nodes.get("dt"));
			}
			if(nodes.containsKey("length")){
				length = Float.parseFloat(nodes.get("length"));
			}
			if(nodes.containsKey("text")){
				localText = nodes.get("text");
			}
			if(nodes.containsKey("action")){
				if(nodes.get("action").equalsIgnoreCase("spawnCar")){
					carEvent = true;
				}else if(nodes.get("action").equalsIgnoreCase("resetTime")){
					resetTime = true;
				}else if(nodes.get("action").equalsIgnoreCase("disposeImmediately")){
					this.disposeImmediately = true;
				}
			}
			if(nodes.containsKey("lane")){
				lane = Integer.parseInt(nodes.get("lane"));
			}
			if(nodes.containsKey("velocity")){
				velocity = Float.parseFloat(nodes.get("velocity"));
			}
			if(nodes.containsKey("when") && nodes.get("when").equalsIgnoreCase("NoMoreEvents")){
				waitForCars = true;
			}
			if(nodes.containsKey("texture")) {
				carTexture = Integer.parseInt(nodes.get("texture"));
			}
			if(nodes.containsKey("color")) {
				// Color(int) reads the number as packed RGBA8888.
				color = new Color(Integer.parseInt(nodes.get("color")));
			}else {
				color = StaticUtilities.randColor();
			}
			// Any turn value other than left, in any case, gives a right turn.
			if(nodes.containsKey("turn")) {
				turn = new TurnInformation();
				if(nodes.get("turn").equalsIgnoreCase("left")){
					turn.left = true;
				}else {
					turn.left = false;
				}
				if(nodes.containsKey("turntime")){
					turn.time = Float.parseFloat(nodes.get("turntime"));
				}
				if(nodes.containsKey("turnvelocity")){
					turn.velocity = Float.parseFloat(nodes.get("turnvelocity"));
				}
				// turntime and turnvelocity are read before setup, which scales the velocity and
				// gives it its sign.
				turn.setup(this);
			}
			// Spaces are stripped when lines are parsed, so underscores stand for spaces in text.
			if(localText != null && !localText.isEmpty())
			localText = localText.replace("_", " ");
			position = new Vector2(gs.getLaneX(lane), HEIGHT);
			return this;
		}

		/**
		 * Applies the one-off effects of an event as it leaves the queue.
		 */
		public Event start(){
			localTimePassed = 0;
			if(!localText.isEmpty()){
				clearTextIn(length);
				text = localText;
			}
			if(nodes.containsKey("setgameproperty")){
				// The setgameproperty value names another key on the same line, e.g.
				// setgameproperty=speed; speed=2 calls setGameProperty("speed", "2").
				String key = nodes.get("setgameproperty");
				String value = nodes.get(key);
				gs.setGameProperty(key, value);
			}
			// Restarts the level clock, so the dt values of later lines count from here.
			if(resetTime){
				timePassed = 0;
			}
			if(nodes.containsKey("checkpointdistance")){
				// Sets the checkpoint interval and puts the next checkpoint one interval from
				// clock 0.
				checkPointEvery = Float.parseFloat(nodes.get("checkpointdistance"));
				nextCheckPoint = checkPointEvery;
			}
			return this;
		}

		public void update(float dt){
			localTimePassed += dt;
			boolean disposeEvent = false;
			if(carEvent){
				Rectangle car =  new Rectangle(position.x, position.y+gs.carBounds.y, BadDriver.boundaries[carTexture].x, BadDriver.boundaries[carTexture].y);
				// The player box is inset by 20 scaled units on the left and right and 40 on the
				// top and bottom, so only a clear overlap counts as a crash.
				Rectangle player =  new Rectangle(gs.position.x+(20*BadDriver.sizeMultiplierW), gs.position.y+gs.carBounds.y+(40*BadDriver.sizeMultiplierH), gs.carBounds.x-(40*BadDriver.sizeMultiplierW), gs.carBounds.y-(80*BadDriver.sizeMultiplierH));
				if(StaticUtilities.intersects(car, player)){
					text = "You crashed!";
					gs.carVelocity = 0;
					// crashed sets resetting, so this text stays until update clears it halfway
					// through the pause.
					crashed();
				}
				// The turn begins turn.time seconds after start and runs until it reports turned.
				if(turn != null && !turn.turned && localTimePassed >= turn.time){
					turn.update(this, dt);
				}
				// A positive velocity moves the car up the screen and a negative one moves it
				// down.
				position.y +=	 velocity*dt*BadDriver.sizeMultiplierH;
				// The car ends once it is a full car height past the top or bottom edge.
				if(position.y >= HEIGHT + BadDriver.boundaries[carTexture].y || position.y <= 0-BadDriver.boundaries[carTexture].y){
					disposeEvent = true;
				}
			}else {
				if(localTimePassed > length) disposeEvent = true;
			}
			// An ended event leaves the running list for finishedEvents, where continue_ can find
			// it.
			if(disposeEvent){
				finishedEvents.add(this);
				runningEvents.remove(this);
			}
		}

		public void render(SpriteBatch sb){
			if(carEvent){
				// The tinted layer (index 1) is drawn in the event's colour, then the batch colour
				// goes back to white for the untinted layer (index 0).
				sb.setColor(color);
				sb.draw(BadDriver.carTextureRegions[carTexture][1], position.x, position.y, BadDriver.boundaries[carTexture].x, BadDriver.boundaries[carTexture].y);
				sb.setColor(1, 1, 1, 1);
				sb.draw(BadDriver.carTextureRegions[carTexture][0], position.x, position.y, BadDriver.boundaries[carTexture].x, BadDriver.boundaries[carTexture].y);
				// While a turn is pending, the indicator (index 2 for left, 3 for right) blinks on
				// the level clock. It shows when round(2*clock) is even, e.g. at 0.2 and 0.8 s but
				// not at 0.5 s.
				if(turn != null && !turn.turned && Math.round(timePassed*2) % 2 == 0){
					if(turn.left){
						sb.draw(BadDriver.carTextureRegions[carTexture][2], position.x, position.y, BadDriver.boundaries[carTexture].x, BadDriver.boundaries[carTexture].y);
					}else {
						sb.draw(BadDriver.carTextureRegions[carTexture][3], position.x, position.y, BadDriver.boundaries[carTexture].x, BadDriver.boundaries[carTexture].y);

					}
				}
			}
		}

		@Override
		public int compareTo(Event other) {
			// Equal keys return 0, so the priority queue starts such events in no fixed order.
			int i=0;
			if(segment != other.segment){
				i = segment < other.segment ? -1 : 1;
			}else if(resetTime != other.resetTime){
				i = resetTime ? -1 : 1;
			}else if(other.dt < this.dt){
				i=1;
			}else if(other.dt > this.dt){
				i=-1;
			}
			return i;
		}
	}
}
