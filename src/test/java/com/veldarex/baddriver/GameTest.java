/*
 * Plays the game on the headless backend with its own game.txt and levels. Each test builds
 * BadDriver with the recording ad manager, taps screen points and runs 60 Hz frames, then reads
 * private fields such as state, level, properties and selectedSeason by reflection. Progress lives
 * in the local game.properties: a test that needs a returning player writes it before start, and
 * @After deletes it so the next test starts as a first-time player. Ad calls are checked through
 * the last entry recorded: "pause" while a level is played, "resume" once a menu shows.
 */
package com.veldarex.baddriver;

import static com.veldarex.baddriver.Headless.get;
import static com.veldarex.baddriver.Headless.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.veldarex.baddriver.GameState.PlayState;
import com.veldarex.baddriver.actions.Action;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** The game's jobs, played through the shipped game.txt and levels on the headless backend. */
public class GameTest {

    // Lane x positions and button taps (y from the top) of the 540x960 design.
    static final float LANE_0 = 18, LANE_1 = 192, LANE_2 = 366;
    /**
     * These y values count from the top. After a crash the upper button continues from the
     * checkpoint and the lower one opens the main menu; after a finished level the upper one loads
     * the next level.
     */
    static final int UPPER_QUICK_BUTTON = 452, LOWER_QUICK_BUTTON = 508;
    /**
     * On the 960-high screen, 928 is the lowest row of the main menu and 872 the row above it.
     */
    static final int MENU_BOTTOM = 928, MENU_SECOND = 872;

    /**
     * Each test gets a new instance, and its constructor replaces Gdx's GL, graphics and input and
     * deletes saved progress.
     */
    final Headless headless = new Headless();

    @After
    public void deleteProgress() {
        // This also removes the file that game.pause() writes during the test.
        Gdx.files.local("game.properties").delete();
    }

    static PlayState state(GameState gs) {
        return (PlayState) get(gs, "state");
    }

    /**
     * Returns the text the level currently shows, such as its title, "You crashed!" or
     * "CheckPoint!".
     */
    static Object levelText(GameState gs) {
        return get(get(gs, "level"), "text");
    }

    static String lastAd(Headless headless) {
        List<String> ads = headless.ads;
        return ads.get(ads.size() - 1);
    }

    @Test
    public void firstStartPlaysLevelZeroWithoutBanner() {
        GameState gs = (GameState) top(headless.start());
        assertEquals(PlayState.LEVEL, state(gs));
        assertEquals("First Drive", levelText(gs));
        // Level 0 starts without a banner, so pauseAd was the last ad call.
        assertEquals("pause", lastAd(headless));
    }

    @Test
    public void tapInAThirdMovesTheCarToThatLane() {
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        // On the 540 width, x=10 falls in the left third and picks lane 0, 530 picks lane 2 and
        // 270 picks lane 1. One second of play lets the car finish each move.
        headless.tap(game, 10, 500);
        headless.play(game, 1);
        assertEquals(LANE_0, gs.position.x, 0.01f);
        assertEquals(0, gs.getCurrentLane());
        headless.tap(game, 530, 500);
        headless.play(game, 1);
        assertEquals(LANE_2, gs.position.x, 0.01f);
        headless.tap(game, 270, 500);
        headless.play(game, 1);
        assertEquals(LANE_1, gs.position.x, 0.01f);
    }

    @Test
    public void crashOffersContinueFromCheckpointAndMainMenu() {
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        headless.tap(game, 10, 500);
        // A crash stops the car, so a velocity of 0 marks it; driving in lane 0 in level 0 leads
        // to one.
        headless.playUntil(game, () -> gs.carVelocity == 0);
        assertEquals("You crashed!", levelText(gs));
        assertEquals("resume", lastAd(headless));

        headless.play(game, 2);
        // No checkpoint has been reached yet, so within two seconds the car returns to lane 1, its
        // starting lane.
        assertEquals("the car is back in the checkpoint's lane", LANE_1, gs.position.x, 0.01f);
        headless.tap(game, 270, UPPER_QUICK_BUTTON);
        // Continuing rewinds the level clock to the checkpoint time, which is 0 here, and sets the
        // speed back to 400.
        assertEquals(0f, (Float) get(get(gs, "level"), "timePassed"), 0f);
        assertEquals(1, gs.getCurrentLane());
        assertEquals(400, gs.carVelocity);
        assertEquals("pause", lastAd(headless));

        headless.playUntil(game, () -> gs.carVelocity == 0);
        headless.tap(game, 270, LOWER_QUICK_BUTTON);
        assertEquals(PlayState.MENU, state(gs));
        assertEquals("resume", lastAd(headless));
    }

    @Test
    public void checkpointKeepsTheLaneAndTheTimeThatContinueRewindsTo() {
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        Object level = get(gs, "level");
        headless.tap(game, 530, 500);
        // The clock is read on the frame where "CheckPoint!" shows, so this value is the time that
        // continue must rewind to.
        headless.playUntil(game, () -> "CheckPoint!".equals(levelText(gs)));
        float checkpoint = (Float) get(level, "timePassed");
        headless.tap(game, 10, 500);
        headless.playUntil(game, () -> gs.carVelocity == 0);
        assertTrue("crashed after the checkpoint", gs.position.x < LANE_1);

        // Three seconds after the crash the car is back in lane 2, the lane it held at the
        // checkpoint, and not in its starting lane.
        headless.play(game, 3);
        assertEquals("the car is back in the lane it had at the checkpoint", LANE_2, gs.position.x, 0.01f);
        headless.tap(game, 270, UPPER_QUICK_BUTTON);
        assertEquals(checkpoint, (Float) get(level, "timePassed"), 0f);
        PriorityQueue<Level.Event> events = (PriorityQueue<Level.Event>) get(level, "events");
        assertFalse(events.isEmpty());
        // The rebuilt queue holds only events due at or after the checkpoint time.
        for (Level.Event event : events) assertTrue("due before the checkpoint: " + event.dt, event.dt >= checkpoint);
    }

