package app.sqltypes;

import ce.e_2;
import ce.x_2;
import ce.y_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes java.sql.Timestamp values through the adapter for java.util.Date.
 */
class SqlTimestampAdapter extends x_2<Timestamp> {

    static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2<T> a(e_2 gson, je.a_2<T> type) {
            if (type.c() == Timestamp.class) {
                // The Date adapter is looked up once, when this factory matches, and all text
                // handling is left to it.
                x_2<Date> dateAdapter = gson.n(Date.class);
                return (x_2<T>) new SqlTimestampAdapter(dateAdapter);
            }
            return null;
        }
    };
    private final x_2<Date> dateAdapter;

    private SqlTimestampAdapter(x_2<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp b(ke.a_2 in) throws IOException {
        Date date = dateAdapter.b(in);
        // A null from the Date adapter stays null. The result has only millisecond precision.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void d(ke.c_2 out, Timestamp value) throws IOException {
        // Timestamp extends java.util.Date, so it is passed to the Date adapter as it is.
        dateAdapter.d(out, value);
    }
}
