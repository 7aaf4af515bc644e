/*
 * Immutable holder for one FFmpeg log message: its execution id, level and text, copied from the
 * library's LogMessage.
 */
package ffmpeg;

import com.arthenica.mobileffmpeg.Level;

public final class LogEntry {

    private final long executionId;
    private final Level level;
    private final String text;

    public LogEntry(long executionId, Level level, String text) {
        this.executionId = executionId;
        this.level = level;
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Only text has a getter, so toString is the one way to read the id and level; its label
        // stays LogMessage.
        String stringBuilder = "LogMessage{" +
                "executionId=" + executionId +
                ", level=" + level +
                ", text='" + text + '\'' +
                '}';
        return stringBuilder;
    }
}
