/*
 * Checks the Gson adapters for java.sql Date, Time and Timestamp, each created by its factory for
 * a plain Gson. Values must come back equal after a round trip through JSON text, and JSON null
 * maps to Java null in both directions. Unparsable text raises JsonSyntaxException, and a factory
 * returns null for a type it does not handle.
 */
package app.sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * The deprecated field constructors build fixed values without a Calendar.
 */
@SuppressWarnings("deprecation")
public class SqlAdaptersTest {
    /**
     * Asks the factory directly, so the result is null when the factory does not handle the type,
     * as the last assertion relies on.
     */
    private static <T> TypeAdapter<T> adapter(TypeAdapterFactory factory, Class<T> type) {
        return factory.create(new Gson(), TypeToken.get(type));
    }

    @Test
    public void roundTripsDateTimeAndTimestamp() throws Exception {
        TypeAdapter<Date> dates = adapter(SqlDateAdapter.FACTORY, Date.class);
        // The deprecated constructors count years from 1900 and months from 0.
        Date date = new Date(124, 2, 5);
        assertEquals(date, dates.fromJson(dates.toJson(date)));

        TypeAdapter<Time> times = adapter(SqlTimeAdapter.FACTORY, Time.class);
        Time time = new Time(14, 5, 9);
        assertEquals(time, times.fromJson(times.toJson(time)));

        TypeAdapter<Timestamp> timestamps = adapter(SqlTimestampAdapter.FACTORY, Timestamp.class);
        Timestamp timestamp = new Timestamp(124, 2, 5, 14, 5, 9, 0);
        assertEquals(timestamp, timestamps.fromJson(timestamps.toJson(timestamp)));

        assertEquals("null", dates.toJson(null));
        assertNull(times.fromJson("null"));
    }

    @Test
    public void refusesBadTextAndOtherTypes() {
        JsonSyntaxException e = assertThrows(JsonSyntaxException.class,
                () -> adapter(SqlDateAdapter.FACTORY, Date.class).fromJson("\"not a date\""));
        // The message quotes the unparsable text and names the target SQL type.
        assertTrue(e.getMessage().startsWith("Failed parsing 'not a date' as SQL Date"));
        assertThrows(JsonSyntaxException.class, () -> adapter(SqlTimeAdapter.FACTORY, Time.class).fromJson("\"noon\""));
        // java.util.Date is not a type the SQL date factory handles, so it returns null instead of
        // an adapter.
        assertNull(adapter(SqlDateAdapter.FACTORY, java.util.Date.class));
    }
}
