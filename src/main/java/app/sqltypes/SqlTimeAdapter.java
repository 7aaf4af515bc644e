/*
 * Converts java.sql.Time to and from a JSON string for Gson using a 12-hour clock pattern with an
 * AM/PM marker. FACTORY hands out a new adapter only for the exact java.sql.Time type. read parses
 * under the adapter's lock and wraps the resulting milliseconds in a Time, write formats under the
 * same lock, and a JSON null maps to null both ways.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Time values as text in the "hh:mm:ss a" format.
 */
final class SqlTimeAdapter extends TypeAdapter<Time> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    // SimpleDateFormat is not thread-safe, so every use is synchronized
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time read(com.google.gson.stream.JsonReader in) throws IOException {
        if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also returns a number token as text, so both forms reach the parser.
        String serializedDate = in.nextString();
        try {
            synchronized (this) {
                java.util.Date utilDate = format.parse(serializedDate);
                // The pattern holds only a time of day, so the date fields of the parsed value
                // stay at the formatter's defaults and only its millisecond time is carried over.
                return new Time(utilDate.getTime());
            }
        } catch (ParseException e) {
            // A ParseException is rethrown as Gson's JsonSyntaxException carrying the offending
            // text and its JSON path.
            throw new JsonSyntaxException("Failed parsing '" + serializedDate + "' as SQL Time; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, Time value) throws IOException {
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
