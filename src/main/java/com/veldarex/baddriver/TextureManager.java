/*
 * TextureManager caches textures by file name, loading each one on its first request, and disposes
 * them singly or all together. tintTexture makes a recoloured copy of a cached texture.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import java.util.ArrayList;
import java.util.HashMap;

public class TextureManager {
	
	public ArrayList<String> textureNames = new ArrayList<String>();
	public HashMap<String, Texture> textureMap = new HashMap<String, Texture>();
	
	public Texture getTexture(String name){
		// textureNames mirrors the map's keys, and it is the list that decides whether a name is
		// already loaded.
		if(!textureNames.contains(name)){
			textureMap.put(name, new Texture(Gdx.files.internal(name)));
			textureNames.add(name);
		}
		return textureMap.get(name);
	}
	
	public void disposeTexture(String name){
		if(textureNames.contains(name)){
			textureNames.remove(name);
			textureMap.remove(name).dispose();
		}
	}
	
	public void dispose(){
		while(!textureNames.isEmpty()){
			// Removing names from the front until the list is empty disposes every cached texture
			// once.
			String name = textureNames.remove(0);
			textureMap.remove(name).dispose();
		}
	}
	
	/**
	 * Swaps every pixel exactly equal to findColor for replaceColor. It returns a new texture that
	 * is not cached, so dispose() never releases it.
	 */
	public Texture tintTexture(String name, Color findColor, Color replaceColor){
		Texture texture = getTexture(name);
		TextureData textureData = texture.getTextureData();
		// The data must be prepared before consumePixmap can hand out its pixmap.
		textureData.prepare();
		Pixmap pixmap = texture.getTextureData().consumePixmap();
	    for(int y = 0; y < pixmap.getHeight(); y++){
	    	for(int x = 0; x < pixmap.getWidth(); x++){
	    		Color color = new Color();
	    		Color.rgba8888ToColor(color, pixmap.getPixel(x, y));
	    		if(color.equals(findColor)){
	    			pixmap.setColor(replaceColor);
	    			pixmap.fillRectangle(x, y, 1, 1);
	    		}
	    	}
	    }
	    Texture tintedTexture = new Texture(pixmap);
	    textureData.disposePixmap();
	    pixmap.dispose();
	    return tintedTexture;
	}
	
}
