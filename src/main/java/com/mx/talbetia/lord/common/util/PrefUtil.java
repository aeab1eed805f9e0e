/*
 * Gives one shared accessor for the app's "mall" preferences file.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

public class PrefUtil {
	private static final PrefUtil instance = new PrefUtil();

	public static PrefUtil getInstance() {
		return instance;
	}

	public SharedPreferences getSharedPrefs() {
		// Depends on MyApplication.onCreate having run, because getInstance is null before then.
		return MyApplication.getInstance().getSharedPreferences("mall", Context.MODE_PRIVATE);
	}
}
