/*
 * Base for JSON-mapped beans; toJson serializes the object's fields with a new default Gson
 * instance.
 */
package com.netease.pineapple.common.json;

import com.google.gson.Gson;

import java.io.Serializable;

public class JsonBase implements Serializable, Cloneable {
    public JsonBase() {
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
