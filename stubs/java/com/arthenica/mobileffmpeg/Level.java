// Stand-in for mobile-ffmpeg's Level (com.arthenica:mobile-ffmpeg, not served): ffmpeg's log levels.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_STDERR(-16), AV_LOG_QUIET(-8), AV_LOG_PANIC(0), AV_LOG_FATAL(8), AV_LOG_ERROR(16),
    AV_LOG_WARNING(24), AV_LOG_INFO(32), AV_LOG_VERBOSE(40), AV_LOG_DEBUG(48), AV_LOG_TRACE(56);

    private final int value;

    Level(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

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
