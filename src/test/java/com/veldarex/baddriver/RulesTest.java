/*
 * Checks the rules that the game rests on: reading and writing the record file format in
 * StaticUtilities, rectangle intersection where touching edges count, Menu touches with y counted
 * from the top, and the order Level gives events around resetTime. Tests that need textures or a
 * GameState start the game through Headless first, and @After deletes the progress file.
 */
package com.veldarex.baddriver;

import static com.veldarex.baddriver.Headless.get;
import static com.veldarex.baddriver.Headless.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.veldarex.baddriver.actions.Action;
import com.veldarex.baddriver.actions.SeasonChangeAction;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

/** The rules the jobs rest on. */
public class RulesTest {

    @After
    public void deleteProgress() {
        Gdx.files.local("game.properties").delete();
    }

    @Test
    public void marcusCodeSkipsCommentsAndBracesAndRoundTrips() throws IOException {
        FileHandle file = new FileHandle(File.createTempFile("level", ".txt"));
        // The comment line, the braces and the blank line give no record, so only the two
        // bracketed records come back, with their values kept as written.
        file.writeString("// a comment\n{\n<dt=2; text=Hello_there; lane=1>\n\n}\n<action=season>\n", false);
        ArrayList<HashMap<String, String>> records = StaticUtilities.parseMarcusCode(file);
        assertEquals(2, records.size());
        assertEquals("Hello_there", records.get(0).get("text"));
        assertEquals("2", records.get(0).get("dt"));
        assertEquals("season", records.get(1).get("action"));

        StaticUtilities.writeMarcusCode(file, records);
        // Writing must put dt first in the first record, and reading the file back must give equal
        // maps.
        assertTrue(file.readString().startsWith("<dt=2; "));
        assertEquals(records, StaticUtilities.parseMarcusCode(file));
        file.delete();
    }

    @Test
    public void rectanglesThatTouchIntersect() {
        Rectangle box = new Rectangle(0, 0, 10, 10);
        // Touching only at the corner (10,10) counts as intersecting, a gap of 0.5 does not, and a
        // box from y=-6 to -1 ends below 0.
        assertTrue(StaticUtilities.intersects(box, new Rectangle(10, 10, 5, 5)));
        assertTrue(StaticUtilities.intersects(new Rectangle(-5, 3, 5, 1), box));
        assertFalse(StaticUtilities.intersects(box, new Rectangle(10.5f, 0, 5, 5)));
        assertFalse(StaticUtilities.intersects(box, new Rectangle(0, -6, 5, 5)));
    }

    @Test
    public void menuTouchCountsYFromTheTop() {
        GameState gs = (GameState) top(new Headless().start());
        Action[] actions = {new SeasonChangeAction(gs, 3).setActivated(true), new SeasonChangeAction(gs, 4).setActivated(true)};
        Menu menu = new Menu(gs.stateMachine.getTextureManager(), 540, 960, new String[] {"Top", "Bottom"}, actions, false);
        // Rows are counted from the bottom: y=930 hits the bottom item and selects season 4, y=875
        // the item above it, and y=30 hits neither, so the season is unchanged.
        menu.touch(270, 930);
        assertEquals(4, get(gs, "selectedSeason"));
        menu.touch(270, 875);
        assertEquals(3, get(gs, "selectedSeason"));
        menu.touch(270, 30);
        assertEquals(3, get(gs, "selectedSeason"));
    }

    @Test
    public void eventsRunByTimeAndAroundResetTimeByLine() throws IOException {
        GameState gs = (GameState) top(new Headless().start());
        Level level = new Level("Blinkers", Gdx.files.internal("levels/level2.txt"), null, 540, 960, gs.stateMachine.getTextureManager(), gs);
        PriorityQueue<?> events = (PriorityQueue<?>) get(level, "events");
        // level2.txt: dt 0, 1, 3, then resetTime at dt 3 (line 3), then dt 4, 6, 9 after the reset.
        for (int line = 0; line < 7; line++) {
            // Events are polled in the order of their records, counting from 0.
            assertEquals(line, ((Level.Event) events.poll()).lineNumber);
        }

        // After a reset the clock starts again, so a smaller dt still comes after the reset.
        FileHandle file = new FileHandle(File.createTempFile("level", ".txt"));
        // The dt of 1 after resetTime is smaller than the earlier dt values, yet it must still be
        // polled last.
        file.writeString("<dt=2; text=a>\n<dt=5; text=b>\n<dt=0; action=resetTime>\n<dt=1; text=c>\n", false);
        events = (PriorityQueue<?>) get(new Level("Reset", file, null, 540, 960, gs.stateMachine.getTextureManager(), gs), "events");
        for (int line = 0; line < 4; line++) {
            assertEquals(line, ((Level.Event) events.poll()).lineNumber);
        }
        file.delete();
    }
}