    @Test
    public void levelScriptDisposesImmediatelyAndResetsTheClockOnceNoCarRuns() {
        // Marking level 0 as done makes the game open at the menu with the second row unlocked.
        Gdx.files.local("game.properties").writeString("<firsttime=false; level=0>\n", false);
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        headless.tap(game, 270, MENU_SECOND);
        assertEquals("Blinkers", levelText(gs));
        Object level = get(gs, "level");
        List<Level.Event> running = (List<Level.Event>) get(level, "runningEvents");
        PriorityQueue<Level.Event> events = (PriorityQueue<Level.Event>) get(level, "events");
        // The resetTime event is found by its action node, so that the test can watch it leave the
        // queue.
        Level.Event resetTime = events.stream().filter(e -> "resetTime".equals(e.nodes.get("action"))).findFirst().get();
        headless.tap(game, 530, 500);

        headless.playUntil(game, () -> "Mind the blinkers!".equals(levelText(gs)));
        assertEquals("only the turning car runs", 1, running.size());
        assertEquals("spawnCar", running.get(0).nodes.get("action"));
        // While a spawned car is still running, resetTime stays in the queue even after its time
        // has come.
        assertTrue("resetTime waits while a car runs", events.contains(resetTime));

        // Once the car has left runningEvents, resetTime is taken from the queue and sets the
        // clock to 0.
        headless.playUntil(game, () -> !events.contains(resetTime));
        assertTrue(running.isEmpty());
        assertEquals(0f, (Float) get(level, "timePassed"), 0f);
    }

    @Test
    public void finishedLevelIsSavedAndNextLevelLoads() {
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        headless.tap(game, 530, 500);
        // Nine seconds in lane 2, then a move to lane 1, gets through level 0 without a crash.
        headless.play(game, 9);
        headless.tap(game, 270, 500);
        headless.playUntil(game, () -> state(gs) != PlayState.LEVEL);
        assertEquals(PlayState.QUICK_MENU, state(gs));
        // properties stores the index of the last finished level as the string "0".
        assertEquals("0", ((Map<?, ?>) get(gs, "properties")).get("level"));
        assertEquals("resume", lastAd(headless));

        headless.tap(game, 270, UPPER_QUICK_BUTTON);
        assertEquals(PlayState.LEVEL, state(gs));
        assertEquals("Blinkers", levelText(gs));
        // Blinkers belongs to the next season, so selectedSeason follows it to 1.
        assertEquals("the menu afterwards shows the next season", 1, get(gs, "selectedSeason"));
    }

    @Test
    public void seasonMenuLocksLevelsAndSwitchesSeasons() {
        // Without a level key only the first level is unlocked, and the menu opens because
        // firsttime is false.
        Gdx.files.local("game.properties").writeString("<firsttime=false>\n", false);
        BadDriver game = headless.start();
        GameState gs = (GameState) top(game);
        assertEquals(PlayState.MENU, state(gs));
        headless.tap(game, 270, MENU_SECOND);
        // Tapping the locked second row leaves level null.
        assertNull("a locked level does not load", get(gs, "level"));
        headless.tap(game, 270, MENU_BOTTOM);
        assertEquals("a locked season does not open", 0, get(gs, "selectedSeason"));

        // Finishing the first season's last level unlocks its forward button.
        gs.loadLevel("Blinkers", "levels/level2.txt", 1, true);
        // Completing Blinkers finishes the first season, which activates the first season action,
        // the forward button.
        gs.levelComplete();
        assertTrue(((List<Action>) get(gs, "seasonActions")).get(0).isActivated());
        // In the menu, this y hits the forward button that has just been unlocked.
        headless.tap(game, 270, LOWER_QUICK_BUTTON);
        assertEquals(1, get(gs, "selectedSeason"));
        headless.tap(game, 270, MENU_SECOND);
        assertEquals("back to the first season", 0, get(gs, "selectedSeason"));
        headless.tap(game, 270, MENU_BOTTOM);
        assertEquals(1, get(gs, "selectedSeason"));

        // In season 1 the bottom row loads Heavy Traffic.
        headless.tap(game, 270, MENU_BOTTOM);
        assertEquals("Heavy Traffic", levelText(gs));
        gs.levelComplete();
        // There is no level after Heavy Traffic, so completing it opens the menu.
        assertEquals("after the last level the menu opens", PlayState.MENU, state(gs));
    }

    @Test
    public void progressIsSavedOnPauseAndReadAtStart() {
        BadDriver game = headless.start();
        // Six frames (0.1 × 60) let the first-start state settle before pause() saves the
        // progress.
        headless.play(game, 0.1f);
        game.pause();
        assertTrue(Gdx.files.local("game.properties").readString().contains("firsttime=false"));

        // A second start reads the file that pause() wrote, so it opens the menu as a returning
        // player does.
        GameState gs = (GameState) top(headless.start());
        assertEquals(PlayState.MENU, state(gs));
        assertFalse(headless.ads.isEmpty());
    }
}
