/*
 * Serialises beans by reflection: each element's declared instance fields become the keys of one
 * JSON object, and the objects are collected into one array that is returned as text.
 */
package com.renvefen.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Turns a list of beans into the JSON array that the statistics requests send: one object per bean,
 * its fields' names as the keys.
 */
public class JSONHelper {

	public static String toJSON(List<?> list) {
		JSONArray array = new JSONArray();
		try {
			for (Object bean : list) {
				JSONObject obj = new JSONObject();
				for (Field f : bean.getClass().getDeclaredFields()) {
					// Static and synthetic fields are skipped, and getDeclaredFields lists the
					// bean's own class only, so inherited fields never appear.
					if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
						continue;
					f.setAccessible(true);
					Object value = f.get(bean);
					obj.put(f.getName(), value == null ? JSONObject.NULL : value);
				}
				array.put(obj);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return array.toString();
	}
}
