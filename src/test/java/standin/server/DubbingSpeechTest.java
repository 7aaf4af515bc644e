package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's speech pipeline rules the app's end-to-end dub does not reach: phrase timing and clear refusals. */
public class DubbingSpeechTest {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static StandInServer server;
    private static String userId;
    private static String token;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start(0);
        userId = server.store().addUser(new HashMap<>());
        token = server.store().issueToken(userId);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Two sentences with a pause between: a phrase each, in order, timed in 100 ns ticks inside the audio. */
    @Test
    public void transcriptionAnswersPocketsphinxPhrasesWithOffsets() throws Exception {
        String ssml = "<speak>Good morning everyone. <break time=\"2s\"/> I live in a big house.</speak>";
        DubbingTools.run(ssml.getBytes(StandardCharsets.UTF_8), List.of("espeak-ng", "-m", "-v", "en-us", "--stdin",
                "-w", server.filesDir().resolve("talk.wav").toString()));
        JsonObject done = transcribe("en-US");
        assertEquals("Succeeded", done.get("status").getAsString());
        JsonObject files = get(done.getAsJsonObject("links").get("files").getAsString());
        JsonObject content = get(files.getAsJsonArray("values").get(0).getAsJsonObject().getAsJsonObject("links")
                .get("contentUrl").getAsString());
        JsonArray phrases = content.getAsJsonArray("recognizedPhrases");
        assertTrue(phrases.size() >= 2);
        JsonObject first = phrases.get(0).getAsJsonObject();
        JsonObject last = phrases.get(phrases.size() - 1).getAsJsonObject();
        long firstEnd = first.get("offsetInTicks").getAsLong() + first.get("durationInTicks").getAsLong();
        assertTrue(last.get("offsetInTicks").getAsLong() >= firstEnd + 10_000_000); // after the 2 s pause
        assertTrue(last.get("offsetInTicks").getAsLong() + last.get("durationInTicks").getAsLong()
                <= content.get("durationInTicks").getAsLong());
        String display = first.getAsJsonArray("nBest").get(0).getAsJsonObject().get("display").getAsString();
        assertTrue(display, display.matches("[A-Z][^.(<]*\\."));
    }

    /** A locale without a speech model fails the transcription; a language without a pair or source is refused. */
    @Test
    public void languagesWithoutModelOrPairAreRefused() throws Exception {
        JsonObject failed = transcribe("es-ES");
        assertEquals("Failed", failed.get("status").getAsString());
        assertEquals("InvalidModel", failed.getAsJsonObject("properties").getAsJsonObject("error").get("code").getAsString());

        String sentence = "{\"sentence\":\"Good morning.\",\"sentence_index\":\"1\",\"is_last_sentence\":true,"
                + "\"start_time\":\"00:00:00.00\",\"end_time\":\"00:00:01.00\",\"sample_rate\":8000,\"voice_details\":[],"
                + "\"output_languages\":[{\"language_code\":\"fr\",\"voice_gender\":\"MALE\",\"voice_name\":\"\"}]}";
        assertEquals(409, post("speech-to-speech", sentence).statusCode());
        server.store().area(DubbingApi.State.class).latestJob.put(userId, DubbingApi.map("locale", "en-US"));
        HttpResponse<String> noPair = post("speech-to-speech", sentence);
        assertEquals(422, noPair.statusCode());
        assertTrue(noPair.body(), noPair.body().contains("apertium pair eng-fra"));
    }

    private static JsonObject transcribe(String locale) throws Exception {
        String body = "{\"contentUrls\":[\"" + server.baseUrl() + "files/talk.wav\"],\"locale\":\"" + locale
                + "\",\"displayName\":\"PaniniTranscription\",\"properties\":{\"profanityFilterMode\":\"None\"}}";
        HttpResponse<String> created = post("speechtotext/v3.1/transcriptions", body);
        assertEquals(201, created.statusCode());
        String self = JsonParser.parseString(created.body()).getAsJsonObject().get("self").getAsString();
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            JsonObject status = get(self);
            if (status.get("status").getAsString().matches("Succeeded|Failed")) {
                return status;
            }
        }
        throw new AssertionError("transcription still running");
    }

    private static JsonObject get(String url) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Ocp-Apim-Subscription-Key", "key").build();
        return JsonParser.parseString(HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static HttpResponse<String> post(String path, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Ocp-Apim-Subscription-Key", "key").header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
    }
}
