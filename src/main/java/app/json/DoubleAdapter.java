/*
 * A Gson number adapter: an empty string or the string "null" reads as 0.0, any other value is
 * read with getAsDouble, and serializing writes a plain JSON number.
 */
package app.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class DoubleAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString throws on objects and arrays; that is swallowed here so the numeric read
        // below decides.
        try {
            if ("".equals(json.getAsString()) || "null".equals(json.getAsString())) {//如果后台返回""或者null,则返回0
                return 0.0;
            }
        } catch (Exception ignore) {
        }
        try {
            // Accepts numbers and numeric strings, e.g. "3.5" gives 3.5. "abc" throws
            // NumberFormatException, rethrown as JsonSyntaxException.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
