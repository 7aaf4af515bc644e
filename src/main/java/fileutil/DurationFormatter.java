/*
 * Formats a millisecond duration as zero-padded minutes and seconds, adding an unpadded hours part
 * only when it is nonzero.
 */
package fileutil;

import java.util.concurrent.TimeUnit;

public class DurationFormatter {
    /**
     * For example, 3723500 ms is 1 hour, which leaves 123500 ms, which is 2 minutes and 3 seconds,
     * giving "1:02:03". Likewise, 59000 ms gives "00:59". Leftover milliseconds are dropped.
     */
    public static String formatDuration(long duration) {
        long hours, minutes, seconds;
        hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration = duration - TimeUnit.HOURS.toMillis(hours);
        minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration = duration - TimeUnit.MINUTES.toMillis(minutes);
        seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        StringBuilder value = new StringBuilder();
        if (hours > 0) {
            value.append(hours);
            value.append(":");
        }
        if (minutes < 10)
            value.append('0');
        value.append(minutes);
        value.append(":");
        if (seconds < 10)
            value.append('0');
        value.append(seconds);
        return value.toString();
    }
}
