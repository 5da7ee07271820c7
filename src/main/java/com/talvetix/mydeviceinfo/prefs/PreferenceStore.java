/*
 * Wraps one private SharedPreferences file holding root-check results, a rated flag and ad
 * settings. A single editor created in the constructor is shared by every setter, and each setter
 * commits synchronously after its put.
 */
package com.talvetix.mydeviceinfo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;
	private final String searchedStringKey = "searched_string";
	private final String selectedMenuKey = "current_selected_menu";
	private final String firstTimeKey = "is_first_time";
	private final String rootInfoKey = "root_info";

	public PreferenceStore(Context context) {
		// Stored values live under this exact file name.
		prefs = context.getSharedPreferences("my_device_info_preferemces", Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.commit();
	}

	public String getAdBanner() {
		// Returns "1" when no value is stored; nothing in this class writes ad_banner or ad_full.
		return prefs.getString("ad_banner", "1");
	}

	public void setRootInfo(String result) {
		editor.putString(rootInfoKey, result);
		editor.commit();
	}

	public void setRated(boolean rated) {
		editor.putBoolean("is_rated", rated);
		editor.commit();
	}

	public String getAdFull() {
		return prefs.getString("ad_full", "1");
	}

	public String getRootInfo() {
		// An empty string means no root result has been saved yet.
		return prefs.getString(rootInfoKey, "");
	}

	public boolean isRated() {
		return prefs.getBoolean("is_rated", false);
	}

}
