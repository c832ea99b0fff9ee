package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.GsonObj;

/**
 * Common part of every API reply: {"code": "10000", "mess": "...", "data": ...}. Each reply class
 * adds its own public data field.
 *
 * @param <T> the reply class itself
 */
public class RspBase<T extends RspBase<T>> extends GsonObj<T> {
    /**
     * "10000" is success; "00016" and "00007" mean the token is no longer valid.
     */
    public String code;
    public String mess;

    /**
     * Parses a reply body; returns null when it is not JSON of that shape.
     */
    public static <C> C parse(String json, Class<C> c) {
        return GsonObj.parse(json, c);
    }
}
