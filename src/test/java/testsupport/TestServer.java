package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiUrls;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * One in-process server stand-in per class loader, on a free port. get() points the setting
 * fenlanor.server.url at it, so call it before anything loads api.ApiUrls (e.g. in @BeforeClass).
 */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, and baseUrl() reports the URL that
                // results.
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fenlanor.server.url", server.baseUrl());
            // Reading BASE_URL here compares what ApiUrls holds with this server's URL. A mismatch
            // means ApiUrls took its value before the property was set, so requests built from it
            // would miss this server.
            if (!ApiUrls.BASE_URL.equals(server.baseUrl())) {
                throw new IllegalStateException("api.ApiUrls was loaded before TestServer.get(): " + ApiUrls.BASE_URL);
            }
        }
        return server;
    }

    public static Store store() {
        return get().store();
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met on the last
            // idle still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }
}
