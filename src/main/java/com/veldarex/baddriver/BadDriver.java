/*
 * Sets up the libGDX application: scale factors against a 540x960 layout, the shared font, the car
 * textures with their scaled hit sizes, and a state machine. The state machine gets a GameState
 * and, when generateLevel is set, a level generator pushed on top of it. Each frame the state
 * machine is updated, the screen is cleared, and then the states render. Several values are public
 * statics read elsewhere, so reset must run before create.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.veldarex.baddriver.procedural.AdManager;
import com.veldarex.baddriver.procedural.Parameters;
import com.veldarex.baddriver.procedural.ProceduralGeneration;
import com.veldarex.baddriver.procedural.WeightedRandom;

public class BadDriver extends ApplicationAdapter {

    private SpriteBatch sb;
    private StateMachine stateMachine;
    private int HEIGHT, WIDTH;
    public static FontLayout fontLayout;
    private AdManager adm;

    public static float sizeMultiplierH, sizeMultiplierW;
    public static Vector2[] boundaries;
    public static int[] vehicleDisposeTendency;
    public static TextureRegion[][] carTextureRegions;
    /**
     * When set before create(), a level generator runs on top of the game and returns to it once
     * it has written its files.
     */
    public static boolean generateLevel;

    public BadDriver(int width, int height, AdManager adm){
        reset(width, height, adm);
    }

    public void reset(int width, int height, AdManager adm){
        WIDTH = width;
        HEIGHT = height;

        // E.g. a 1080x1920 display gives a multiplier of 2 on both axes.
        sizeMultiplierW = WIDTH/540f; sizeMultiplierH = HEIGHT/960f;
        this.adm = adm;
    }

    @Override
    public void create () {
        fontLayout = new FontLayout();

        sb = new SpriteBatch();
        stateMachine = new StateMachine(sb);
        // Five car models, each with a shell, a fill, a turn image and a horizontally flipped copy
        // of turn for the opposite direction. The folders are numbered from 1, so index n-1 holds
        // model n.
        carTextureRegions = new TextureRegion[5][4];
        int n;
        for(n = 1; n < carTextureRegions.length+1; n++) {
            carTextureRegions[n-1][0] = new TextureRegion(stateMachine.getTextureManager().getTexture("cars/" + n + "/shell.png"));
            carTextureRegions[n-1][1] = new TextureRegion(stateMachine.getTextureManager().getTexture("cars/" + n + "/fill.png"));
            carTextureRegions[n-1][2] = new TextureRegion(stateMachine.getTextureManager().getTexture("cars/" + n + "/turn.png"));
            carTextureRegions[n-1][3] = new TextureRegion(stateMachine.getTextureManager().getTexture("cars/" + n + "/turn.png"));
            carTextureRegions[n-1][3].flip(true, false);
        }
        // Hit sizes: the first three models are scaled to a third of their texture size and the
        // last two to 1/4.6, rounded; e.g. a 92-pixel-wide texture at scale 1 gives 20.
        boundaries = new Vector2[5];
        for(n = 0; n < 3; n++) {
            boundaries[n] = new Vector2(carTextureRegions[n][0].getRegionWidth() / 3 * sizeMultiplierW, carTextureRegions[n][0].getRegionHeight() / 3 * sizeMultiplierH);
        }
        for(n = 3; n < 5; n++) {
            boundaries[n] = new Vector2((int) Math.round(carTextureRegions[n][0].getRegionWidth() / 4.6 * sizeMultiplierW), (int) Math.round(carTextureRegions[n][0].getRegionHeight() / 4.6 * sizeMultiplierH));
        }
        // Model indices 0 to 4 are paired with these weights for the generator's WeightedRandom,
        // so the last two models get lower weights.
        Integer[] carModels = new Integer[5]; for (n = 0; n < carModels.length; n++) carModels[n] = n;
        vehicleDisposeTendency = new int[] {200, 200, 200, 20, 50};
        // GameState reads carTextureRegions, so the regions above are built before it is pushed.
        stateMachine.push(new GameState(stateMachine, WIDTH, HEIGHT, adm));
        if(generateLevel) stateMachine.push(new ProceduralGeneration(stateMachine, new Parameters(WIDTH, HEIGHT, new WeightedRandom<Integer>(carModels, vehicleDisposeTendency))));
    }

        @Override
    public void render () {
        // State logic runs before the clear, and Background sets the clear colour while rendering,
        // so each clear uses the colour set in the previous frame.
        float dt = Gdx.graphics.getDeltaTime();
        stateMachine.update(dt);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stateMachine.render(sb);
    }

    @Override
    public void dispose () {
        System.out.println("BadDriver finished. Disposing Textures and saving game data...");

        stateMachine.dispose();

        fontLayout.dispose();

        sb.dispose();
    }

    @Override
    public void pause() {
        System.out.println("BadDriver paused. Saving game data...");
        stateMachine.pause();
    }
}
