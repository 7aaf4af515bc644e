// Stand-in for mobile-ffmpeg's Level (com.arthenica:mobile-ffmpeg, not served): ffmpeg's log levels.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_STDERR, AV_LOG_QUIET, AV_LOG_PANIC, AV_LOG_FATAL, AV_LOG_ERROR,
    AV_LOG_WARNING, AV_LOG_INFO, AV_LOG_VERBOSE, AV_LOG_DEBUG, AV_LOG_TRACE;

    /** The level for the name ffmpeg prints with "-loglevel level+...", e.g. "warning". */
    static Level fromName(String name) {
        for (Level level : values()) {
            if (level.name().equals("AV_LOG_" + name.toUpperCase(java.util.Locale.ROOT))) {
                return level;
            }
        }
        return AV_LOG_INFO;
    }
}
