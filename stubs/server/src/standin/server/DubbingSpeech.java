/*
 * Part of the stand-in for the app's backend server, and for the speech services behind it: Azure batch
 * transcription (AZURE_BATCH_API: create, status, files, content) answered by pocketsphinx (pocketsphinx-en-us: en-*
 * locales only; others fail with a clear error), the speech-to-speech endpoint (apertium translation, espeak-ng speech
 * as base64 Ogg) and voice cloning (plain espeak-ng speech in the language's voice, a gzip of the JSON the app sent).
 * The source language of a user's sentences is the locale their latest video was transcribed in.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers handlers that share one in-memory map of transcriptions: the POST route creates an
 * entry and hands it to a daemon worker thread, and the status, files and content routes read that
 * entry as the worker fills it in. The worker also stores the chosen locale on the job whose id is
 * the last path segment of the content link. The speech-to-speech route later reads that locale as
 * the source language.
 */
final class DubbingSpeech {
    private static final String TRANSCRIPTIONS = "/speechtotext/v3.1/transcriptions";
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "standin-transcription");
        thread.setDaemon(true);
        return thread;
    });

    private DubbingSpeech() {
    }

    static void register(StandInServer server, DubbingApi.State state) {
        Map<String, Map<String, Object>> transcriptions = new ConcurrentHashMap<>();
        String base = server.baseUrl();

        server.route(TRANSCRIPTIONS, req -> {
            key(req);
            JsonObject body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String content = body.getAsJsonArray("contentUrls").get(0).getAsString();
            List<String> locales = new ArrayList<>();
            JsonObject properties = body.getAsJsonObject("properties");
            if (properties != null && properties.has("languageIdentification")) {
                properties.getAsJsonObject("languageIdentification").getAsJsonArray("candidateLocales")
                        .forEach(l -> locales.add(l.getAsString()));
            } else {
                locales.add(body.get("locale").getAsString());
            }
            String id = UUID.randomUUID().toString();
            String self = base + TRANSCRIPTIONS.substring(1) + "/" + id;
            Map<String, Object> t = new ConcurrentHashMap<>(DubbingApi.map("self", self, "displayName", body.get("displayName").getAsString(),
                    "locale", body.get("locale").getAsString(), "createdDateTime", AppApi.now(), "status", "NotStarted",
                    "links", DubbingApi.map("files", self + "/files"), "properties", new LinkedHashMap<>()));
            transcriptions.put(id, t);
            WORKERS.submit(() -> transcribe(state, t, content, locales));
            return StandInServer.json(201, t);
        });

        server.route(TRANSCRIPTIONS + "/*", req -> {
            String[] parts = req.path.substring(TRANSCRIPTIONS.length() + 1).split("/");
            Map<String, Object> t = transcriptions.get(parts[0]);
            if (t == null) {
                throw new StandInServer.Failure(404, "No transcription " + parts[0]);
            }
            boolean done = "Succeeded".equals(t.get("status"));
            if (parts.length == 3 && "content".equals(parts[2])) {
                if (!done) {
                    throw new StandInServer.Failure(404, "The transcription has no result yet");
                }
                return t.get("content");
            }
            key(req);
            if (parts.length == 1) {
                return t;
            }
            List<Object> values = new ArrayList<>();
            // Azure also lists a TranscriptionReport file (report.json) next to the result. This
            // stub lists only contenturl_0.json, and lists nothing until the run has succeeded.
            if (done) {
                values.add(DubbingApi.map("self", t.get("self") + "/files/content", "name", "contenturl_0.json",
                        "kind", "Transcription", "links", DubbingApi.map("contentUrl", t.get("self") + "/files/content")));
            }
            return DubbingApi.map("values", values);
        });

        server.route("/speech-to-speech", req -> {
            String userId = req.userId();
            JsonObject body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Object> job = state.latestJob.get(userId);
            if (job == null || job.get("locale") == null) {
                throw new StandInServer.Failure(409, "No transcribed video of this user: the source language is unknown");
            }
            String source = (String) job.get("locale");
            String sentence = body.get("sentence").getAsString();
            int rate = body.has("sample_rate") ? body.get("sample_rate").getAsInt() : 16000;
            List<Map<String, Object>> translations = new ArrayList<>();
            try {
                for (JsonElement element : body.getAsJsonArray("output_languages")) {
                    JsonObject out = element.getAsJsonObject();
                    String code = out.get("language_code").getAsString();
                    String text = DubbingTools.primary(code).equals(DubbingTools.primary(source)) ? sentence
                            : DubbingTools.translate(sentence, source, code);
                    byte[] audio = DubbingTools.speak(text, voice(state, code, out, body.getAsJsonArray("voice_details")), rate);
                    translations.add(DubbingApi.map("language_code", code, "text", text, "start_time",
                            body.get("start_time").getAsString(), "end_time", body.get("end_time").getAsString(),
                            "speaker_tag", "1", "audio", Base64.getEncoder().encodeToString(audio)));
                }
            } catch (IOException e) {
                throw new StandInServer.Failure(422, e.getMessage());
            }
            return StandInServer.success("Translated", "sentence_index", body.get("sentence_index").getAsString(),
                    "is_last_sentence", body.get("is_last_sentence").getAsBoolean(), "text", sentence,
                    "translations", translations);
        });

        server.route("/api/voice_cloning", req -> {
            req.userId();
            Path json = req.files.get("json_file");
            if (json == null) {
                throw new StandInServer.Failure(400, "json_file is required");
            }
            req.required("output_language_code");
            JsonArray messages = JsonParser.parseString(Files.readString(json)).getAsJsonArray();
            try {
                for (JsonElement message : messages) {
                    for (JsonElement element : message.getAsJsonObject().getAsJsonArray("translations")) {
                        JsonObject translation = element.getAsJsonObject();
                        String code = translation.get("languageCode").getAsString();
                        JsonArray bytes = new JsonArray();
                        for (byte b : DubbingTools.speak(translation.get("text").getAsString(), voice(state, code, null, null), 8000)) {
                            bytes.add(b);
                        }
                        translation.add("audioBuffer", bytes);
                    }
                }
            } catch (IOException e) {
                return StandInServer.failure("Voice cloning failed: " + e.getMessage());
            }
            String name = "clone-" + UUID.randomUUID() + ".json";
            Files.write(server.filesDir().resolve(name + ".gz"), DubbingTools.gzip(messages.toString().getBytes(StandardCharsets.UTF_8)));
            return StandInServer.success("Voice cloning started", "json_file_name", name);
        });

        server.route("/api/voice_cloning_status", req -> {
            req.userId();
            String name = req.required("json_file_name");
            if (!name.matches("clone-[-0-9a-f]+\\.json") || !Files.exists(server.filesDir().resolve(name + ".gz"))) {
                return StandInServer.failure("No finished voice cloning for " + name);
            }
            return StandInServer.success("Voice cloning done", "gzip_file_url", base + "files/" + name + ".gz",
                    "background_audio", "");
        });
    }

    /** The Ocp-Apim-Subscription-Key the service sends (any key: the app's are placeholders). */
    private static void key(StandInServer.Req req) {
        String key = req.header("Ocp-Apim-Subscription-Key");
        if (key == null || key.isBlank()) {
            throw new StandInServer.Failure(401, "Access denied due to missing subscription key");
        }
    }

    /** The voice a sentence is spoken in: the one picked for the language, else the language's voice by gender. */
    private static String voice(DubbingApi.State state, String code, JsonObject out, JsonArray picked) {
        for (JsonElement element : picked == null ? new JsonArray() : picked) {
            JsonObject v = element.getAsJsonObject();
            if (v.has("voiceId") && v.has("languageCode")
                    && DubbingTools.primary(v.get("languageCode").getAsString()).equals(DubbingTools.primary(code))) {
                return v.get("voiceId").getAsString();
            }
        }
        if (out != null && out.has("voice_name") && !out.get("voice_name").getAsString().isBlank()) {
            return out.get("voice_name").getAsString();
        }
        boolean female = out != null && out.has("voice_gender") && "FEMALE".equalsIgnoreCase(out.get("voice_gender").getAsString());
        for (Map<String, Object> language : state.outputLanguages) {
            if (DubbingTools.primary((String) language.get("language_code")).equals(DubbingTools.primary(code))) {
                return (String) language.get(female ? "female_voice_name" : "male_voice_name");
            }
        }
        return DubbingTools.primary(code);
    }

    /** Runs pocketsphinx on the content (an en-* locale only) and keeps its phrases as the transcription's result. */
    private static void transcribe(DubbingApi.State state, Map<String, Object> t, String content, List<String> locales) {
        t.put("status", "Running");
        Path dir = null;
        try {
            String locale = null;
            // Azure detects the spoken language among the candidate locales. This stub does not:
            // it takes the first en-* candidate in list order, whatever the audio holds.
            for (String candidate : locales) {
                if (locale == null && DubbingTools.primary(candidate).equals("en")) {
                    locale = candidate;
                }
            }
            if (locale == null) {
                fail(t, "InvalidModel", "No speech model for " + String.join(", ", locales)
                        + ": the speech recogniser (pocketsphinx-en-us) knows English (en-*) only");
                return;
            }
            dir = Files.createTempDirectory("standin-stt");
            Path audio = DubbingTools.fetch(content, dir);
            Path wav = dir.resolve("16k.wav");
            DubbingTools.run(null, DubbingTools.ffmpeg("-i", audio.toString(), "-ac", "1", "-ar", "16000", "-c:a",
                    "pcm_s16le", wav.toString()));
            String out = DubbingTools.run("pocketsphinx_continuous", "-infile", wav.toString(), "-time", "yes",
                    "-logfn", "/dev/null");
            Map<String, Object> job = state.jobs.get(content.substring(content.lastIndexOf('/') + 1));
            if (job != null) {
                job.put("locale", locale);
            }
            long total = DubbingTools.durationMs(wav.toString()) * 10_000;
            t.put("content", DubbingApi.map("source", content, "timestamp", AppApi.now(), "durationInTicks",
                    String.valueOf(total), "recognizedPhrases", phrases(out, locale)));
            t.put("status", "Succeeded");
        } catch (Exception e) {
            fail(t, "InvalidData", e.getMessage());
        } finally {
            if (dir != null) {
                for (java.io.File f : dir.toFile().listFiles()) {
                    f.delete();
                }
                dir.toFile().delete();
            }
        }
    }

    private static void fail(Map<String, Object> t, String code, String message) {
        t.put("properties", DubbingApi.map("error", DubbingApi.map("code", code, "message", message)));
        t.put("status", "Failed");
    }

    /** pocketsphinx's word lines ("word start end confidence", utterances between <s> and </s>) as Azure phrases. */
    static List<Map<String, Object>> phrases(String out, String locale) {
        List<Map<String, Object>> phrases = new ArrayList<>();
        List<String> words = new ArrayList<>();
        double start = -1;
        double end = 0;
        double confidence = 0;
        for (String line : out.split("\n")) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length != 4 || !cols[1].matches("[0-9.]+") || !cols[2].matches("[0-9.]+")) {
                continue; // the utterance's text line
            }
            String word = cols[0].replaceAll("\\(\\d+\\)$", "");
            if (word.equals("</s>") && !words.isEmpty()) {
                String lexical = String.join(" ", words);
                // Azure builds its display form with its own punctuation and inverse text
                // normalisation. Here itn, maskedITN and display are all the plain lexical words,
                // with display only capitalised and given a final period.
                String display = Character.toUpperCase(lexical.charAt(0)) + lexical.substring(1) + ".";
                long offset = Math.round(start * 10_000_000);
                long duration = Math.round((end - start) * 10_000_000);
                String score = String.format(Locale.US, "%.2f", confidence / words.size());
                phrases.add(DubbingApi.map("recognitionStatus", "Success", "channel", "0", "offset",
                        String.format(Locale.US, "PT%.2fS", start), "duration", String.format(Locale.US, "PT%.2fS", end - start),
                        "offsetInTicks", offset, "durationInTicks", duration, "locale", locale, "nBest",
                        List.of(DubbingApi.map("confidence", score, "lexical", lexical, "itn", lexical, "maskedITN",
                                lexical, "display", display))));
            }
            if (word.startsWith("<") || word.startsWith("[") || word.startsWith("+")) {
                if (word.equals("</s>")) {
                    words.clear();
                    start = -1;
                    confidence = 0;
                }
                continue;
            }
            if (start < 0) {
                start = Double.parseDouble(cols[1]);
            }
            end = Double.parseDouble(cols[2]);
            confidence += Double.parseDouble(cols[3]);
            words.add(word);
        }
        return phrases;
    }
}
