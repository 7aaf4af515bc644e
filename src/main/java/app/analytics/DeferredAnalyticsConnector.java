package app.analytics;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import qb.a_2;

/**
 * Analytics connector that forwards calls to a delegate which a deferred provider
 * supplies later. Events and user properties sent before the delegate is available
 * are dropped.
 */
public class DeferredAnalyticsConnector implements a_2 {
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
    public DeferredAnalyticsConnector(nd.a_2<a_2> provider) {
        // Stored before the callback is registered, so a provider that calls back at once
        // overwrites it rather than being overwritten.
        delegate = provider;
        provider.a(p -> setDelegate(p));
    }

    private void setDelegate(nd.b_2<a_2> provider) {
        delegate = provider.get();
    }

    private a_2 getDelegate() {
        Object currDelegate = delegate;
        // While the field still holds the provider, this returns null and callers drop the call.
        return currDelegate instanceof a_2 ? (a_2) currDelegate : null;
    }

    @Override
    public void a(String origin, String name, Bundle param) {
        // Read once so the null check and the call use the same object.
        a_2 delegate = getDelegate();
        if (delegate != null) {
            delegate.a(origin, name, param);
        }
    }

    @Override
    public int b(String origin) {
        return 0;
    }

    @Override
    public List<a_2.c_2> c(String origin, String propertyName) {
        return Collections.emptyList();
    }

    @Override
    public void clearConditionalUserProperty(String origin, String propertyName, Bundle bundle) {
    }

    @Override
    public void d(String origin, String propertyName, Object value) {
        a_2 delegate = getDelegate();
        if (delegate != null) {
            delegate.d(origin, propertyName, value);
        }
    }

    @Override
    public void e(a_2.c_2 property) {
    }

    @Override
    public a_2.a_3 f(String filter, a_2.b_2 writeListener) {
        // Read once, since a delivery can swap the field between the check and the cast. Anything
        // that is not a delegate is the provider.
        Object delegate = this.delegate;
        if (delegate instanceof a_2) {
            return ((a_2) delegate).f(filter, writeListener);
        } else {
            nd.a_2<a_2> provider = (nd.a_2<a_2>) delegate;
            // The returned handle collects keys until the provider delivers, then registers on the
            // delegate.
            return new DeferredListener(filter, writeListener, provider);
        }
    }

    /**
     * Listener registration that is made on the real connector once the provider
     * delivers it. Keys registered before that are collected and passed on at that time.
     */
    private static class DeferredListener implements a_2.a_3 {
        /**
         * Null until registration succeeds, then the delegate's handle; RESOLVED makes both
         * methods return without acting.
         */
        private volatile Object delegate;
        /**
         * Guarded by this listener's monitor; written by a() and drained by onDelegateReady.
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
                                 a_2.b_2 handler,
                                 nd.a_2<a_2> provider) {
            provider.a(p ->
                    onDelegateReady(name, handler, p));
        }

        private void onDelegateReady(final String name,
                                     a_2.b_2 handler,
                                     nd.b_2<a_2> p) {
            if (delegate == RESOLVED) {
                return;
            }

            // Register on the available delegate and use that registration from now on.
            a_2.a_3 delegateHandle =
                    (p.get()).f(name, handler);
            // Published before pending keys are flushed, so calls from here on forward directly.
            delegate = delegateHandle;

            synchronized (DeferredListener.this) {
                // Pass on keys that were registered before the delegate was available.
                if (!pendingKeys.isEmpty()) {
                    // All keys gathered so far are passed in a single call.
                    delegateHandle.a(pendingKeys);

                    // Replace with new empty set to make old available for GC.
                    pendingKeys = new HashSet<>();
                }
            }
        }

        @Override
        public void a(Set<String> keys) {
            // Read once so every check below sees the same value.
            Object delegate = this.delegate;
            if (delegate == RESOLVED) {
                return;
            }

            if (delegate != null) {
                // Delegate available, simply forward the call and return immediately.
                ((a_2.a_3) delegate).a(keys);
                return;
            }

            synchronized (DeferredListener.this) {
                // Delegate not available yet, keep the keys until it is.
                pendingKeys.addAll(keys);
            }
        }
    }
}
