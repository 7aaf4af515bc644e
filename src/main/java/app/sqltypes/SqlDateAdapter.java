/*
 * Converts java.sql.Date to and from a JSON string for Gson through FACTORY, which supplies a new
 * adapter only when the requested raw type is exactly java.sql.Date. read parses the string under
 * the adapter's lock and rebuilds the value from its millisecond time, write formats it back under
 * the same lock, and a JSON null maps to a Java null both ways.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Date values as text in the "MMM d, yyyy" format.
 */
final class SqlDateAdapter extends TypeAdapter<Date> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so it keeps
            // searching; subclasses of java.sql.Date fail the == check.
            return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    // SimpleDateFormat is not thread-safe, so every use is synchronized
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date read(com.google.gson.stream.JsonReader in) throws IOException {
        // The null token is consumed with nextNull so the reader moves past it before null is
        // returned.
        if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String serializedDate = in.nextString();
        try {
            synchronized (this) {
                java.util.Date utilDate = format.parse(serializedDate);
                return new Date(utilDate.getTime());
            }
        } catch (ParseException e) {
            // A ParseException is rethrown as Gson's JsonSyntaxException carrying the offending
            // text and its JSON path.
            throw new JsonSyntaxException("Failed parsing '" + serializedDate + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String serializedValue;
        synchronized (this) {
            serializedValue = format.format(value);
        }
        out.value(serializedValue);
    }
}
