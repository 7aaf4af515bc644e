package app.sqltypes;

import ce.e_2;
import ce.s_2;
import ce.x_2;
import ce.y_2;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Date values as text in the "MMM d, yyyy" format.
 */
final class SqlDateAdapter extends x_2<Date> {

    /**
     * Matches only the exact java.sql.Date class and returns null for any other type. Each request
     * gets a new adapter with its own formatter.
     */
    static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2<T> a(e_2 gson, je.a_2<T> type) {
            return type.c() == Date.class ? (x_2<T>) new SqlDateAdapter() : null;
        }
    };

    // SimpleDateFormat is not thread-safe, so every use is synchronized
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date b(ke.a_2 in) throws IOException {
        if (in.B0() == ke.b_2.NULL) {
            // The null token is consumed so the reader moves past it.
            in.p0();
            return null;
        }
        String serializedDate = in.x0();
        try {
            synchronized (this) {
                // SimpleDateFormat uses the default locale, so month names are read in that
                // locale.
                java.util.Date utilDate = format.parse(serializedDate);
                return new Date(utilDate.getTime());
            }
        } catch (ParseException e) {
            // Rethrown with the input text and the reader's path.
            throw new s_2("Failed parsing '" + serializedDate + "' as SQL Date; at path " + in.D(), e);
        }
    }

    @Override
    public void d(ke.c_2 out, Date value) throws IOException {
        if (value == null) {
            out.Y();
            return;
        }

        String serializedValue;
        // Only formatting holds the lock; writing happens after release.
        synchronized (this) {
            serializedValue = format.format(value);
        }
        out.S0(serializedValue);
    }
}
