/*
 * Parses the whole answer into R with Gson, then sets data again as a List whose element type is
 * itemClass, built with TypeToken.getParameterized. Subclasses read more of the answer through the
 * parseExtra hook.
 */
package parsers;

import api.ApiResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import parser.ClassParser;

/**
 * Parses an answer whose "data" is a JSON array: getData() then holds a List of the item class.
 */
public class ListParser<R extends ApiResponse> extends ClassParser<R> {
    private final Class<?> itemClass;

    public ListParser(Class<R> cls, Class<?> itemClass) {
        super(cls);
        this.itemClass = itemClass;
    }

    @Override
    public R parse(String json) {
        // Throws if the answer is not a JSON object.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        R response = gson.fromJson(object, cls);
        JsonElement data = object.get("data");
        // When data is missing or is not an array, the response keeps whatever the first Gson pass
        // put there.
        if (data != null && data.isJsonArray()) {
            response.setData(gson.fromJson(data, TypeToken.getParameterized(java.util.List.class, itemClass).getType()));
        }
        parseExtra(object, response);
        return response;
    }

    /**
     * A hook called after data is set. It does nothing here.
     */
    protected void parseExtra(JsonObject object, R response) {
    }
}
