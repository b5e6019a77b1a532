/*
 * Builds one white bitmap font with a black drop shadow from the bundled TTF, sized from
 * BadDriver's scale factors, so it must be created after those are set.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontLayout {
    protected BitmapFont font;
    private FreeTypeFontGenerator generator;
    private FreeTypeFontParameter parameter;

    public FontLayout(){
        if(font == null){
            genFont();
        }
    }

    public void genFont() {
        // The generator is disposed but not cleared, so later genFont calls keep the first font.
        if(generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal("Ubuntu-B.ttf"));
            parameter = new FreeTypeFontParameter();

            // The 48-point base is scaled by the mean of both multipliers; at 1080x1920 this gives
            // 96 with an 8-pixel shadow.
            parameter.size = Math.round(48 * (BadDriver.sizeMultiplierH+BadDriver.sizeMultiplierW)/2);
            parameter.shadowColor = Color.BLACK;
            parameter.shadowOffsetX = Math.round(4 * BadDriver.sizeMultiplierW);
            parameter.shadowOffsetY = Math.round(4 * BadDriver.sizeMultiplierH);
            parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!'()>?";
            font = generator.generateFont(parameter);
            generator.dispose();
            font.setColor(Color.WHITE);
        }
    }

    public void dispose(){
        if(font != null) font.dispose();
    }
    public BitmapFont getFont(){
        return font;
    }
}
