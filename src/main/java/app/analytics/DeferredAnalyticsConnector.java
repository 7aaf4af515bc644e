package app.analytics;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Analytics connector that forwards calls to a delegate which a deferred provider
 * supplies later. Events and user properties sent before the delegate is available
 * are dropped.
 */
public class DeferredAnalyticsConnector implements AnalyticsConnector {
    /**
     * Holds the provider until it delivers, then the delegate itself; volatile so every thread
     * sees the swap.
     */
    private volatile Object delegate;

    /**
     * Holds the provider until it delivers the delegate, which then replaces it.
     *
     * @param provider deferred provider of the delegate.
     */
    public DeferredAnalyticsConnector(Deferred<AnalyticsConnector> provider) {
        // Stored before the callback is registered, so a provider that calls back at once
        // overwrites it rather than being overwritten.
        delegate = provider;
        provider.whenAvailable(p -> setDelegate(p));
    }

    private void setDelegate(Provider<AnalyticsConnector> provider) {
        delegate = provider.get();
    }

    private AnalyticsConnector getDelegate() {
        Object currDelegate = delegate;
        // While the field still holds the provider, this returns null and callers drop the call.
        return currDelegate instanceof AnalyticsConnector ? (AnalyticsConnector) currDelegate : null;
    }

    @Override
    public void logEvent(String origin, String name, Bundle param) {
        // Read once so the null check and the call use the same object.
        AnalyticsConnector delegate = getDelegate();
        if (delegate != null) {
            delegate.logEvent(origin, name, param);
        }
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return 0;
    }

    @Override
    public List<AnalyticsConnector.ConditionalUserProperty> getConditionalUserProperties(String origin, String propertyName) {
        return Collections.emptyList();
    }

    @Override
    public void clearConditionalUserProperty(String origin, String propertyName, Bundle bundle) {
    }

    @Override
    public void setUserProperty(String origin, String propertyName, Object value) {
        AnalyticsConnector delegate = getDelegate();
        if (delegate != null) {
            delegate.setUserProperty(origin, propertyName, value);
        }
    }

    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return Collections.emptyMap();
    }

    @Override
    public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty property) {
    }

    @Override
    public AnalyticsConnector.AnalyticsConnectorHandle registerAnalyticsConnectorListener(String filter, AnalyticsConnector.AnalyticsConnectorListener writeListener) {
        // Read once, since a delivery can swap the field between the check and the cast. Anything
        // that is not a delegate is the provider.
        Object delegate = this.delegate;
        if (delegate instanceof AnalyticsConnector) {
            return ((AnalyticsConnector) delegate).registerAnalyticsConnectorListener(filter, writeListener);
        } else {
            Deferred<AnalyticsConnector> provider = (Deferred<AnalyticsConnector>) delegate;
            // The returned handle collects keys until the provider delivers, then registers on the
            // delegate.
            return new DeferredListener(filter, writeListener, provider);
        }
    }

    /**
     * Listener registration that is made on the real connector once the provider
     * delivers it. Keys registered before that are collected and passed on at that time.
     */
    private static class DeferredListener implements AnalyticsConnector.AnalyticsConnectorHandle {
        /**
         * Null until registration succeeds, then the delegate's handle; RESOLVED makes both
         * methods return without acting.
         */
        private volatile Object delegate;
        /**
         * Guarded by this listener's monitor; written by registerEventNames() and drained by
         * onDelegateReady.
         */
        private Set<String> pendingKeys = new HashSet<>();
        private static final Object RESOLVED = new Object();

        /**
         * Creates a deferred listener that registers itself once the
         * {@code provider} is available.
         *
         * @param name     of the listener.
         * @param handler  callback passed on to the real registration.
         * @param provider deferred provider of the delegate.
         */
        private DeferredListener(final String name,
                                 AnalyticsConnector.AnalyticsConnectorListener handler,
                                 Deferred<AnalyticsConnector> provider) {
            provider.whenAvailable(p ->
                    onDelegateReady(name, handler, p));
        }

        private void onDelegateReady(final String name,
                                     AnalyticsConnector.AnalyticsConnectorListener handler,
                                     Provider<AnalyticsConnector> p) {
            if (delegate == RESOLVED) {
                return;
            }

            // Register on the available delegate and use that registration from now on.
            AnalyticsConnector.AnalyticsConnectorHandle delegateHandle =
                    (p.get()).registerAnalyticsConnectorListener(name, handler);
            // Published before pending keys are flushed, so calls from here on forward directly.
            delegate = delegateHandle;

            synchronized (DeferredListener.this) {
                // Pass on keys that were registered before the delegate was available.
                if (!pendingKeys.isEmpty()) {
                    // All keys gathered so far are passed in a single call.
                    delegateHandle.registerEventNames(pendingKeys);

                    // Replace with new empty set to make old available for GC.
                    pendingKeys = new HashSet<>();
                }
            }
        }

        @Override
        public void registerEventNames(Set<String> keys) {
            // Read once so every check below sees the same value.
            Object delegate = this.delegate;
            if (delegate == RESOLVED) {
                return;
            }

            if (delegate != null) {
                // Delegate available, simply forward the call and return immediately.
                ((AnalyticsConnector.AnalyticsConnectorHandle) delegate).registerEventNames(keys);
                return;
            }

            synchronized (DeferredListener.this) {
                // Delegate not available yet, keep the keys until it is.
                pendingKeys.addAll(keys);
            }
        }

        @Override
        public void unregister() {
            // From here on nothing is registered or passed on, and a late delivery is ignored.
            Object delegate = this.delegate;
            this.delegate = RESOLVED;
            if (delegate instanceof AnalyticsConnector.AnalyticsConnectorHandle) {
                ((AnalyticsConnector.AnalyticsConnectorHandle) delegate).unregister();
            }
            synchronized (DeferredListener.this) {
                pendingKeys.clear();
            }
        }

        @Override
        public void unregisterEventNames() {
            Object delegate = this.delegate;
            if (delegate instanceof AnalyticsConnector.AnalyticsConnectorHandle) {
                ((AnalyticsConnector.AnalyticsConnectorHandle) delegate).unregisterEventNames();
            }
            synchronized (DeferredListener.this) {
                pendingKeys.clear();
            }
        }
    }
}
