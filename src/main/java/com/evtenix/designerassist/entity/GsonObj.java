/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package com.evtenix.designerassist.entity;

import com.google.gson.Gson;

public class GsonObj<T> {
	public static final Gson gson = new Gson();
	
	public static <T> T parse(String json, Class<T> clz) {
		T s = null;
	    try {
	        s = gson.fromJson(json, clz);
	    } catch (Exception e) {
	        // unparsable input yields null
	    }
	    return s;
	}
	
	public String toJsonString() {
		// Serializes the runtime subclass instance, so the subclass's fields appear in the output.
		return gson.toJson(this);
	}
	
}
