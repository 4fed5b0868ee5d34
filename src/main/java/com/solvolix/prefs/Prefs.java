/*
 * Process-wide holder of the session id and rid, kept in the private preferences file "prefs".
 * Both start empty and stay so until loadPrefs runs, and changes reach storage only through
 * savePrefs.
 */
package com.solvolix.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	private static final String NAME = "prefs";
	private static Prefs _instance;

	public String sessionID = "";
	public String rid = "";

	public static synchronized Prefs getInstance() {
		if (_instance == null) {
			_instance = new Prefs();
		}
		return _instance;
	}

	public void loadPrefs(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sessionID = sp.getString("sessionID", "");
		rid = sp.getString("rid", "");
	}

	/**
	 * commit writes synchronously, so a loadPrefs right after sees these values.
	 */
	public void savePrefs(Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString("sessionID", sessionID).putString("rid", rid).commit();
	}
}
