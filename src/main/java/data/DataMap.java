/*
 * A plain HashMap under its own name, so JSON objects have a type.
 */
package data;

import java.util.HashMap;

/**
 * A JSON object as JsonUtil gives it: keys to strings, numbers (Double), lists and nested maps.
 */
public class DataMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
