/*
 * Handles java.sql.Timestamp by reusing whichever adapter Gson resolves for java.util.Date, so
 * timestamps are read and written in that adapter's format. FACTORY looks up that adapter when a
 * Timestamp type is requested and passes it to the new instance.
 */
package app.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes java.sql.Timestamp values through the adapter for java.util.Date.
 */
class SqlTimestampAdapter extends TypeAdapter<Timestamp> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            if (type.getRawType() == Timestamp.class) {
                TypeAdapter<Date> dateAdapter = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampAdapter(dateAdapter);
            }
            return null;
        }
    };
    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(com.google.gson.stream.JsonReader in) throws IOException {
        // A null from the date adapter stays null; otherwise only the millisecond time is copied
        // into the new Timestamp, so nothing finer than a millisecond survives a read.
        Date date = dateAdapter.read(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, Timestamp value) throws IOException {
        // Timestamp is a subclass of java.util.Date, so the value is passed to the date adapter as
        // is.
        dateAdapter.write(out, value);
    }
}
