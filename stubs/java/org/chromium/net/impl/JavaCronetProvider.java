/* Stand-in for the Cronet engine (org.chromium.net.impl, which cronet-api does not carry and whose native or Play-services builds cannot run here): cronet-api's CronetEngine.Builder(Context) finds this provider by its class name, and its engine runs each UrlRequest over HttpURLConnection on the request's executor. Only what the app calls works; the rest of the abstract API refuses. */
package org.chromium.net.impl;

import android.content.Context;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.CronetProvider;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.ICronetEngineBuilder;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Connecting, sending and reading all block the executor handed to newUrlRequestBuilder, unlike
 * Cronet's own HttpURLConnection engine, which does that work on threads of its own and only posts
 * the callbacks to that executor.
 */
public class JavaCronetProvider extends CronetProvider {
    public JavaCronetProvider(Context context) {
        super(context);
    }

    @Override
    public CronetEngine.Builder createBuilder() {
        return new CronetEngine.Builder(new EngineBuilder());
    }

    @Override
    public String getName() {
        return PROVIDER_NAME_FALLBACK;
    }

    @Override
    public String getVersion() {
        return "113.5672.61";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /** Engine options have no effect over HttpURLConnection. */
    static class EngineBuilder extends ICronetEngineBuilder {
        public ICronetEngineBuilder addPublicKeyPins(String host, Set<byte[]> pins, boolean subdomains, Date expiration) { return this; }
        public ICronetEngineBuilder addQuicHint(String host, int port, int alternatePort) { return this; }
        public ICronetEngineBuilder enableHttp2(boolean value) { return this; }
        public ICronetEngineBuilder enableHttpCache(int cacheMode, long maxSize) { return this; }
        public ICronetEngineBuilder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) { return this; }
        public ICronetEngineBuilder enableQuic(boolean value) { return this; }
        public ICronetEngineBuilder enableSdch(boolean value) { return this; }
        public ICronetEngineBuilder setExperimentalOptions(String options) { return this; }
        public ICronetEngineBuilder setLibraryLoader(CronetEngine.Builder.LibraryLoader loader) { return this; }
        public ICronetEngineBuilder setStoragePath(String value) { return this; }
        public ICronetEngineBuilder setUserAgent(String userAgent) { return this; }
        public String getDefaultUserAgent() { return "Cronet/113.5672.61"; }
        public ExperimentalCronetEngine build() { return new HttpEngine(); }
    }

    static class HttpEngine extends ExperimentalCronetEngine {
        public String getVersionString() { return "Cronet/113.5672.61"; }
        public void shutdown() { }
        public void startNetLogToFile(String fileName, boolean logAll) { }
        public void stopNetLog() { }
        public byte[] getGlobalMetricsDeltas() { return new byte[0]; }
        public URLConnection openConnection(URL url) throws IOException { return url.openConnection(); }
        public URLStreamHandlerFactory createURLStreamHandlerFactory() { throw new UnsupportedOperationException(); }

        public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url, BidirectionalStream.Callback callback, Executor executor) {
            throw new UnsupportedOperationException();
        }

