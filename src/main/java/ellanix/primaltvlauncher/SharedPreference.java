/*
 * Stores launcher settings in one private SharedPreferences file named PREFERENCE_DATA, opened
 * once in the constructor and shared by every instance method. Each favourite list is one
 * comma-separated string under its own key. The add and remove methods read that string, edit it
 * as text, clean it with tidyString and write it back with a synchronous commit. Two private
 * static helpers store typed lists instead, as a set of Gson JSON strings under a key in the same
 * file.
 */
package ellanix.primaltvlauncher;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreference {
	public static final String PREFERENCE_NAME = "PREFERENCE_DATA";

	private final SharedPreferences prefs;

	public SharedPreference(Context context) {
		prefs = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Appends an item to a comma-separated list.
	 *
	 * @param p_listWanted
	 *            = The name of the list the item is being added to
	 */
	public boolean addFavouriteItem(String p_packageName, String p_listWanted) {
		// Null means the key was never written, so the item becomes the whole list. A list emptied
		// by clearList is "" and takes the append branch instead: "" plus "b" gives ",b", which
		// tidyString turns into "b".
		String currentList = getStringFromPreferences(null, p_listWanted);

		String newList = p_packageName;

		if (currentList != null)
			newList = currentList + "," + p_packageName;

		return putStringInPreferences(tidyString(newList), p_listWanted);
	}

	/**
	 * One pass of replace collapses each non-overlapping ",," pair, so "a,,b" becomes "a,b". Then
	 * one leading comma and one trailing comma are cut, so ",a," becomes "a".
	 */
	public static String tidyString(String p_string) {
		p_string = p_string.replace(",,", ",");

		if (p_string.startsWith(","))
			p_string = p_string.substring(1);

		if (p_string.endsWith(","))
			p_string = p_string.substring(0, p_string.length() - 1);

		return p_string;
	}

	/**
	 * Removes an item from a comma-separated list.
	 *
	 * @param p_listWanted
	 *            = The name of the list the item is being removed from
	 */
	public boolean removeFavouriteItem(String p_packageName, String p_listWanted) {
		// When the key is missing, the null read here is what gets written back.
		String newList = getStringFromPreferences(null, p_listWanted);

		if (newList != null) {
			// A leading comma lets every whole entry match between commas; the last item has no
			// trailing comma and is handled next.
			newList = ("," + newList).replace("," + p_packageName + ",", ",");

			// Example: removing "b" from "a,b" leaves ",a,b" after the replace, then ",a,", which
			// tidyString turns into "a".
			if (newList.endsWith("," + p_packageName))
				newList = newList.substring(0,
						newList.length() - p_packageName.length());

			newList = tidyString(newList);
		}
		return putStringInPreferences(newList, p_listWanted);

	}

	public String[] getFavouriteList(String which) {
		// A missing key gives null. A list cleared to "" gives a one-element array holding "",
		// because split on an empty string returns that string.
		return convertStringToArray(getStringFromPreferences(null, which));

	}

	public String getString(String key) {
		return getStringFromPreferences(null, key);

	}

	public int getInt(String key) {
		return getIntFromPreferences(0, key);

	}

	// add to shared preferences. Always returns true.
	public boolean putStringInPreferences(String val, String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		// commit writes before it returns, so a read straight after sees the new value.
		editor.commit();
		return true;
	}

	public boolean putIntInPreferences(int val, String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, val);
		editor.commit();
		return true;
	}

	private String getStringFromPreferences(String defaultValue, String key) {
		return prefs.getString(key, defaultValue);
	}

	private int getIntFromPreferences(int defaultValue, String key) {
		return prefs.getInt(key, defaultValue);
	}

	private static String[] convertStringToArray(String val) {
		if (val != null) {
			return val.split(",");
		} else {
			return null;
		}
	}

	public void clearList(String p_listName) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes "" rather than removing the key, so getFavouriteList then returns a one-element
		// array, not null.
		editor.putString(p_listName, "");
		editor.commit();
	}

	public void removeItem(String p_item) {
		SharedPreferences.Editor editor = prefs.edit();
		// Deletes the key outright, so string reads return null again.
		editor.remove(p_item);
		editor.commit();
	}

	public void clearAllLists() {
		SharedPreferences.Editor editor = prefs.edit();
		// Wipes every key in the file, favourites and settings alike.
		editor.clear();
		editor.commit();

	}

	public SharedPreferences getPreferences(int mode) {
		return prefs;
	}

	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	private static final Gson mGson = new Gson();

	private static <T> void setList(Context context, List<T> data, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE).edit();

		// Each element becomes one JSON string. Elements with identical JSON collapse into a
		// single set entry.
		Set<String> jsonSet = new LinkedHashSet<String>(data.size());

		for (T t : data) {
			jsonSet.add(mGson.toJson(t));
		}

		editor.putStringSet(key, jsonSet);
		// apply writes asynchronously, unlike the commit used by the other writers.
		editor.apply();

	}

	private static <T> List<T> getList(Context context, Class<T> classOfT,
			String key) {
		Set<String> set = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getStringSet(key, new HashSet<String>());

		if (set.isEmpty()) {
			return new ArrayList<T>();
		}

		List<T> res = new ArrayList<T>(set.size());

		try {
			for (String t : set) {
				res.add(mGson.fromJson(t, classOfT));
			}
		} catch (JsonSyntaxException e) {
			return Collections.emptyList();
		}

		return res;
	}

}
