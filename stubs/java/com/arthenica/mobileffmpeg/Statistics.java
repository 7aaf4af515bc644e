// Stand-in for mobile-ffmpeg's Statistics (com.arthenica:mobile-ffmpeg, not served): one progress
// report of a run, read from the ffmpeg binary's "-progress" output.
package com.arthenica.mobileffmpeg;

import java.util.Map;

public class Statistics {
    private final long executionId;
    private final int videoFrameNumber;
    private final float videoFps;
    private final float videoQuality;
    private final long size;
    private final int time;
    private final double bitrate;
    private final double speed;

    /** Takes one block of "key=value" progress lines; absent or N/A values are 0. */
    Statistics(long executionId, Map<String, String> values) {
        this.executionId = executionId;
        videoFrameNumber = (int) number(values.get("frame"));
        videoFps = (float) number(values.get("fps"));
        videoQuality = (float) number(values.get("stream_0_0_q"));
        size = (long) number(values.get("total_size"));
        time = (int) (number(values.get("out_time_us")) / 1000);
        bitrate = number(values.get("bitrate"));
        speed = number(values.get("speed"));
    }

    private static double number(String value) {
        if (value == null) {
            return 0;
        }
        // "28.0kbits/s", " 179x": the number is the leading part
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?[0-9.]+").matcher(value.trim());
        return m.lookingAt() ? Double.parseDouble(m.group()) : 0;
    }

    public long getExecutionId() {
        return executionId;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public float getVideoQuality() {
        return videoQuality;
    }

    public long getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public double getBitrate() {
        return bitrate;
    }

    public double getSpeed() {
        return speed;
    }
}
