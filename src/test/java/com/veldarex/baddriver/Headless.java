/*
 * Drives BadDriver without a window or a GPU, one frame per render() call on the test's thread.
 * The static block starts a HeadlessApplication so that Gdx.files and Gdx.app exist, and the
 * constructor replaces Gdx.gl, Gdx.graphics and Gdx.input with dynamic proxies that invoke
 * answers. Tests then use tap, play and playUntil; get and top read private fields and the state
 * on top of the StateMachine by reflection.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.veldarex.baddriver.procedural.AdManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.BooleanSupplier;

/**
 * Runs the game on libGDX's headless backend, one 60 Hz frame at a time on the test's thread.
 * Stand-ins: GL20 (shaders compile and link, nothing draws), the clock and the touch screen; the ad
 * manager records what the game asks of it.
 */
public class Headless implements InvocationHandler {

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // With -1 the backend's own loop never calls render, so only the tests advance frames.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
    }

    private boolean touched;
    private int x, y;
    public final List<String> ads = new ArrayList<>();
    /**
     * Calls are appended in order, so tests read the last entry as the current banner request.
     */
    public final AdManager adManager = new AdManager() {
        public void resumeAd() { ads.add("resume"); }
        public void pauseAd() { ads.add("pause"); }
    };

    public Headless() {
        // GL and GL20 share one proxy, so every GL call reaches invoke.
        Gdx.gl = Gdx.gl20 = proxy(GL20.class);
        Gdx.graphics = proxy(Graphics.class);
        Gdx.input = proxy(Input.class);
        // Deleting the file makes every start behave as a first-time player unless a test writes
        // progress after this.
        Gdx.files.local("game.properties").delete();
    }

    public BadDriver start() {
        // 540x960 is the design size that the tests' lane and button coordinates assume.
        BadDriver game = new BadDriver(540, 960, adManager);
        game.create();
        return game;
    }

    public static Object top(BadDriver game) {
        // peek throws EmptyStackException if the stack holds no state.
        return ((Stack<?>) get(get(game, "stateMachine"), "states")).peek();
    }

    public void tap(BadDriver game, int x, int y) {
        this.x = x;
        this.y = y;
        // justTouched reports this flag once and then clears it, so the render() that follows sees
        // the tap on exactly one frame.
        touched = true;
        game.render();
    }

    public void play(BadDriver game, float seconds) {
        // This runs seconds × 60 frames: 0.1 gives i < 6.0, so 6 frames, and 2 gives 120.
        for (int i = 0; i < seconds * 60; i++) game.render();
    }

    /** Plays until the condition holds, at most a minute of game time. */
    public void playUntil(BadDriver game, BooleanSupplier condition) {
        // 3600 frames at 1/60 s each are one minute of game time. The condition is checked before
        // every frame, so none runs if it already holds.
        for (int i = 0; i < 3600 && !condition.getAsBoolean(); i++) game.render();
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in a minute");
    }

    public static Object get(Object object, String name) {
        // Walks up the superclasses so that inherited private fields are found too; primitive
        // values come back boxed.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getDeltaTime": return 1 / 60f;
            // This reads the tap and clears it, so a tap is reported once.
            case "justTouched": boolean t = touched; touched = false; return t;
            case "getX": return x;
            case "getY": return y;
            case "glGetError": return 0;
            case "glGetShaderiv": case "glGetProgramiv":
                int name = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
        }
        Class<?> type = method.getReturnType();
        // Any other int call returns 1, so handles such as texture ids are non-zero; booleans are
        // false, and objects and void calls get null.
        if (type == int.class) return 1;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
