/*
 * Writes objects as JSON through Gson. It reads JSON by walking the parsed tree into DataMaps,
 * ArrayLists, Doubles, Booleans and Strings, rather than by binding to classes.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import data.DataMap;

public class JsonUtil {
	private static final Gson gson = new Gson();

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	/**
	 * Every JSON object comes back as a DataMap, every array as an ArrayList and every number as a
	 * Double; the type token names what the caller takes the whole as. Null or unreadable text
	 * gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, TypeToken<T> type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// The token does not guide conversion. The cast is unchecked, so a token that does not
			// match the data fails only where the caller uses the value.
			return (T) convert(JsonParser.parseString(json));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Recurses through every level, so nested objects become nested DataMaps.
	 */
	private static Object convert(JsonElement element) {
		if (element.isJsonObject()) {
			DataMap<String, Object> map = new DataMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		if (element.isJsonNull()) {
			return null;
		}
		if (element.getAsJsonPrimitive().isNumber()) {
			// Any number becomes a Double, so 1000 comes back as 1000.0 and its toString is
			// "1000.0".
			return element.getAsDouble();
		}
		if (element.getAsJsonPrimitive().isBoolean()) {
			return element.getAsBoolean();
		}
		// The only remaining case is a string primitive.
		return element.getAsString();
	}
}
