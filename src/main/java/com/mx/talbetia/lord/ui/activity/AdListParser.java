/*
 * A Gson type token naming a map from text keys to lists of maps.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import data.DataMap;

/**
 * The stored ad list: "result", a list of ads with "picture" and "link".
 */
class AdListParser extends TypeToken<HashMap<String, ArrayList<DataMap<String, Object>>>> {
	/**
	 * The context is accepted and not kept.
	 */
	AdListParser(Context context) {
	}
}
