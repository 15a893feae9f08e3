/*
 * Serializes any object to JSON with a new Gson for each call.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;

public class JsonHelper {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}

}
