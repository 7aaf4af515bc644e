/*
 * Wraps the given Writer in an opencsv CSVWriter, so the rows passed to writeRows are written in
 * CSV form until close() is called.
 */
package csv;

import com.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes rows of a CSV report through opencsv; close() flushes and closes the writer.
 */
public class CsvWriter {
    private final CSVWriter writer;

    public CsvWriter(Writer writer) {
        this.writer = new CSVWriter(writer);
    }

    public void writeRows(List<String[]> rows) {
        writer.writeAll(rows);
    }

    public void close() throws IOException {
        writer.close();
    }
}
