/*
 * Static wrapper over one private SharedPreferences file that stores string properties and an auth
 * flag. init must run first. Until then, addProperty and setAuthSuccess do nothing, getProperty
 * returns null and isAuthSuccess returns false. The other methods have no such guard.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PersistantStorage {
    private static PersistantStorage instance;
    public static final String STORAGE_NAME = "Tahograf";
    private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
    private static Context _context;

    public static final String AUTH_STATE = "AUTH_STATE";

    public static void init(Context context) {
        _context = context;
        settings = _context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused by every writer except clear; each write calls commit,
        // which saves synchronously before returning.
        editor = settings.edit();
    }
    public static void addProperty(String key, String value) {
        if (settings == null) return;
		editor.putString(key, value);
		editor.commit();
    }
    
    public static String getProperty(String key) {
        if (settings == null) return null;
        return settings.getString(key, null);
    }

    /**
     * Returns only the keys, not the values; it needs init to have run.
     */
    public static Set<String> getAll() {
        return settings.getAll().keySet();
    }

    public static void removeProperty(String key) {
        editor.remove(key);
		editor.commit();
    }

	/**
	 * Removes every stored key, the auth flag included.
	 */
	public static void clear() {
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
        editor.commit();
	}

	public static int size() {
        return settings.getAll().size();
	}

	/**
	 * Joins the arguments with underscores, so ("a", "b", "c") gives "a_b_c" and a single argument
	 * comes back unchanged.
	 */
	public static String getPropertyName(String... args) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			sb.append(args[i]);
			if (i < args.length - 1) sb.append("_");
		}
		return sb.toString();
	}

	/**
	 * False when storage is not initialised or the flag was never set; setAuthSuccess can only set
	 * it to true, and only clear or removeProperty takes it away.
	 */
	public static boolean isAuthSuccess(){
        if (settings == null) return false;
		return settings.getBoolean(AUTH_STATE, false);
	}

    public static void setAuthSuccess(){
        if (settings == null) return;
        editor.putBoolean(AUTH_STATE, true);
		editor.commit();
    }
}
