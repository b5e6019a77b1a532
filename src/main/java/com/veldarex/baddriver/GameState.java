/*
 * Runs the three-lane driving game: a tap picks a lane and the player car slides there. A Level
 * updates and draws only in the LEVEL state; otherwise the season menus or the quick menu take
 * input. initialize reads the level list from game.txt and saved progress from game.properties,
 * builds one menu per season from level and season actions, and picks the first screen. Completing
 * a level unlocks actions and changes state, and switchState hides the banner during play and
 * shows it in menus. pause and dispose write the progress map back.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.veldarex.baddriver.actions.Action;
import com.veldarex.baddriver.actions.LoadLevelAction;
import com.veldarex.baddriver.actions.MainMenuAction;
import com.veldarex.baddriver.actions.SeasonChangeAction;
import com.veldarex.baddriver.procedural.AdManager;

import java.util.ArrayList;
import java.util.HashMap;

public class GameState extends State {

    public enum PlayState {LEVEL, QUICK_MENU, MENU}
    private PlayState state;
    private final int WIDTH, HEIGHT;
    private Background background;
    public int carVelocity = 400;
    public Vector2 carBounds;

    /**
     * start is the resting x of the current lane, target is the x being driven to, and velocity is
     * the horizontal speed while the car is moving.
     */
    private Vector2 start, target, velocity;
    public Vector2 position;
    private boolean movingLeft;
    private int currentLane = 1, targetLane = 1;

    /**
     * -1 means no level is completed, which still unlocks level 0.
     */
    private int currentLevel = 0, currentCompletedLevel = -1;
    private Level level;
    private ArrayList<HashMap<String, String>> game;
    private HashMap<String, String> properties;
    private Menu quickMenu;
    private ArrayList<Menu> seasons = new ArrayList<>();
    /**
     * Indexed by level number in file order.
     */
    private ArrayList<LoadLevelAction> levelActions = new ArrayList<>();
    private ArrayList<Action> seasonActions = new ArrayList<>();
    private int selectedSeason = 0;
    public AdManager adManager;

    public Color carFindColor = new Color(60 / 255f, 60 / 255f, 60 / 255f, 1);
    private Color myCarColor = Color.GOLD;

    protected GameState(StateMachine stateMachine, int width, int height, AdManager adm) {
        super(stateMachine);
        WIDTH = width; HEIGHT = height;
        adManager = adm;
    }

    @Override
    public void handleInput(float dt) {
        if (Gdx.input.justTouched()){
            switch (state){
                case LEVEL:
                    // The same tap goes to the level and also steers the car.
                    level.handleInput(Gdx.input.getX(),Gdx.input.getY());
                    touch(Gdx.input.getX(),Gdx.input.getY());
                    break;
                case MENU:
                    seasons.get(selectedSeason).touch(Gdx.input.getX(), Gdx.input.getY());
                    break;
                case QUICK_MENU:
                    quickMenu.touch(Gdx.input.getX(),Gdx.input.getY());
                    break;
            }
        }
    }

    public void switchState(PlayState newState){
        state = newState;
        if(adManager!=null){
            if(newState.equals(PlayState.LEVEL))
                adManager.pauseAd();
            else
                adManager.resumeAd();
        }
    }

    /**
     * Splits the screen into thirds; at width 540, x below 180 is lane 0, 180 to 360 is lane 1 and
     * above 360 is lane 2.
     */
    private void touch(int x, int y){
        int lane = -1;
        if(x < WIDTH/3) lane = 0;
        else if(x >= WIDTH/3 && x <= (WIDTH/3)*2) lane = 1;
        else if(x >= (WIDTH/3)*2) lane = 2;

        // Tapping the current lane while the car is heading elsewhere still calls laneChange,
        // which turns the car back.
        if(!(currentLane == lane) || !(targetLane == lane)) laneChange(lane);
    }

    public void laneChange(int lane){
        int dif = Math.abs(lane - currentLane);
        // The offset is the car width plus a 24-unit gap for each lane crossed, measured from
        // start rather than the moving position, so a redirect mid-move lands exactly on a lane.
        // E.g. with car width 40 at scale 1, moving from lane 1 to lane 0 gives -64.
        float xChange = (lane - currentLane)*carBounds.x;
        if(xChange < 0) xChange -= dif*24*BadDriver.sizeMultiplierW;
        else if(xChange > 0) xChange += dif*24*BadDriver.sizeMultiplierW;
        target.x = start.x + xChange;
        if(target.x < position.x) movingLeft = true;
        else if(target.x > position.x) movingLeft = false;
        else movingLeft = movingLeft ? false : true;
        if(movingLeft) velocity.x = -500*BadDriver.sizeMultiplierW;
        else velocity.x = 500*BadDriver.sizeMultiplierW;
        targetLane = lane;
    }

    /**
     * Same arithmetic as laneChange, without changing any state.
     */
    public float getLaneX(int lane){
        int dif = Math.abs(lane - currentLane);
        float xChange = (lane - currentLane)*carBounds.x;
        if(xChange < 0) xChange -= dif*24*BadDriver.sizeMultiplierW;
        else if(xChange > 0) xChange += dif*24*BadDriver.sizeMultiplierW;
        return start.x + xChange;
        }

    @Override
    public void update(float dt) {
        if(target.x != position.x){
            position.x += velocity.x*dt;
            // Snaps to the target once it is reached or passed, so long frame times cannot
            // overshoot, then makes it the new resting lane.
            if((movingLeft && position.x <= target.x) || (!movingLeft && position.x >= target.x)){
                position.x = target.x; start.x = position.x;
                currentLane = targetLane;
            }
        }
        if(state.equals(PlayState.LEVEL)) level.update(dt);
        handleInput(dt);
        // The road scrolls in every state, not just during a level.
        background.update(dt, carVelocity);
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.begin();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        background.render(sb);
        if(state.equals(PlayState.LEVEL)) level.render(sb);

        // The fill is tinted with the player colour and the shell is drawn untinted over it;
        // resetting to white keeps later draws untinted.
        sb.setColor(myCarColor);
        sb.draw(BadDriver.carTextureRegions[0][1], position.x, position.y, carBounds.x, carBounds.y);
        sb.setColor(1,1,1,1);
        sb.draw(BadDriver.carTextureRegions[0][0], position.x, position.y, carBounds.x, carBounds.y);

        // Menus are drawn last so they lie over the road and the car.
        if(state.equals(PlayState.MENU)) seasons.get(selectedSeason).render(sb);
        else if(state.equals(PlayState.QUICK_MENU)) quickMenu.render(sb);
        sb.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void dispose() {
        pause();
    }

    @Override
    public void pause() {
        // The whole properties map is written as a single record, replacing the old file.
        if(Gdx.files.local("game.properties").exists()) Gdx.files.local("game.properties").delete();
        ArrayList<HashMap<String, String>> lines = new ArrayList<>();
        lines.add(properties);
        StaticUtilities.writeMarcusCode(Gdx.files.local("game.properties"), lines);
    }

    @Override
    public void initialize(SpriteBatch sb) {
        // 400 units per second at a height of 960 pixels; at 1920 this becomes 800.
        carVelocity = Math.round(400*BadDriver.sizeMultiplierH);
        game = StaticUtilities.parseMarcusCode(Gdx.files.internal("game.txt"));
        background = new Background(WIDTH, HEIGHT, stateMachine.getTextureManager().getTexture("dot.png"));
        // The car starts in the middle lane, 12 scaled units right of one third of the width,
        // which is half the 24-unit lane gap.
        position = new Vector2(WIDTH/3+12*BadDriver.sizeMultiplierW, 10*BadDriver.sizeMultiplierH);
        start = new Vector2(position.x, position.y);
        target = new Vector2(position.x, position.y);
        velocity = new Vector2();
        carBounds = new Vector2(BadDriver.carTextureRegions[0][0].getRegionWidth()/3*BadDriver.sizeMultiplierW,
                BadDriver.carTextureRegions[0][0].getRegionHeight()/3*BadDriver.sizeMultiplierH);

        boolean firstTime = true;
        if(Gdx.files.local("game.properties").exists()) {
            properties = StaticUtilities.parseMarcusCode(Gdx.files.local("game.properties")).get(0);
            // Only an explicit false skips the first-time start; a saved level restores progress.
            if(properties.containsKey("firsttime")) {
                if(properties.get("firsttime").equalsIgnoreCase("false")) firstTime = false;
            }
            if(properties.containsKey("level")) currentCompletedLevel = Integer.parseInt(properties.get("level"));
        }
        else properties = new HashMap<>();

        ArrayList<ArrayList<String>> names = new ArrayList<>();
        ArrayList<ArrayList<Action>> actions = new ArrayList<>();
        names.add(new ArrayList<>()); actions.add(new ArrayList<>());

        int selected = 0;
        boolean allLevelsCompleted = true;
        int levelNumber = 0;
        // Records with action level add a button to the current season, with underscores turned
        // into spaces. A level is unlocked when its number is at most one past the last completed
        // level; e.g. last completed 2 unlocks levels 0 to 3.
        for(int i = 0; i < game.size(); i++){
            String action = game.get(i).get("action");
            if(action.equalsIgnoreCase("level")){
                String name = game.get(i).get("name").replace("_"," ");
                names.get(selected).add(name);
                Action levelAction = (new LoadLevelAction(this,name, game.get(i).get("file"), false, levelNumber)).setActivated(levelNumber <= currentCompletedLevel + 1);
                levelNumber++;
                // Reflects only the most recent level, which decides whether the next season
                // button starts unlocked.
                if(levelNumber - 1 <= currentCompletedLevel) allLevelsCompleted = true;
                else allLevelsCompleted = false;
                actions.get(selected).add(levelAction); levelActions.add((LoadLevelAction) levelAction);
            }
            else if(action.equalsIgnoreCase("season")){
                ((LoadLevelAction) actions.get(selected).get(actions.get(selected).size()-1)).setLastLevelInSeason(true);
                // A season record marks the preceding entry, which must be a level action, as the
                // season's last level. It then adds a forward button and opens a new menu whose
                // first button goes back. E.g. the first record links menu 0 to menu 1 through
                // "Season 2", and menu 1 back to menu 0 through "Season 1".
                names.get(selected).add("Season " + (selected+2));
                Action seasonAction = (new SeasonChangeAction(this, selected + 1)).setActivated(allLevelsCompleted);
                actions.get(selected).add(seasonAction);
                seasonActions.add(seasonAction);
                allLevelsCompleted = true;
                selected++;
                names.add(new ArrayList<>());
                actions.add(new ArrayList<>());
                names.get(selected).add("Season " + (selected));
                actions.get(selected).add(new SeasonChangeAction(this, selected - 1).setActivated(true));
            }
        }
        // One Menu per season, in the order the season records split them.
        for(int i = 0; i < names.size(); i++) seasons.add(
                new Menu(stateMachine.getTextureManager(), WIDTH, HEIGHT,
                        names.get(i).toArray(new String[]{}), actions.get(i).toArray(new Action[]{}), false));

        String[] quickMenuNames = new String[]{"Next Level", "Main Menu"};
        Action[] quickMenuActions = new Action[]{new LoadLevelAction(this, null, null, true, -1).setActivated(true), new MainMenuAction(this).setActivated(true)};
        quickMenu = new Menu(stateMachine.getTextureManager(), WIDTH, HEIGHT, quickMenuNames, quickMenuActions, true);

        // A first-time player goes straight into level 0 instead of the menu.
        if(firstTime){ loadLevel(); switchState(PlayState.LEVEL);}
        else{ switchState(PlayState.MENU); }
    }

    public void levelComplete(){
        // Progress is saved only for a new highest level, so replaying an earlier one keeps it; it
        // reaches the file only when pause runs.
        if(currentLevel > currentCompletedLevel) {
            currentCompletedLevel = currentLevel;
            setGameProperty("level", "" + currentCompletedLevel);
        }
        // Finishing a season's last level unlocks the forward button for that season; loading
        // that level already moved selectedSeason on to the next season.
        if(levelActions.size() > currentLevel &&
                levelActions.get(currentLevel).isLastLevelInSeason() && seasonActions.size() >= selectedSeason) seasonActions.get(selectedSeason - 1).setActivated(true);
        // Unlocks the following level, then shows the quick menu if a level remains, or the season
        // menu after the last one.
        currentLevel++;
        if(levelActions.size() > currentLevel) levelActions.get(currentLevel).setActivated(true);
        if(currentLevel < levelActions.size()) switchState(PlayState.QUICK_MENU);
        else switchState(PlayState.MENU);
    }

    public void loadLevel(){
        // Past the last level there is nothing to deploy, so the menu is shown.
        if(levelActions.size() > currentLevel) {
            levelActions.get(currentLevel).deploy(); }
        else switchState(PlayState.MENU);
    }

    public void loadLevel(String name, String file, int levelNumber, boolean lastInSeason){
        currentLevel = levelNumber;
        // The previous level is released before its replacement is built.
        if(level != null) level.dispose();
        level = (new Level(name, Gdx.files.internal(file), null, WIDTH, HEIGHT, stateMachine.getTextureManager(), this));
        // Moving selectedSeason on here makes the menu open on the next season after that level.
        if(lastInSeason) selectedSeason++;
        switchState(PlayState.LEVEL);
    }

    public int getCurrentLane(){
        return currentLane;
    }

    /**
     * Changes only the in-memory map; pause writes it out.
     */
    public void setGameProperty(String key, String value){
        properties.put(key, value);
    }
    public void setSeason(int season){
        selectedSeason = season;
    }

    public void mainMenu(){
        switchState(PlayState.MENU);
    }
}
