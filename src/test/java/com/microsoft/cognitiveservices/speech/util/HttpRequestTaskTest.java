/*
 * Runs HttpRequestTask against a JDK HttpServer that echoes each request back, and checks what the
 * task reports to its HttpClient. The server's single handler writes the method, the X-Voice
 * header and the request body into the response body, and adds an X-Reply header. Each assertion
 * on the recorded body therefore shows what the task sent. Every test gets a fresh server on a
 * free port from startServer, and stopServer shuts it down.
 */
package com.microsoft.cognitiveservices.speech.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** HttpRequestTask, the SDK's HTTP request task, against a server on the loopback address. */
public class HttpRequestTaskTest {
    private HttpServer server;
    private String base;

    /** Keeps what HttpRequestTask reports back. */
    private static class Recorder extends HttpClient {
        String id;
        int status;
        String headers;
        String body;

        @Override
        public void dispatchCallback(String callbackId, int statusCode, String[] headers, byte[] body) {
            this.id = callbackId;
            this.status = statusCode;
            // Flattening the header array and lowercasing it lets a check match a name followed by
            // its value, whatever case the name came back in.
            this.headers = Arrays.toString(headers).toLowerCase();
            this.body = new String(body, UTF_8);
        }
    }

    private final Recorder client = new Recorder();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Voice")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            exchange.getResponseHeaders().add("X-Reply", "yes");
            // Only the path /missing answers 404. A response length of 0 means a chunked body of
            // any size.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, 0);
            exchange.getResponseBody().write(reply.getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendsHeaderPairsAndBodyAndReportsTheResponse() throws Exception {
        // The lengths 7, 11, 12 and 10 cut these bytes into "X-Voice", "en-US-Jenny",
        // "Content-Type" and "text/plain", read as name then value. The echoed "en-US-Jenny" shows
        // that the first pair arrived as a header.
        byte[] headerData = "X-Voiceen-US-JennyContent-Typetext/plain".getBytes(UTF_8);
        new HttpRequestTask(client, base + "/synth", "POST", "hello".getBytes(UTF_8), "req-1",
                new int[]{7, 11, 12, 10}, headerData).run();
        assertEquals("req-1", client.id);
        assertEquals(200, client.status);
        assertEquals("POST en-US-Jenny hello", client.body);
        assertTrue(client.headers, client.headers.contains("x-reply, yes"));
    }

    @Test
    public void readsErrorBodiesAndReportsStatusZeroWhenNothingAnswers() throws Exception {
        // The 404 body is still reported: "GET null " has no X-Voice value and an empty request
        // body.
        new HttpRequestTask(client, base + "/missing", "GET", new byte[0], "req-2", new int[0], new byte[0]).run();
        assertEquals(404, client.status);
        assertEquals("GET null ", client.body);

        // With the server stopped the connection fails, and the task still calls back with the
        // request id, status 0 and an empty body.
        server.stop(0);
        new HttpRequestTask(client, base + "/synth", "GET", new byte[0], "req-3", new int[0], new byte[0]).run();
        assertEquals("req-3", client.id);
        assertEquals(0, client.status);
        assertEquals("", client.body);
    }
}
