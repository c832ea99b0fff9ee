package com.evtenix.designerassist.entity;

import com.google.gson.Gson;

public class GsonObj<T> {
	public static final Gson gson = new Gson();
	
	@SuppressWarnings("unchecked")
	public static <T> T parse(String json, Class<T> clz) {
		Object s = null;
	    try {
	        s = gson.fromJson(json, clz);
	    } catch (Exception e) {
	        // unparsable input yields null
	    }
	    return (T) s;
	}
	
	public String toJsonString() {
		return gson.toJson(this);
	}
	
}
