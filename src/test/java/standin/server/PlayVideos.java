/*
 * Builds a real dubbed video on disk and registers it with the server store, then offers lookups
 * on it and an AAC decoder so Robolectric's player can play it. add renders a clip and a Spanish
 * track with the ffmpeg binary and writes the subtitles where the dub code looks for them. It then
 * passes DubbingApi.dub the same track description the app would send. url, detail and video all
 * read the stored map by id, so add must have run in the same TestServer first.
 */
package standin.server;

import android.media.MediaFormat;

import com.fenlanor.modules.models.VideoDetail;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import testsupport.TestServer;

/**
 * A dub the server holds for the player and download tests, merged by UPLOAD_API's own code (DubbingApi.dub): a 3 s
 * clip made with ffmpeg, dubbed into Spanish with a track and subtitle the app would have put in the storage bucket.
 */
public final class PlayVideos {
    private PlayVideos() {
    }

    /** Adds the user's dub; returns its id. */
    public static String add(String userId) throws Exception {
        StandInServer server = TestServer.get();
        // nanoTime keeps each call's directory and bucket path apart, so several dubs for one user
        // don't overwrite each other.
        File dir = server.filesDir().resolve("play-" + System.nanoTime()).toFile();
        dir.mkdirs();
        File clip = new File(dir, "clip.mp4");
        // A 3-second 160x120 test pattern at 10 frames per second with a 440 Hz tone, encoded as
        // H.264 and AAC.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440:sample_rate=16000", "-t", "3", "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
        // A path relative to the bucket. It is used both for the files below and as the audio and
        // subtitle keys in the merge request.
        String tracks = "users/" + userId + "/" + dir.getName() + "/";
        File bucket = DubbingApi.bucket().resolve(tracks).toFile();
        bucket.mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=16000", "-t", "3",
                new File(bucket, "es.ogg").getPath());
        java.nio.file.Files.writeString(new File(bucket, "es.vtt").toPath(), "WEBVTT\n\n00:00.000 --> 00:02.000\nHola\n");
        // From users/ID/play-N/ the .. leads to users/ID/subtitle/original/clip.srt.
        File original = new File(bucket, "../subtitle/original/clip.srt"); // where the app uploads the original's
        original.getParentFile().mkdirs();
        java.nio.file.Files.writeString(original.toPath(), "1\n00:00:00,000 --> 00:00:02,000\nHello\n");

        // what the app sends to UPLOAD_API
        JsonArray merge = new JsonArray();
        JsonObject track = new JsonObject();
        track.addProperty("lang_2", "es");
        track.addProperty("lang_3", "spa");
        track.addProperty("audio", tracks + "es.ogg");
        track.addProperty("subtitle", tracks + "es.vtt");
        track.addProperty("order_id", 1);
        merge.add(track);
        Map<String, String> fields = Map.of("input_language_id", "en-US", "app_version", "16.0",
                "original_audio", "clip.wav", "original_subtitle", "clip.srt");
        // The user map comes from the store, so userId must already exist there, as Accounts
        // creates it.
        Map<String, Object> video = DubbingApi.dub(server, server.store().users.get(userId),
                Map.of("video", clip.getPath(), "name", clip.getName()), merge, fields);
        return server.store().area(Videos.class).add(server.store(), userId, video);
    }

    /** The video's merged file, as a list row hands it to the player. */
    public static String url(String id) {
        return (String) video(id).get("merged_url");
    }

    /** The video as the app reads it from the server (VideoDetail). */
    public static VideoDetail detail(String id) {
        // Round-trips the stored map through JSON so that Gson fills VideoDetail just as it would
        // from a server answer.
        return StandInServer.GSON.fromJson(StandInServer.GSON.toJson(video(id)), VideoDetail.class);
    }

    public static Map<String, Object> video(String id) {
        return TestServer.store().area(Videos.class).byId.get(id);
    }

    /** A phone's AAC decoder (Robolectric has none): hands its input on, which is all the player needs here. */
    public static void addAudioDecoder() {
        // Without clearing, ExoPlayer's cached decoder list would miss the codec added below.
        MediaCodecUtil.clearDecoderInfoCache(); // the player's list of this process's decoders
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        // Input and output buffers hold 64,000 bytes each, and the callback copies each input
        // buffer to the output unchanged.
        ShadowMediaCodec.addDecoder("test.aac.decoder", new ShadowMediaCodec.CodecConfig(64_000, 64_000,
                (in, out) -> out.put(in)));
    }

    private static void run(String... cmd) throws Exception {
        // inheritIO sends ffmpeg's errors to the test output. A non-zero exit throws with the
        // whole command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
