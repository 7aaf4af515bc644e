package app.sqltypes;

import ce.e_2;
import ce.s_2;
import ce.x_2;
import ce.y_2;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Time values as text in the "hh:mm:ss a" format.
 */
final class SqlTimeAdapter extends x_2<Time> {

    /**
     * Matches only the exact java.sql.Time class and returns null for any other type. Each request
     * gets a new adapter with its own formatter.
     */
    static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2<T> a(e_2 gson, je.a_2<T> type) {
            return type.c() == Time.class ? (x_2<T>) new SqlTimeAdapter() : null;
        }
    };

    // SimpleDateFormat is not thread-safe, so every use is synchronized
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time b(ke.a_2 in) throws IOException {
        if (in.B0() == ke.b_2.NULL) {
            // The null token is consumed so the reader moves past it.
            in.p0();
            return null;
        }
        String serializedDate = in.x0();
        try {
            synchronized (this) {
                // Parsing a time-only pattern gives a date on the epoch day, so only the time of
                // day is kept.
                java.util.Date utilDate = format.parse(serializedDate);
                return new Time(utilDate.getTime());
            }
        } catch (ParseException e) {
            // Rethrown with the input text and the reader's path.
            throw new s_2("Failed parsing '" + serializedDate + "' as SQL Time; at path " + in.D(), e);
        }
    }

    @Override
    public void d(ke.c_2 out, Time value) throws IOException {
        if (value == null) {
            out.Y();
            return;
        }

        String serializedValue;
        // "hh" is a 12-hour field, so 14:05:09 is written as 02:05:09 with the PM marker.
        synchronized (this) {
            serializedValue = format.format(value);
        }
        out.S0(serializedValue);
    }
}
