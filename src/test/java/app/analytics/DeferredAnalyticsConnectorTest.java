/*
 * Checks a connector built on a Deferred source before and after the real AnalyticsConnector
 * arrives. Before delivery, a logged event is dropped, but a listener registration and its event
 * names are passed on once a connector arrives. The test keeps every handler the connector hands
 * to its Deferred. It then calls each handler with a provider of a recording proxy, which stands
 * for delivery. The calls list holds, in order, everything that reached the real connector.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class DeferredAnalyticsConnectorTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Deferred.DeferredHandler<AnalyticsConnector>> waiting = new ArrayList<>();

    /** A connector that records its calls; the listener handle it gives back is itself. */
    private AnalyticsConnector recorder() {
        return (AnalyticsConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsConnector.class, AnalyticsConnector.AnalyticsConnectorHandle.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    // Returning the proxy itself as the listener handle sends the connector's
                    // later registerEventNames calls into the same calls list.
                    return method.getName().equals("registerAnalyticsConnectorListener") ? proxy : null;
                });
    }

    @Test
    public void dropsEventsUntilDeliveredAndPassesOnEarlyEventNames() {
        DeferredAnalyticsConnector connector = new DeferredAnalyticsConnector(waiting::add);
        connector.logEvent("app", "early", null);
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("fiam", null);
        handle.registerEventNames(Set.of("purchase"));
        // No connector has been delivered yet, so nothing has been recorded.
        assertEquals(List.of(), calls);

        AnalyticsConnector real = recorder();
        // Delivery: each queued handler gets a provider that returns the recorder.
        for (Deferred.DeferredHandler<AnalyticsConnector> handler : waiting) {
            handler.handle(() -> real);
        }
        connector.logEvent("app", "late", null);
        handle.registerEventNames(Set.of("refund"));
        assertEquals(List.of("registerAnalyticsConnectorListener[fiam, null]", "registerEventNames[[purchase]]",
                "logEvent[app, late, null]", "registerEventNames[[refund]]"), calls);
    }
}
