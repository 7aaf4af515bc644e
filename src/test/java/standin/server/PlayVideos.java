package standin.server;

import android.media.MediaFormat;

import com.fenlanor.modules.models.VideoDetail;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import testsupport.TestServer;

/**
 * A dub the server holds for the player and download tests, kept as UPLOAD_API keeps one: a 3 s clip made with
 * ffmpeg, Spanish with and without background, its track and subtitle in the storage stand-in's bucket.
 */
public final class PlayVideos {
    private PlayVideos() {
    }

    /** Adds the user's dub; returns its id. */
    public static String add(String userId) throws Exception {
        StandInServer server = TestServer.get();
        File dir = server.filesDir().resolve("play-" + System.nanoTime()).toFile();
        dir.mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440:sample_rate=16000", "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=16000",
                "-t", "3", "-map", "0:v", "-map", "1:a", "-map", "2:a", "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-metadata:s:a:0", "title=Spanish (No Background)",
                "-metadata:s:a:0", "language=spa", "-metadata:s:a:1", "title=Spanish (With Background)",
                "-metadata:s:a:1", "language=spa", new File(dir, "clip.mkv").getPath());
        String url = server.baseUrl() + "files/" + dir.getName() + "/clip.mkv";
        String tracks = "users/" + userId + "/" + dir.getName() + "/";
        File bucket = new File(System.getProperty("fenlanor.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "fenlanor-storage").getPath()), "bucket.example/" + tracks);
        bucket.mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=16000", "-t", "1",
                new File(bucket, "es.ogg").getPath());
        java.nio.file.Files.copy(new File(bucket, "es.ogg").toPath(), new File(bucket, "es-bg.ogg").toPath());
        java.nio.file.Files.writeString(new File(bucket, "es.vtt").toPath(), "WEBVTT\n\n00:00.000 --> 00:02.000\nHola\n");

        List<Map<String, Object>> merge = new ArrayList<>();
        for (String background : new String[]{"1", "0"}) {
            Map<String, Object> track = new LinkedHashMap<>();
            track.put("lang_2", "es");
            track.put("lang_3", "spa");
            track.put("order_id", "1");
            track.put("background", background);
            track.put("audio", tracks + ("1".equals(background) ? "es-bg.ogg" : "es.ogg"));
            track.put("subtitle", tracks + "es.vtt");
            merge.add(track);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("file_name", DubbingTools.encrypt(url));
        fields.put("file", DubbingTools.encrypt(url));
        fields.put("thumbnail_file", DubbingTools.encrypt(url));
        fields.put("merged_url", url);
        fields.put("video_duration", "00:03");
        fields.put("langauge_ids", "es");
        fields.put("data_to_merge", merge);
        fields.put("input_language_id", "en-US");
        fields.put("original_audio", tracks + "es.ogg");
        fields.put("original_subtitle", tracks + "es.vtt");
        fields.put("app_version", "16.0");
        fields.put("is_premium_video_tag", "0");
        fields.put("is_public", "0");
        return server.store().area(Videos.class).add(server.store(), userId, fields);
    }

    /** The video's merged file, as a list row hands it to the player. */
    public static String url(String id) {
        return (String) video(id).get("merged_url");
    }

    /** The video as the app reads it from the server (VideoDetail). */
    public static VideoDetail detail(String id) {
        return StandInServer.GSON.fromJson(StandInServer.GSON.toJson(video(id)), VideoDetail.class);
    }

    public static Map<String, Object> video(String id) {
        return TestServer.store().area(Videos.class).byId.get(id);
    }

    /** A phone's AAC decoder (Robolectric has none): hands its input on, which is all the player needs here. */
    public static void addAudioDecoder() {
        MediaCodecUtil.clearDecoderInfoCache(); // the player's list of this process's decoders
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        ShadowMediaCodec.addDecoder("test.aac.decoder", new ShadowMediaCodec.CodecConfig(64_000, 64_000,
                (in, out) -> out.put(in)));
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
