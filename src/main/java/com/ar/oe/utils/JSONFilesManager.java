/*
 * Reads the bundled categories.json asset anew on each call, with Gson, into Category objects, and
 * keeps those of one type and optionally of one language.
 */
package com.ar.oe.utils;

import android.content.Context;

import com.ar.oe.bo.Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

public class JSONFilesManager {

	public static final String CATEGORIES_FILE = "categories.json";

	/**
	 * The categories of the given type, in the file's order; a null language takes every language.
	 * The list is new on each call, so callers may add to it.
	 */
	public static ArrayList<Category> getCategoriesList(Context context, String type, String language){
		ArrayList<Category> all;
		try (Reader reader = new InputStreamReader(context.getAssets().open(CATEGORIES_FILE), "UTF-8")) {
			// The TypeToken keeps the element type that erasure would lose, so each JSON entry
			// becomes a Category.
			all = new Gson().fromJson(reader, new TypeToken<ArrayList<Category>>(){}.getType());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + CATEGORIES_FILE, e);
		}
		ArrayList<Category> categories = new ArrayList<>();
		for(Category category : all){
			// With language "fr", a category whose language is null or "en" is dropped; the type
			// must match exactly, case included.
			if(category.getType().equals(type)
					&& (language == null || language.equals(category.getLanguage()))){
				categories.add(category);
			}
		}
		return categories;
	}
}
