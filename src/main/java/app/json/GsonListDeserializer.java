/*
 * Deserializes lists by delegating JSON arrays to a private Gson, and returns null for any other
 * element.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class GsonListDeserializer implements JsonDeserializer<List> {
    /**
     * Adds lenient number adapters for boxed and primitive types. It registers no List adapter, so
     * the delegated call does not re-enter this deserializer.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntegerAdapter())
            .registerTypeAdapter(int.class, new IntegerAdapter())
            .registerTypeAdapter(Double.class, new DoubleAdapter())
            .registerTypeAdapter(double.class, new DoubleAdapter())
            .registerTypeAdapter(Long.class, new LongAdapter())
            .registerTypeAdapter(long.class, new LongAdapter())
            .create();

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            return gson.fromJson(json, typeOfT);
        } else {
            // An object, string or number where a list was expected gives null instead of a parse
            // error.
            return null;
        }
    }
}
