/*
 * Shared static helpers: random numbers and colours, radian-to-degree conversion, rectangle
 * overlap, and reading and writing a line-based record format in which each record line looks like
 * <key=value; key=value> and becomes one key-to-value map.
 */
package com.veldarex.baddriver;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class StaticUtilities {

	private static Random rand =  new Random();
	
	/**
	 * Both bounds are inclusive: randInt(2, 5) is 2 + nextInt(4), giving 2 to 5.
	 */
	public static int randInt(int min, int max){
		if(min == max) return min;
		return min+rand.nextInt((max-min)+1);
	}
	
	public static float randFloat(){
		return rand.nextFloat();
	}
	
	public static float randFloat(float min, float max){
		if(min == max) return min;
		return min+(randFloat()*(max-min));
	}
	
	/**
	 * A negative angle is shifted by 2π first, so -π/2 gives 270.
	 */
	public static double radToDegree(double aR){
        if(aR > 0){
            return ((360*aR)/(2*Math.PI));
        }else {
            aR += 2*Math.PI;
            return ((360*aR)/(2*Math.PI));
        }
    }
	
	public static ArrayList<HashMap<String, String>> parseMarcusCode(FileHandle file){
		ArrayList<String> lines =  new ArrayList<String>();
		String[] rawLines = file.readString().split("\n");
		for(int i = 0; i < rawLines.length; i++){
			String line = rawLines[i];
			// Lines that start with "{", "}" or "//", and empty lines, are skipped; every other
			// line becomes one map.
			if(!line.startsWith("{") && !line.startsWith("}") && !line.startsWith("//") && !line.isEmpty()){
				lines.add(line);
			}
		}
		ArrayList<HashMap<String, String>> parents =  new ArrayList<HashMap<String, String>>();
		for(int i = 0; i < lines.size(); i++){
			parents.add(parseIntoMap(parseMarcusLine(lines.get(i))));
		}
		return parents;
	}
	
	public static void writeMarcusCode(FileHandle writer, ArrayList<HashMap<String, String>> parents){
		for(int i = 0; i < parents.size(); i++){
			// The first record overwrites the file and the rest are appended; an empty list writes
			// nothing.
			if(i==0) writer.writeString(formatMarcusLine(parents.get(i))+"\n", false);
			else writer.writeString(formatMarcusLine(parents.get(i))+"\n", true);
		}
	}
	
	public static String[] parseMarcusLine(String line){
		// Removes every space, then drops the first and last characters, which are the brackets:
		// "<dt=2; lane=1>" gives ["dt=2", "lane=1"].
		String s = line.replace(" ", "").trim();
		s = s.substring(1, s.length()-1);
		return s.split(";");
	}
	
	public static HashMap<String, String> parseIntoMap(String[] nodes){
		HashMap<String, String> parent =  new HashMap<String, String>();
		for(int j = 0; j < nodes.length; j++){
			String[] node =	 nodes[j].split("=");
			// Entries without "=" or with an empty value are dropped; for "a=b=c" only a=b is
			// kept.
			if(node.length >= 2){
				parent.put(node[0], node[1]);
			}
		}
		return parent;
	}
	
	public static String formatMarcusLine(HashMap<String, String> nodes){
		String line = "<";
		// dt is written first, then the other keys in HashMap order.
		if(nodes.containsKey("dt")){
			line+="dt="+nodes.get("dt")+"; ";
		}
		Object[] keys = nodes.keySet().toArray();
		for(int i = 0; i < keys.length; i++){
			if(!keys[i].equals("dt")){
				line+=keys[i]+"="+nodes.get(keys[i]);
				if(i<keys.length-1){
					line += "; ";
				}
			}
		}
		line+=">";
		return line;
	}

	public static Color randColor(){
		return new Color(StaticUtilities.randFloat(), StaticUtilities.randFloat(), StaticUtilities.randFloat(), 1);
	}
	
	/**
	 * Rectangles that only touch at an edge count as overlapping, because the tests use a strict
	 * greater-than.
	 */
	public static boolean intersects(Rectangle rect1, Rectangle rect2){
		return !(rect1.x > rect2.x + rect2.w
			|| rect2.x > rect1.x + rect1.w
			|| rect1.y > rect2.y + rect2.h
			|| rect2.y > rect1.y + rect1.h);
	}
	
}
