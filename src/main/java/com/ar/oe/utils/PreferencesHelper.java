/*
 * Keeps one-way boolean flags and per-item switches in a single private SharedPreferences file
 * named by PREFS, which every method opens afresh from the given Context. The fixed-key setters
 * only ever store true, so once set a flag stays set; each getter returns false for a key never
 * written.
 */
package com.ar.oe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	/**
	 * Renaming this file makes every flag and item read false again, since the getters then find
	 * no keys.
	 */
	public static final String PREFS = "OPEN_ESPORT_v2";
	public static final String TUTO_DONE = "tuto_done";
	
	public static void setTutoDone(Context context){
		// commit() writes synchronously on the calling thread.
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean(TUTO_DONE, true);
	    edit.commit();
	}
	
	public static boolean getTutoDone(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	    return prefs.getBoolean(TUTO_DONE, false);
	}
	
	
	public static final String FIRST_LAUNCH = "first_launch";
	
	public static void setFirstLaunch(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean(FIRST_LAUNCH, true);
	    edit.commit();
	}
	
	public static boolean getFirstLaunch(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	    return prefs.getBoolean(FIRST_LAUNCH, false);
	}
	
	/**
	 * Items share the file with the fixed keys, so an item named tuto_done, first_launch or
	 * other_content_message reads and writes that same flag.
	 */
	public static void saveItem(Context context, String item, boolean activated){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean(item, activated);
	    edit.commit();
	}
	
	/**
	 * An item never saved reads false, the same as one saved as false.
	 */
	public static boolean getItem(Context context, String item){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	    return prefs.getBoolean(item, false);
	}
	
	public static final String OTHER_CONTENT_MESSAGE = "other_content_message";
	
	public static void setOtherContentMsgRead(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
	    edit.putBoolean(OTHER_CONTENT_MESSAGE, true);
	    edit.commit();
	}
	
	public static boolean getOtherContentMsgRead(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	    return prefs.getBoolean(OTHER_CONTENT_MESSAGE, false);
	}
}
