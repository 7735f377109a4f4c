/*
 * Holds settings in static fields shared by the whole app. init keeps only the first non-null
 * Context, and save and read need it to reach the private "appdata" preferences. Only numDigit and
 * fractResolution are stored; font size and scale are not.
 */
package com.solravan.fractioncalc;

import android.content.Context;
import android.content.SharedPreferences;

public class AppData {
	static int numDigit = 4;
	static int fractResolution = 0;
	static int fontSize = 40;
	static double scale = 1.0;
	static Context mContext = null;
	static public boolean init(Context c) {
		if (mContext!=null || c==null) return false;
		mContext = c;
		return true;
	}
	static public int getFontSize() {
		return (int)(fontSize*scale);
	}
	static public int getFractionFontSize() {
		// Half the scaled font size, rounded up, so a size of 41 gives 21.
		return (int)Math.ceil(getFontSize()*.5);
	}
	static public void save() {
		SharedPreferences appdata = mContext.getSharedPreferences("appdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appdata.edit();
		editor.clear();
		editor.putInt("numDigit", numDigit);
		editor.putInt("fractResolution", fractResolution);
		editor.commit();
	}
	static public void read() {
		SharedPreferences appdata = mContext.getSharedPreferences("appdata", Context.MODE_PRIVATE);
		numDigit = appdata.getInt("numDigit", 4);
		fractResolution = appdata.getInt("fractResolution", 0);
	}
}