        public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
            return new RequestBuilder(url, callback, executor);
        }
    }

    static class RequestBuilder extends ExperimentalUrlRequest.Builder {
        final String url;
        final UrlRequest.Callback callback;
        final Executor executor;
        String method;
        final List<Map.Entry<String, String>> headers = new ArrayList<>();
        UploadDataProvider upload;

        RequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        public ExperimentalUrlRequest.Builder setHttpMethod(String method) { this.method = method; return this; }
        public ExperimentalUrlRequest.Builder addHeader(String name, String value) { headers.add(new AbstractMap.SimpleEntry<>(name, value)); return this; }
        public ExperimentalUrlRequest.Builder disableCache() { return this; }
        /**
         * Priority is dropped here, unlike Cronet, which uses it to order its pending requests.
         */
        public ExperimentalUrlRequest.Builder setPriority(int priority) { return this; }
        public ExperimentalUrlRequest.Builder allowDirectExecutor() { return this; }

        /**
         * The executor argument is ignored and the provider is read on the request's own task,
         * unlike Cronet, which calls the upload provider only on the executor given here.
         */
        public ExperimentalUrlRequest.Builder setUploadDataProvider(UploadDataProvider provider, Executor executor) {
            this.upload = provider;
            return this;
        }

        /**
         * A request with an upload but no Content-Type header is built and sent, unlike Cronet,
         * which refuses it with IllegalArgumentException.
         */
        public ExperimentalUrlRequest build() { return new HttpRequest(this); }
    }

    /** One exchange: the upload is sent and the status read in start(), the body in read(). */
    static class HttpRequest extends ExperimentalUrlRequest {
        private final RequestBuilder spec;
        private HttpURLConnection connection;
        private InputStream body;
        private ResponseInfo info;
        private volatile boolean done;

        HttpRequest(RequestBuilder spec) {
            this.spec = spec;
        }

        public void start() {
            spec.executor.execute(() -> {
                try {
                    connection = (HttpURLConnection) new URL(spec.url).openConnection();
                    connection.setRequestMethod(spec.method != null ? spec.method : spec.upload != null ? "POST" : "GET");
                    for (Map.Entry<String, String> header : spec.headers) connection.addRequestProperty(header.getKey(), header.getValue());
                    if (spec.upload != null) {
                        byte[] data = readUpload(spec.upload);
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(data.length);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(data);
                        }
                    }
                    int status = connection.getResponseCode();
                    info = new ResponseInfo(spec.url, status, connection.getResponseMessage(), connection.getHeaderFields());
                    body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    spec.callback.onResponseStarted(this, info);
                } catch (Exception e) {
                    fail(e);
                }
            });
        }

        public void read(ByteBuffer buffer) {
            spec.executor.execute(() -> {
                try {
                    byte[] chunk = new byte[buffer.remaining()];
                    int n = body == null ? -1 : body.read(chunk);
                    if (n < 0) {
                        done = true;
                        connection.disconnect();
                        spec.callback.onSucceeded(this, info);
                    } else {
                        buffer.put(chunk, 0, n);
                        info.received += n;
                        spec.callback.onReadCompleted(this, info, buffer);
                    }
                } catch (Exception e) {
                    fail(e);
                }
            });
        }

        /** HttpURLConnection follows redirects itself, so there is none to resume. */
        public void followRedirect() { }

        public void cancel() {
            if (done) return;
            done = true;
            if (connection != null) connection.disconnect();
            spec.executor.execute(() -> spec.callback.onCanceled(this, info));
        }

        public boolean isDone() { return done; }

        public void getStatus(UrlRequest.StatusListener listener) {
            // Only IDLE or INVALID comes back, unlike Cronet, which reports the stage a live
            // request is in, such as connecting or waiting for the response.
            listener.onStatus(done ? UrlRequest.Status.INVALID : UrlRequest.Status.IDLE);
        }

        private void fail(Exception e) {
            done = true;
            if (connection != null) connection.disconnect();
            spec.callback.onFailed(this, info, new RequestFailed(e));
        }

        /** The app's upload providers (UploadDataProviders.create) answer each read at once. */
        private static byte[] readUpload(UploadDataProvider provider) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long length = provider.getLength();
            ByteBuffer buffer = ByteBuffer.allocate(16 * 1024);
            Sink sink = new Sink();
            while (length < 0 ? !sink.last : out.size() < length) {
                buffer.clear();
                provider.read(sink, buffer);
                if (sink.error != null) throw new IOException(sink.error);
                out.write(buffer.array(), 0, buffer.position());
            }
            provider.close();
            return out.toByteArray();
        }
    }

    static class Sink extends UploadDataSink {
        boolean last;
        Exception error;

        public void onReadSucceeded(boolean finalChunk) { last = finalChunk; }
        public void onReadError(Exception exception) { error = exception; }
        public void onRewindSucceeded() { }
        public void onRewindError(Exception exception) { error = exception; }
    }

    static class RequestFailed extends CronetException {
        RequestFailed(Exception cause) {
            super(cause.getMessage(), cause);
        }
    }

    static class ResponseInfo extends UrlResponseInfo {
        private final String url;
        private final int status;
        private final String statusText;
        private final Map<String, List<String>> headers;
        long received;

        ResponseInfo(String url, int status, String statusText, Map<String, List<String>> headers) {
            this.url = url;
            this.status = status;
            this.statusText = statusText;
            this.headers = headers;
        }

        /**
         * These give the URL first asked for, even when HttpURLConnection followed redirects,
         * unlike Cronet, which gives the final URL and lists every hop in the chain.
         */
        public String getUrl() { return url; }
        public List<String> getUrlChain() { return Collections.singletonList(url); }
        public int getHttpStatusCode() { return status; }
        public String getHttpStatusText() { return statusText; }
        public Map<String, List<String>> getAllHeaders() { return headers; }
        public boolean wasCached() { return false; }
        /**
         * Always http/1.1, unlike Cronet, which reports the protocol actually negotiated.
         */
        public String getNegotiatedProtocol() { return "http/1.1"; }
        public String getProxyServer() { return ""; }
        /**
         * Counts only the body bytes handed out by read(), unlike Cronet, whose count also takes
         * in headers and data from redirects.
         */
        public long getReceivedByteCount() { return received; }

        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            List<Map.Entry<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (header.getKey() == null) continue;
                for (String value : header.getValue()) list.add(new AbstractMap.SimpleEntry<>(header.getKey(), value));
            }
            return list;
        }
    }
}
