/*
 * A typed wrapper over one private SharedPreferences file. Each getter reads a key the caller
 * passes, and each setter writes it through apply. Booleans default to false and strings to "",
 * except getUserImage, which defaults to null so callers can tell that no image is saved. Keys are
 * not fixed here, so a set and its matching get must use the same string; LogInActivity, for
 * example, saves and reads "userid".
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences {

	private static final String PREF_NAME = "AppPrefrences";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static void putString(Context context, String key, String value) {
		// apply returns before the disk write finishes. A get straight afterwards still sees the
		// new value, because it reads the same in-memory preferences.
		prefs(context).edit().putString(key, value).apply();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getGuestUser(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setGuestUser(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static boolean getGuestUserVisibilityFlag(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setGuestUserVisibilityFlag(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static boolean getLOGINFlag(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setLOGINFlag(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static String getUserId(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setUserID(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getName(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setName(Context context, String key, String value) {
		putString(context, key, value);
	}

	/**
	 * This writes exactly like setName. Which key it uses is up to the caller, so passing the
	 * first-name key here would overwrite the first name.
	 */
	public static void setLName(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getUserEmail(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setUserEmail(Context context, String key, String value) {
		putString(context, key, value);
	}

	/**
	 * Pairs with setUserphNo. The method names differ, but both use whatever key the caller
	 * passes.
	 */
	public static String getPhNo(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setUserphNo(Context context, String key, String value) {
		putString(context, key, value);
	}

	/** @return the saved Base64 image, or null when none is saved */
	public static String getUserImage(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setUserImage(Context context, String key, String value) {
		putString(context, key, value);
	}
}
