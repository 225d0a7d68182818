// Plain stand-in for the MaxLeap SDK's JSONBuilder (com.maxleap.utils): builds a JSONObject key by key.
package com.maxleap.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class JSONBuilder {
    private final JSONObject json;

    public JSONBuilder() {
        this(new JSONObject());
    }

    private JSONBuilder(JSONObject json) {
        this.json = json;
    }

    /** A builder holding the map's entries; an empty one for null. */
    public static JSONBuilder wrap(Map<String, ?> map) {
        return new JSONBuilder(map == null ? new JSONObject() : new JSONObject(map));
    }

    public JSONBuilder putAlways(String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONBuilder putIfNotNull(String key, Object value) {
        return value == null ? this : putAlways(key, value);
    }

    /** Puts the value unless it is null or an empty string, JSON object, map or collection. */
    public JSONBuilder putIfNotEmpty(String key, Object value) {
        boolean empty = value == null
                || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof JSONObject && ((JSONObject) value).length() == 0
                || value instanceof Map && ((Map<?, ?>) value).isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
        return empty ? this : putAlways(key, value);
    }

    public JSONObject build() {
        return json;
    }
}
