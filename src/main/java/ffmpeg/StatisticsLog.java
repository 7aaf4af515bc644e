/*
 * Holds one progress snapshot of an FFmpeg run, copied field by field from the library's
 * statistics object, and exposes it only through toString.
 */
package ffmpeg;

public final class StatisticsLog {

    /**
     * The fields are set only in the constructor and have no getters.
     */
    private long executionId;
    private int videoFrameNumber;
    private float videoFps;
    private float videoQuality;
    private long size;
    private int time;
    private double bitrate;
    private double speed;


    /**
     * Arguments map to fields in declaration order; FFmpegRunner passes the library's statistics
     * values in this same order.
     */
    public StatisticsLog(long executionId, int videoFrameNumber, float videoFps, float videoQuality, long size, int time, double bitrate, double speed) {
        this.executionId = executionId;
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality = videoQuality;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    @Override
    public String toString() {
        // The label reads Statistics rather than StatisticsLog, and every field appears in
        // declaration order.
        String stringBuilder = "Statistics{" +
                "executionId=" + executionId +
                ", videoFrameNumber=" + videoFrameNumber +
                ", videoFps=" + videoFps +
                ", videoQuality=" + videoQuality +
                ", size=" + size +
                ", time=" + time +
                ", bitrate=" + bitrate +
                ", speed=" + speed +
                '}';
        return stringBuilder;
    }
}
