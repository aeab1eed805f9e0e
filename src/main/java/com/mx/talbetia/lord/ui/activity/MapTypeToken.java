/*
 * Gson type token that reads a server answer as a string-keyed map. Its resultOf helper is what
 * the callbacks here use to unwrap a successful answer.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

/**
 * A server answer read as a map: "code", and "result" or "msg".
 */
class MapTypeToken extends TypeToken<HashMap<String, Object>> {
	MapTypeToken(Context context) {
	}

	/** The "result" of an answer with code 1000; null for a failed, unreadable or refused one. */
	static Object resultOf(String answer, Context context) {
		HashMap<String, Object> map = JsonUtil.fromJson(answer, new MapTypeToken(context));
		// The code is compared through Double, so 1000 and 1000.0 both pass; any other code, or
		// none at all, gives null.
		if (map == null || map.get("code") == null || Double.valueOf(map.get("code").toString()).intValue() != 1000) {
			return null;
		}
		return map.get("result");
	}
}
