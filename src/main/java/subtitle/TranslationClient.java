/*
 * Builds a JSON body from one sentence with its timing, speed, sample rate, output languages and
 * voice arrays, then posts it through Cronet with the stored token as a bearer header. One
 * single-thread executor, shared by all requests, runs both the upload and the Cronet callbacks.
 * ResponseCallback reads the body in 32 KB buffers and posts the final result to the main-thread
 * Handler, so listener methods run on the main thread, except when the body cannot be built.
 */
package subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.PreferenceStore;

/**
 * Sends one recognized sentence to the speech-to-speech endpoint (a JSON POST through Cronet) and
 * hands the answer, the translated text and speech per output language, to the listener on the
 * main thread. The sample rate asks for speech that matches the silence the service pads with.
 */
public class TranslationClient {
    private static TranslationClient instance;
    /**
     * One worker thread serves every request, so the callbacks of concurrent requests run one at a
     * time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface TranslationListener {
        void onSuccess(String json);

        void onError(Exception exception, String message);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two clients.
     */
    public static synchronized TranslationClient getInstance() {
        if (instance == null) instance = new TranslationClient();
        return instance;
    }

    public void translate(String endpoint, Context context, CronetEngine engine, int sampleRate, String sentence,
                          String round, String startTime, String endTime, String sentenceIndex, boolean isLastSentence,
                          float speed, String outputLanguagesJson, String voiceDetailsJson, TranslationListener listener) {
        byte[] body;
        try {
            JSONObject json = new JSONObject();
            json.put("sentence", sentence);
            json.put("round", round);
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            json.put("sentence_index", sentenceIndex);
            json.put("is_last_sentence", isLastSentence);
            json.put("speed", (double) speed);
            json.put("sample_rate", sampleRate);
            // outputLanguagesJson and voiceDetailsJson must hold JSON array text. Anything else
            // throws JSONException, which the catch below handles.
            json.put("output_languages", new JSONArray(outputLanguagesJson));
            json.put("voice_details", new JSONArray(voiceDetailsJson));
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            listener.onError(e, "Translation request could not be built");
            return;
        }
        UrlRequest.Builder builder = engine.newUrlRequestBuilder(endpoint, new ResponseCallback(listener), executor)
                .setHttpMethod("POST")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + PreferenceStore.getInstance(context).getToken())
                .setUploadDataProvider(UploadDataProviders.create(body), executor);
        // start() returns at once; the outcome arrives through ResponseCallback on the executor.
        builder.build().start();
    }

    /** Collects the body; any status but 200 is an error carrying the server's answer. */
    private class ResponseCallback extends UrlRequest.Callback {
        private final TranslationListener listener;
        /**
         * Each request gets its own callback, so this buffer holds only that request's response.
         */
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        ResponseCallback(TranslationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            // Redirects are always followed.
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            // This is the first read, and each later read reuses the same buffer.
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            // flip switches the buffer from being filled by Cronet to being read here. clear
            // readies it for the next read, and reading continues until Cronet calls onSucceeded.
            byteBuffer.flip();
            byte[] chunk = new byte[byteBuffer.remaining()];
            byteBuffer.get(chunk);
            received.write(chunk, 0, chunk.length);
            byteBuffer.clear();
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            String text = new String(received.toByteArray(), StandardCharsets.UTF_8);
            // Only exactly 200 counts as success; for example, a 201 or a 204 goes to onError
            // along with the text of the body.
            if (info.getHttpStatusCode() == 200) {
                mainHandler.post(() -> listener.onSuccess(text));
            } else {
                Exception e = new Exception("Speech-to-speech endpoint answered " + info.getHttpStatusCode() + ": " + text);
                mainHandler.post(() -> listener.onError(e, e.getMessage()));
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            // A network-level failure, reported on the main thread like the other outcomes; any
            // partly received body is not passed on.
            mainHandler.post(() -> listener.onError(error, "Speech-to-speech request failed"));
        }
    }
}
