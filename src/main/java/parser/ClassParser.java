/*
 * Wraps one Gson instance and a target class. parse maps a JSON string onto that class, and
 * subclasses reuse gson and cls.
 */
package parser;

import com.google.gson.Gson;

/**
 * Turns a JSON answer into an instance of the given class (Gson, field names from
 * {@code @SerializedName}).
 */
public class ClassParser<T> {
    protected final Gson gson = new Gson();
    protected final Class<T> cls;

    public ClassParser(Class<T> cls) {
        this.cls = cls;
    }

    public T parse(String json) {
        return gson.fromJson(json, cls);
    }
}
