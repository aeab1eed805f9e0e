package com.mx.talbetia.lord.ui.activity;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * A server answer read as a map: "code", and "result" or "msg".
 */
class MapTypeToken extends TypeToken<HashMap<String, Object>> {
	MapTypeToken(Context context) {
	}
}
