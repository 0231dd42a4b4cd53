/*
 * Converts between nested Java collections and org.json values. Parsing walks a JSONObject
 * recursively, turning objects into HashMaps and arrays into ArrayLists. Serializing walks the
 * other way and also turns primitive arrays and String arrays into JSON arrays. The public methods
 * catch every failure, log it, and return an empty string or an empty map instead of throwing.
 */
package com.mob.tools.misc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapJsonConverter {

	@SuppressWarnings("unchecked")
	private ArrayList<Object> jsonArrayToList(JSONArray ja) {
		ArrayList<Object> list = new ArrayList<Object>();
		Object itm;
		int len = ja.length();
		for (int i = 0; i < len; i++) {
			itm = ja.opt(i);
			if (itm instanceof JSONObject) {
				itm = jsonObjectToMap((JSONObject) itm);
			} else if (itm instanceof JSONArray) {
				itm = jsonArrayToList((JSONArray) itm);
			}
			list.add(itm);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> HashMap<String, T> jsonObjectToMap(JSONObject jo) {
		Iterator<String> iter = jo.keys();
		HashMap<String, T> map = new HashMap<String, T>();
		while (iter.hasNext()) {
			String k = (String) iter.next();
			T v = (T) jo.opt(k);
			// JSON nulls are left out of the map: {"a":null,"b":1} becomes a map holding only key
			// b.
			if (JSONObject.NULL.equals(v)) {
				v = null;
			}
			if (v != null) {
				if (v instanceof JSONObject) {
					v = (T) jsonObjectToMap((JSONObject) v);
				} else if (v instanceof JSONArray) {
					v = (T) jsonArrayToList((JSONArray) v);
				}
				map.put(k, v);
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private JSONArray listToJsonArray(ArrayList<Object> list) throws JSONException {
		JSONArray ja = new JSONArray();
		for (Object object : list) {
			if (object instanceof HashMap) {
				object = mapToJsonObject((HashMap<String, Object>) object);
			} else if (object instanceof ArrayList) {
				object = listToJsonArray((ArrayList<Object>) object);
			}
			ja.put(object);
		}
		return ja;
	}

	/**
	 * String[] is matched together with the primitive arrays because primitiveArrayToList converts
	 * it the same way; other object arrays do not match.
	 */
	private boolean isPrimitiveArray(Object object) {
		return (object instanceof byte[])
				|| (object instanceof short[])
				|| (object instanceof int[])
				|| (object instanceof long[])
				|| (object instanceof float[])
				|| (object instanceof double[])
				|| (object instanceof char[])
				|| (object instanceof boolean[])
				|| (object instanceof String[]);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private ArrayList<?> primitiveArrayToList(Object object) {
		ArrayList list = null;
		if (object instanceof byte[]) {
			list = new ArrayList<>();
			byte[] tmp = (byte[]) object;
			for (byte i : tmp) {
				list.add(i);
			}
		} else if (object instanceof short[]) {
			list = new ArrayList<>();
			short[] tmp = (short[]) object;
			for (short i : tmp) {
				list.add(i);
			}
		} else if (object instanceof int[]) {
			list = new ArrayList<>();
			int[] tmp = (int[]) object;
			for (int i : tmp) {
				list.add(i);
			}
		} else if (object instanceof long[]) {
			list = new ArrayList<>();
			long[] tmp = (long[]) object;
			for (long i : tmp) {
				list.add(i);
			}
		} else if (object instanceof float[]) {
			list = new ArrayList<>();
			float[] tmp = (float[]) object;
			for (float i : tmp) {
				list.add(i);
			}
		} else if (object instanceof double[]) {
			list = new ArrayList<>();
			double[] tmp = (double[]) object;
			for (double i : tmp) {
				list.add(i);
			}
		} else if (object instanceof char[]) {
			list = new ArrayList<>();
			char[] tmp = (char[]) object;
			for (char i : tmp) {
				list.add(i);
			}
		} else if (object instanceof boolean[]) {
			list = new ArrayList<>();
			boolean[] tmp = (boolean[]) object;
			for (boolean i : tmp) {
				list.add(i);
			}
		} else if (object instanceof String[]) {
			// The Arrays.asList view is copied, so the result is a real ArrayList like the other
			// branches.
			list = new ArrayList<>(Arrays.asList((String[]) object));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> JSONObject mapToJsonObject(HashMap<String, T> map) throws JSONException {
		JSONObject jo = new JSONObject();
		for (Map.Entry<String, T> entry : map.entrySet()) {
			T v = entry.getValue();
			// Checks run in this order: HashMap, ArrayList, then arrays. Any other value goes to
			// put as is, and a null value removes the key under put's contract.
			if (v instanceof HashMap) {
				v = (T) mapToJsonObject((HashMap<String, T>) v);
			} else if (v instanceof ArrayList) {
				v = (T) listToJsonArray((ArrayList<Object>) v);
			} else if (isPrimitiveArray(v)) {
				v = (T) listToJsonArray((ArrayList<Object>) primitiveArrayToList(v));
			}
			jo.put(entry.getKey(), v);
		}
		return jo;
	}

	public <T> String toJsonString(HashMap<String, T> values) {
		String jsonString = "";
		try {
			JSONObject jo = mapToJsonObject(values);
			if (jo != null) {
				jsonString = jo.toString();
			}
		} catch (Throwable t) {
			com.mob.tools.MobLog.getInstance().w(t);
		}
		return jsonString;
	}

	public <T> HashMap<String, T> parseJsonToMap(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			HashMap<String, T> map = null;
			try {
				// A top-level array is wrapped under the key "fakelist", so "[1,2]" parses to a
				// map whose fakelist entry is the list [1, 2].
				if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
					jsonString = "{\"fakelist\":" + jsonString + "}";
				}
				JSONObject jo = new JSONObject(jsonString);
				map = jsonObjectToMap(jo);
			} catch (Throwable t) {
				com.mob.tools.MobLog.getInstance().w(jsonString);
				com.mob.tools.MobLog.getInstance().w(t);
				map = new HashMap<String, T>();
			}
			return map;
		} else {
			// A null or empty string also gives an empty map, never null.
			return new HashMap<String, T>();
		}
	}
}
