/*
 * Carries data for one LatLng position in public, mutable fields with no logic: insertion-ordered
 * string maps, an Integer-to-Integer map, and lists of string maps.
 */
package wrappers;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CropsWrapper {
	public LinkedHashMap<String, String> worldSoil;
	public LinkedHashMap<String, String> aezDescription;
	public LatLng latlong;
	public String tap;
	public LinkedHashMap<Integer,Integer> rainTrmm;
	/**
	 * Stored on its own; nothing in this class keeps it in step with any list's length.
	 */
	public int size;
	public ArrayList<LinkedHashMap<String, String>> firstSeasonCrops;
	public ArrayList<LinkedHashMap<String, String>> secondSeasonCrops;
	public ArrayList<LinkedHashMap<String, String>> perennialCrops;
	public ArrayList<LinkedHashMap<String, String>> fertilizerRecommendations;
		
}
