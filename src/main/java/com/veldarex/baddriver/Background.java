/*
 * Draws the road: a dark grey clear colour and two columns of dashed lane dividers at one third
 * and two thirds of the width, scrolled down by an offset that update advances.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Background {

    private float shade = 56 / 255f;
    private float yOffset = 0;
    private final int WIDTH;
    private final int HEIGHT;
    private Texture dot;

    public Background(int width, int height, Texture dot){
        this.WIDTH = width;
        this.HEIGHT = height;
        this.dot = dot;
    }
    public void render(SpriteBatch sb){
        Gdx.gl.glClearColor(shade, shade, shade, 1);
        int x = (WIDTH / 3) - 2;
        for(int i = 0; i <= 1; i++) {
            for (int j = Math.round(HEIGHT + 32*BadDriver.sizeMultiplierH); j >= -32*BadDriver.sizeMultiplierH; j -= 40*BadDriver.sizeMultiplierH) {
                sb.draw(dot, x, j + yOffset, 4*BadDriver.sizeMultiplierW, 16*BadDriver.sizeMultiplierH);
            }
            x += WIDTH/3;
        }
    }

    public void update(float dt, float velocity){
        yOffset += -velocity*dt;
        // The remainder keeps the sign, so the offset stays within one dash period: at scale 1,
        // -44.8 becomes -4.8, and the dashes overdrawn above and below the screen hide the jump.
        yOffset %= 40*BadDriver.sizeMultiplierH;
    }

}
