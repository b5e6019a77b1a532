/*
 * Runs the procedural generator on the headless backend and checks the level file it writes: a
 * header record, then spawnCar records in time order with a lane and a texture in range. It also
 * checks that each saved car's colour comes back from its int, and that Level makes one event per
 * record. Further tests show that a zero weight in WeightedRandom is never drawn and, by
 * reflection, that a car saved in the middle of its turn keeps its spawn lane.
 * BadDriver.generateLevel is a static flag read at start; @After clears it and deletes the
 * generated files.
 */
package com.veldarex.baddriver;

import static com.veldarex.baddriver.Headless.get;
import static com.veldarex.baddriver.Headless.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.veldarex.baddriver.procedural.Parameters;
import com.veldarex.baddriver.procedural.ProceduralGeneration;
import com.veldarex.baddriver.procedural.WeightedRandom;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class GenerationTest {

    @After
    public void deleteFiles() {
        Gdx.files.local("target/generated").deleteDirectory();
        Gdx.files.local("game.properties").delete();
        BadDriver.generateLevel = false;
    }

    @Test
    public void generatorWritesAPlayableLevelAndPopsItself() {
        Headless headless = new Headless();
        // This is set before start, so that create puts the generator on top of the state stack
        // instead of the game.
        BadDriver.generateLevel = true;
        BadDriver game = headless.start();
        ProceduralGeneration generator = (ProceduralGeneration) top(game);
        Parameters parameters = (Parameters) get(generator, "parameters");
        // A short length keeps the run well under playUntil's one-minute limit, and the output
        // goes under target/generated, which @After deletes.
        parameters.length = 30;
        parameters.levelOutput = "target/generated/level.txt";
        parameters.pathOutput = "target/generated/path.txt";

        // The cars it saves, with the colours they were drawn with.
        List<Object> cars = new ArrayList<>();
        // savedCars is copied on every frame until the generator has popped itself. The same car
        // may be added more than once, which does no harm because each one is only looked up.
        headless.playUntil(game, () -> {
            cars.addAll((Collection<?>) get(generator, "savedCars"));
            return top(game) != generator;
        });
        GameState gs = (GameState) top(game);

        List<HashMap<String, String>> records = StaticUtilities.parseMarcusCode(Gdx.files.local(parameters.levelOutput));
        // The first record is a header that holds checkpointdistance; every later record is a car.
        assertEquals("10.0", records.get(0).get("checkpointdistance"));
        assertTrue(records.size() > 1);
        float time = 0;
        for (HashMap<String, String> car : records.subList(1, records.size())) {
            assertEquals("spawnCar", car.get("action"));
            // dt must never decrease from one record to the next.
            assertTrue(Float.parseFloat(car.get("dt")) >= time);
            time = Float.parseFloat(car.get("dt"));
            assertTrue(Integer.parseInt(car.get("lane")) >= 0 && Integer.parseInt(car.get("lane")) <= 2);
            assertTrue(Integer.parseInt(car.get("texture")) >= 0 && Integer.parseInt(car.get("texture")) <= 4);
        }
        for (Object car : cars) {
            HashMap<String, String> record = records.stream().filter(r -> r.get("dt").equals(get(car, "dt") + "")
                    && r.get("velocity").equals(get(car, "velocity") + "")).findFirst().get();
            assertEquals(get(car, "color"), new Color(Integer.parseInt(record.get("color"))));
        }

        Level level = new Level("Generated", Gdx.files.local(parameters.levelOutput), null, 540, 960, gs.stateMachine.getTextureManager(), gs);
        // Each record, the header included, becomes one queued event.
        assertEquals(records.size(), ((PriorityQueue<?>) get(level, "events")).size());
    }

    @Test
    public void aZeroWeightIsNeverDrawn() {
        // With weights 0 and 1 the first entry has no share, so all 100 draws must give "always".
        WeightedRandom<String> random = new WeightedRandom<>(new String[] {"never", "always"}, new int[] {0, 1});
        for (int i = 0; i < 100; i++) assertEquals("always", random.randomObject());
    }

    @Test
    public void aCarSavedBeforeItsTurnIsDoneIsWrittenInItsSpawnLane() throws Exception {
        BadDriver.generateLevel = true;
        ProceduralGeneration generator = (ProceduralGeneration) top(new Headless().start());
        Class<?> carClass = Class.forName(ProceduralGeneration.class.getName() + "$Car");
        // Car is an inner class, so its constructor takes the generator as its first parameter.
        Constructor<?> constructor = carClass.getDeclaredConstructor(ProceduralGeneration.class, float.class, int.class, int.class, int.class);
        constructor.setAccessible(true);
        Object car = constructor.newInstance(generator, 0f, -400, 1, 0);
        Method tryTurn = carClass.getMethod("tryTurn"), output = carClass.getMethod("output");
        tryTurn.setAccessible(true);
        output.setAccessible(true);
        // tryTurn is called before output, so the record carries a turn, yet it must still give
        // the spawn lane, 1.
        tryTurn.invoke(car);
        Map<?, ?> record = (Map<?, ?>) output.invoke(car);
        assertNotNull(record.get("turn"));
        assertEquals("1", record.get("lane"));
    }
}
