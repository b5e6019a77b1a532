package com.veldarex.baddriver;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 540x960 desktop window, without ads; the argument "generate" runs the level
 * generator first.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Must be set before the game is built. Only a first argument of exactly "generate" turns
        // it on.
        BadDriver.generateLevel = args.length > 0 && args[0].equals("generate");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BadDriver");
        // The window matches the 540x960 design size the game is built with.
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new BadDriver(540, 960, null), config);
    }
}
