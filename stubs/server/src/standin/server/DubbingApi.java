/*
 * Part of the stand-in for the app's backend server: the dubbing endpoints. The set-up data (languages, voices,
 * video sources, tips: seeded like a database in State), a link's duration and thumbnail, a stored video by id, the
 * uploaded or fetched video made ready for transcription (its mp4 and a 16 kHz WAV, served under files/), the WAV's
 * deletion, and UPLOAD_API: the language tracks the app put in storage merged into the video with ffmpeg (Matroska,
 * each language with and without the original sound as background), kept in the shared Videos store, the minutes used
 * taken off the user, and the completion push recorded.
 * Transcription, speech-to-speech and voice cloning are in DubbingSpeech.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DubbingApi {
    /** The dubbing area's data: store.area(DubbingApi.State.class). */
    public static class State {
        public final List<Map<String, Object>> inputLanguages = new ArrayList<>();
        public final List<Map<String, Object>> outputLanguages = new ArrayList<>();
        public final List<Map<String, Object>> voices = new ArrayList<>();
        public final List<Map<String, Object>> videoSources = new ArrayList<>();
        public final List<Map<String, Object>> tips = new ArrayList<>();
        /** Words each language's voice samples say. */
        public final Map<String, String> sampleTexts = new LinkedHashMap<>();
        /** Prepared videos by the name of their mp4 and of their WAV: user_id, video, wav, name, duration_ms, size. */
        public final Map<String, Map<String, Object>> jobs = new ConcurrentHashMap<>();
        /** Each user's latest prepared video (its "locale" is set when it is transcribed). */
        public final Map<String, Map<String, Object>> latestJob = new ConcurrentHashMap<>();

        public State() {
            inputLanguages.add(map("id", "1", "language_code", "en-US", "lang_display_name", "English (United States)",
                    "is_auto_detected", 1, "is_diarization", 0, "is_auto_punctuation", 1));
            inputLanguages.add(map("id", "2", "language_code", "es-ES", "lang_display_name", "Spanish (Spain)",
                    "is_auto_detected", 0, "is_diarization", 0, "is_auto_punctuation", 1));
            outputLanguages.add(map("id", "1", "language_code", "en", "language_country_code", "en-US",
                    "male_voice_name", "en-us+m3", "female_voice_name", "en-us+f3", "is_voice_cloned", 1));
            outputLanguages.add(map("id", "2", "language_code", "es", "language_country_code", "es-ES",
                    "male_voice_name", "es+m3", "female_voice_name", "es+f3", "is_voice_cloned", 1));
            String[][] voiceRows = {
                    {"en-us+m3", "US English, male", "en-US", "MALE", "US", "1"},
                    {"en-us+f3", "US English, female", "en-US", "FEMALE", "US", "1"},
                    {"en-gb+m3", "British English, male", "en-GB", "MALE", "GB", "0"},
                    {"en-gb+f3", "British English, female", "en-GB", "FEMALE", "GB", "0"},
                    {"es+m3", "Spanish (Spain), male", "es-ES", "MALE", "ES", "1"},
                    {"es+f3", "Spanish (Spain), female", "es-ES", "FEMALE", "ES", "1"},
                    {"es-419+m3", "Spanish (Mexico), male", "es-MX", "MALE", "MX", "0"},
                    {"es-419+f3", "Spanish (Mexico), female", "es-MX", "FEMALE", "MX", "0"}};
            for (String[] v : voiceRows) {
                voices.add(map("id", voices.size() + 1, "api_name", "espeak-ng", "voice_id", v[0], "name", v[0],
                        "display_name", v[1], "language_code", v[2], "gender", v[3], "accent", v[4], "default_voice", v[5]));
            }
            sampleTexts.put("en", "Hello, this is how I sound.");
            sampleTexts.put("es", "Hola, así suena mi voz.");
            videoSources.add(map("id", "1", "video_platform", "Gallery", "url_type", "gallery"));
            videoSources.add(map("id", "2", "video_platform", "Video link", "url_type", "others"));
            tips.add(map("title", "Clear voices", "description", "Speech without music or noise over it dubs best.",
                    "plan_image", "clarity_of_speaker_voice_1.png"));
            tips.add(map("title", "One speaker", "description", "A video with one speaker keeps one voice throughout.",
                    "plan_image", "number_of_speakers_in_the_video_1.png"));
            tips.add(map("title", "Your language", "description", "Pick the language spoken in the video.",
                    "plan_image", "input_speaker_language_1.png"));
        }
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "standin-dubbing");
        thread.setDaemon(true);
        return thread;
    });

    private DubbingApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        State state = store.area(State.class);
        String base = server.baseUrl();

        server.route("/api/video_process_selection_data", req -> {
            Map<String, Object> user = user(store, req);
            List<Map<String, Object>> voices = new ArrayList<>();
            for (Map<String, Object> voice : state.voices) {
                Map<String, Object> copy = new LinkedHashMap<>(voice);
                copy.put("voice_sample_url", base + "voice_samples/" + voice.get("voice_id") + ".wav");
                voices.add(copy);
            }
            return StandInServer.success("Selection data", "input_lang", state.inputLanguages, "output_lang",
                    state.outputLanguages, "video_source_option", state.videoSources, "free_dubbing_left",
                    user.get("free_dubbing_left"), "unlimited_dubbing", user.get("unlimited_dubbing"),
                    "output_voice_list", voices, "processing_tips_list", state.tips, "processing_tips_image_enable", "1");
        });

        server.route("/voice_samples/*", req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1).replaceFirst("\\.wav$", "");
            for (Map<String, Object> voice : state.voices) {
                if (id.equals(voice.get("voice_id"))) {
                    Path wav = Files.createTempFile("standin-sample", ".wav");
                    try {
                        String text = state.sampleTexts.get(DubbingTools.primary((String) voice.get("language_code")));
                        DubbingTools.run(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                                List.of("espeak-ng", "-v", id, "--stdin", "-w", wav.toString()));
                        return new StandInServer.Reply(200, "audio/wav", Files.readAllBytes(wav));
                    } finally {
                        Files.deleteIfExists(wav);
                    }
                }
            }
            throw new StandInServer.Failure(404, "No voice " + id);
        });

        server.route("/files/*", req -> {
            Path file = server.filesDir().resolve(req.path.substring("/files/".length())).normalize();
            if (!file.startsWith(server.filesDir()) || !Files.isRegularFile(file)) {
                throw new StandInServer.Failure(404, "No file " + req.path);
            }
            String type = Files.probeContentType(file);
            return new StandInServer.Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        });

        server.route("/api/video_detail", req -> {
            String userId = req.userId();
            if (req.param("video_id") != null) {
                Map<String, Object> video = store.area(Videos.class).byId.get(req.param("video_id").trim());
                if (video == null || !(userId.equals(video.get("user_id")) || "1".equals(video.get("is_public")))) {
                    throw new StandInServer.Failure(302, "This video is no longer available");
                }
                Map<String, Object> answer = StandInServer.success("Video detail");
                answer.putAll(video);
                return answer;
            }
            String link = req.required("video_url").trim();
            try {
                long ms = DubbingTools.durationMs(link(link));
                String thumb = "thumb-" + UUID.randomUUID() + ".jpg";
                DubbingTools.thumbnail(link, ms, server.filesDir().resolve(thumb));
                return StandInServer.success("Video detail", "video_duration", DubbingTools.clock(ms),
                        "thumbnail_file", base + "files/" + thumb);
            } catch (IOException e) {
                return StandInServer.failure("No video could be read at this link");
            }
        });

        server.route("/api/download_video", req -> {
            String userId = req.userId();
            Path video = req.files.get("video");
            if (video == null) {
                throw new StandInServer.Failure(400, "video is required");
            }
            String name = video.getFileName().toString().substring(37); // after the "<uuid>-" StandInServer.save adds
            Map<String, Object> detail = null;
            String refusal;
            try {
                detail = prepare(server, state, userId, video, name, req.param("video_trim_duration"));
                refusal = refusal(store.users.get(userId), detail, req.param("lang_count"));
            } catch (IOException e) {
                refusal = "The video could not be read, or it has no sound";
            }
            if (refusal != null) {
                Map<String, Object> answer = StandInServer.failure(refusal);
                answer.put("data", map("show_dialog", "1"));
                return answer;
            }
            return StandInServer.success("Video uploaded", "data", detail);
        });

        server.route("/api/youtube_download", req -> {
            String userId = req.userId();
            String link = req.required("youtube_url").trim();
            Map<String, Object> detail = null;
            String refusal;
            try {
                Path video = DubbingTools.fetch(link, server.filesDir());
                String name = video.getFileName().toString().substring(37);
                detail = prepare(server, state, userId, video, name, req.param("video_trim_duration"));
                refusal = refusal(store.users.get(userId), detail, req.param("lang_count"));
            } catch (IOException e) {
                refusal = "No video with sound could be fetched from this link";
            }
            if (refusal != null && refusal.startsWith("Not enough")) {
                throw new StandInServer.Failure(302, refusal); // what the service reads as "not enough minutes"
            } else if (refusal != null) {
                Map<String, Object> answer = StandInServer.failure(refusal);
                answer.put("show_dialog", "1");
                return answer;
            }
            Map<String, Object> answer = StandInServer.success("Video downloaded");
            answer.putAll(detail);
            return answer;
        });

        server.route("/api/delete_wav", req -> {
            String userId = req.userId();
            String name = req.required("wave_file_name").replaceFirst("^/+", "");
            Map<String, Object> job = state.jobs.get(name);
            Path wav = server.filesDir().resolve(name).normalize();
            if (job == null || !userId.equals(job.get("user_id")) || !wav.startsWith(server.filesDir())
                    || !Files.deleteIfExists(wav)) {
                return StandInServer.failure("No such audio file");
            }
            return StandInServer.success("Audio file deleted");
        });

        server.route("/api/upload", req -> {
            String userId = req.userId();
            JsonArray tracks = JsonParser.parseString(req.required("data_to_merge")).getAsJsonArray();
            String videoUrl = req.required("video_url");
            Map<String, Object> job = state.jobs.get(videoUrl.substring(videoUrl.lastIndexOf('/') + 1));
            if (job == null || !userId.equals(job.get("user_id"))) {
                throw new StandInServer.Failure(404, "No uploaded video " + videoUrl);
            }
            if (tracks.size() == 0) {
                throw new StandInServer.Failure(400, "data_to_merge holds no track");
            }
            Map<String, String> fields = new LinkedHashMap<>(req.params);
            WORKERS.submit(() -> merge(server, userId, job, tracks, fields));
            return StandInServer.success("The dubbed video is being made; a notification follows");
        });

        DubbingSpeech.register(server, state);
    }

    /** Trims the video (video_trim_duration "HH:MM:SS"), writes its mp4 and 16 kHz mono WAV, and keeps the job. */
    private static Map<String, Object> prepare(StandInServer server, State state, String userId, Path video, String name,
                                               String trim) throws IOException {
        String id = UUID.randomUUID().toString();
        Path mp4 = server.filesDir().resolve(id + ".mp4");
        Path wav = server.filesDir().resolve(id + ".wav");
        List<String> cut = trim == null || trim.isBlank() ? List.of() : List.of("-t", trim.trim());
        List<String> cmd = DubbingTools.ffmpeg("-i", video.toString());
        cmd.addAll(cut);
        cmd.addAll(List.of("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", mp4.toString()));
        DubbingTools.run(null, cmd);
        DubbingTools.run(null, DubbingTools.ffmpeg("-i", mp4.toString(), "-vn", "-ac", "1", "-ar", "16000", "-c:a",
                "pcm_s16le", wav.toString()));
        long ms = DubbingTools.durationMs(mp4.toString());
        Map<String, Object> job = map("user_id", userId, "video", mp4.toString(), "wav", wav.toString(), "name", name,
                "duration_ms", ms, "size", Files.size(video));
        state.jobs.put(mp4.getFileName().toString(), job);
        state.jobs.put(wav.getFileName().toString(), job);
        state.latestJob.put(userId, job);
        String files = server.baseUrl() + "files/";
        return map("file_duration", String.valueOf(ms), "mp4_path", DubbingTools.encrypt(files + mp4.getFileName()),
                "wav_path", DubbingTools.encrypt(files + wav.getFileName()), "original_video_duration",
                String.valueOf(ms), "original_video_size", String.valueOf(Files.size(video)), "show_dialog", "0");
    }

    /** Why the user may not dub this video (no free dub left, or fewer minutes than its length per language), or null. */
    private static String refusal(Map<String, Object> user, Map<String, Object> detail, String langCount) {
        boolean free = !"1".equals(user.get("is_paid_user")) && !"1".equals(user.get("unlimited_dubbing"));
        if (free && number(user.get("free_dubbing_left")) <= 0) {
            return "No free dubs left: upgrade to dub more videos";
        }
        long needed = Long.parseLong((String) detail.get("file_duration")) * Math.max(1, number(langCount));
        if (number(user.get("remaining_total_duration")) < needed) {
            return "Not enough minutes left to dub this video";
        }
        return null;
    }

    /** Merges the tracks into the video, keeps it, charges the user and records the push; a failure is pushed too. */
    private static void merge(StandInServer server, String userId, Map<String, Object> job, JsonArray tracks,
                              Map<String, String> fields) {
        Store store = server.store();
        Map<String, Object> user = store.users.get(userId);
        String name = (String) job.get("name");
        try {
            Map<String, Object> detail = dub(server, user, job, tracks, fields);
            List<String> languages = List.of(((String) detail.get("langauge_ids")).split(","));
            synchronized (user) {
                long used = (Long) job.get("duration_ms") * languages.size();
                user.put("remaining_total_duration", String.valueOf(Math.max(0, number(user.get("remaining_total_duration")) - used)));
                if (!"1".equals(user.get("is_paid_user")) && !"1".equals(user.get("unlimited_dubbing"))) {
                    user.put("free_dubbing_left", String.valueOf(Math.max(0, number(user.get("free_dubbing_left")) - 1)));
                }
            }
            store.area(Videos.class).add(store, userId, detail);
            Map<String, Object> push = new LinkedHashMap<>(detail);
            push.put("notification_type", "video_dub_completed");
            push.put("title", "Your dubbed video is ready");
            push.put("message", name + " is now dubbed in " + names(languages));
            push.put("remaining_total_duration", user.get("remaining_total_duration"));
            store.area(Pushes.class).send(userId, push);
        } catch (Exception e) {
            store.area(Pushes.class).send(userId, map("notification_type", "video_dub_failed", "title", "Dubbing failed",
                    "message", name + " could not be dubbed: " + e.getMessage()));
        }
    }

    /**
     * Merges the tracks into the video as Matroska (the player reads a track's title as its label only from there):
     * the original sound, then per language its track without and with the original as background, and its
     * subtitle. Each language's mix is kept next to the app's track in storage, and data_to_merge lists the language
     * once per background ("0"/"1") with its track, as the download dialog picks them. Returns the video's fields.
     */
    static Map<String, Object> dub(StandInServer server, Map<String, Object> user, Map<String, Object> job,
                                   JsonArray tracks, Map<String, String> fields) throws IOException {
        String dirName = "dub-" + UUID.randomUUID();
        Path dir = Files.createDirectories(server.filesDir().resolve(dirName));
        String video = (String) job.get("video");
        boolean original = DubbingTools.hasAudio(video);
        List<JsonObject> sorted = new ArrayList<>();
        tracks.forEach(t -> sorted.add(t.getAsJsonObject()));
        sorted.sort((a, b) -> Integer.compare(a.get("order_id").getAsInt(), b.get("order_id").getAsInt()));

        List<String> cmd = DubbingTools.ffmpeg("-i", video);
        List<String> maps = new ArrayList<>(List.of("-map", "0:v"));
        List<String> meta = new ArrayList<>();
        List<Map<String, Object>> merged = new ArrayList<>();
        int audio = 0;
        int input = 1;
        if (original) {
            maps.addAll(List.of("-map", "0:a"));
            label(meta, audio++, fields.get("input_language_id"), "(Original)");
        }
        List<String> languages = new ArrayList<>();
        for (JsonObject t : sorted) {
            String lang = t.get("lang_2").getAsString();
            languages.add(lang);
            Path plain = stored(t.get("audio").getAsString());
            cmd.addAll(List.of("-i", plain.toString()));
            maps.addAll(List.of("-map", (input++) + ":a"));
            label(meta, audio++, lang, "(No Background)");
            merged.add(entry(t, "0", t.get("audio").getAsString()));
            if (original) {
                String bg = plain.getFileName().toString().replaceFirst("(\\.[^.]*)?$", "-bg$1"); // es.ogg -> es-bg.ogg
                DubbingTools.run(null, DubbingTools.ffmpeg("-i", video, "-i", plain.toString(), "-filter_complex",
                        "[0:a]volume=0.3[bg];[1:a][bg]amix=inputs=2:duration=longest:normalize=0", plain.resolveSibling(bg).toString()));
                cmd.addAll(List.of("-i", plain.resolveSibling(bg).toString()));
                maps.addAll(List.of("-map", (input++) + ":a"));
                label(meta, audio++, lang, "(With Background)");
                merged.add(entry(t, "1", t.get("audio").getAsString().replaceFirst("[^/]*$", bg)));
            }
        }
        for (int i = 0; i < sorted.size(); i++) {
            Path vtt = dir.resolve(languages.get(i) + ".vtt");
            Files.copy(stored(sorted.get(i).get("subtitle").getAsString()), vtt);
            cmd.addAll(List.of("-i", vtt.toString()));
            maps.addAll(List.of("-map", (input++) + ":s"));
            meta.addAll(List.of("-metadata:s:s:" + i, "language=" + DubbingTools.iso3(languages.get(i))));
        }
        cmd.addAll(maps);
        cmd.addAll(meta);
        String outName = ((String) job.get("name")).replaceFirst("\\.[^.]*$", "") + ".mkv";
        Path out = dir.resolve(outName);
        cmd.addAll(List.of("-c:v", "copy", "-c:a", "aac", "-c:s", "srt", out.toString()));
        DubbingTools.run(null, cmd);
        long ms = DubbingTools.durationMs(out.toString());
        DubbingTools.thumbnail(out.toString(), ms, dir.resolve("thumbnail.jpg"));

        // The app sends bare names: the original subtitle's as it uploaded it (<gcs_dir>/subtitle/original/), the
        // original audio's as the working WAV it has the server delete; that audio is made again from the video.
        String gcs = String.valueOf(user.getOrDefault("gcs_dir", ""));
        String originalSubtitle = fields.get("original_subtitle") == null ? null : (gcs.isEmpty()
                ? fields.get("input_language_id") : gcs + "/subtitle/original") + "/" + fields.get("original_subtitle");
        String originalAudio = null;
        if (original && fields.get("original_audio") != null) {
            originalAudio = (gcs.isEmpty() ? "" : gcs + "/") + "audio/original/" + fields.get("original_audio");
            Path kept = bucket().resolve(originalAudio);
            Files.createDirectories(kept.getParent());
            DubbingTools.run(null, DubbingTools.ffmpeg("-i", video, "-vn", kept.toString()));
        }

        String url = server.baseUrl() + "files/" + dirName + "/" + outName;
        return map("file_name", DubbingTools.encrypt(url), "uploaded_video_file",
                DubbingTools.encrypt(url), "file", DubbingTools.encrypt(url), "merged_url", url, "thumbnail_file",
                DubbingTools.encrypt(server.baseUrl() + "files/" + dirName + "/thumbnail.jpg"), "video_duration",
                DubbingTools.clock(ms), "langauge_ids", String.join(",", languages), "data_to_merge", merged,
                "input_language_id", fields.get("input_language_id"), "output_audio_gender",
                fields.get("output_audio_gender"), "accents", fields.get("accents"), "voices", fields.get("voices"),
                "is_voice_cloned", "1".equals(fields.get("is_voice_cloned")) ? 1 : 0, "app_version",
                fields.get("app_version"), "original_audio", originalAudio, "original_subtitle",
                originalSubtitle, "is_premium_video_tag", "1".equals(user.get("is_paid_user")) ? "1" : "0",
                "videoUploaderName", user.get("username"), "created_at", AppApi.now(), "is_public",
                "public".equals(fields.get("privacy")) ? "1" : "0");
    }

    /** A data_to_merge entry as the app sent it, with its background ("0"/"1") and that version's track. */
    private static Map<String, Object> entry(JsonObject sent, String background, String audio) {
        Map<String, Object> track = new LinkedHashMap<>();
        sent.entrySet().forEach(e -> track.put(e.getKey(), e.getValue().getAsString()));
        track.put("background", background);
        track.put("audio", audio);
        return track;
    }

    /** Title and language of the next audio track: "Spanish (No Background)". */
    private static void label(List<String> meta, int index, String lang, String kind) throws IOException {
        String title = new Locale(DubbingTools.primary(lang)).getDisplayLanguage(Locale.US) + " " + kind;
        meta.addAll(List.of("-metadata:s:a:" + index, "language=" + DubbingTools.iso3(lang),
                "-metadata:s:a:" + index, "title=" + title));
    }

    /** The app's bucket (bucket.example) in the storage stand-in's folder. */
    public static Path bucket() {
        return Path.of(System.getProperty("fenlanor.storage.dir",
                Path.of(System.getProperty("java.io.tmpdir"), "fenlanor-storage").toString()), "bucket.example");
    }

    /** A file the app put in storage: "gs://bucket/path", or a path inside one of the storage folder's buckets. */
    static Path stored(String path) throws IOException {
        Path root = bucket().getParent();
        if (path.startsWith("gs://")) {
            path = path.substring(5);
        } else if (Files.isDirectory(root)) {
            try (java.util.stream.Stream<Path> buckets = Files.list(root)) {
                for (Path bucket : (Iterable<Path>) buckets::iterator) {
                    if (Files.isRegularFile(bucket.resolve(path))) {
                        return bucket.resolve(path);
                    }
                }
            }
        }
        Path file = root.resolve(path).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            throw new IOException("No stored file " + path);
        }
        return file;
    }

    private static String names(List<String> languages) {
        List<String> names = new ArrayList<>();
        for (String lang : languages) {
            names.add(new Locale(lang).getDisplayLanguage(Locale.US));
        }
        return String.join(", ", names);
    }

    /** An http(s) link as it is, else a refusal (ffprobe would read local files too). */
    private static String link(String link) throws IOException {
        if (!link.matches("(?i)https?://\\S+")) {
            throw new IOException("not an http(s) link");
        }
        return link;
    }

    static Map<String, Object> user(Store store, StandInServer.Req req) {
        Map<String, Object> user = store.users.get(req.userId());
        if (user == null) {
            throw new StandInServer.Failure(401, "Unknown user");
        }
        return user;
    }

    static long number(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
