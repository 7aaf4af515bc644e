/*
 * Calls Throwable.addSuppressed reflectively through a Method that the nested ThrowableMethods
 * looks up once, when it is first used. When no such method is found, the call does nothing. The
 * class also hands out Kotlin FallbackThreadLocalRandom instances.
 */
package suppression;

import kotlin.collections.ArraysKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionHelper {

    /**
     * A failure inside the invoked method arrives as InvocationTargetException and is rethrown
     * unchecked, still wrapped.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Reading this field triggers ThrowableMethods' static initializer once; null means the
        // lookup found no match.
        final Method method = ThrowableMethods.addSuppressedMethod;
        if (method != null) {
            try {
                method.invoke(cause, new Object[] { exception });
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Returns a new FallbackThreadLocalRandom on each call.
     */
    public Random createReporter() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds Method handles looked up once from Throwable's public methods; each stays null if
     * nothing matches.
     */
    private static final class ThrowableMethods {
        public static final ThrowableMethods INSTANCE;
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            INSTANCE = new ThrowableMethods();
            Method[] throwableMethods = Throwable.class.getMethods();
            int length = throwableMethods.length;
            int index = 0;

            Method foundAddSuppressed;
            // Linear scan: foundAddSuppressed is cleared on every pass, so it stays null if the
            // array runs out. It is set only on a match, just before breaking.
            while (true) {
                foundAddSuppressed = null;
                if (index >= length) {
                    break;
                }

                Method method = throwableMethods[index];
                boolean matches;
                if ("addSuppressed".equals(method.getName())) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    // singleOrNull yields the sole parameter type, or null otherwise. So only a
                    // one-argument addSuppressed taking exactly Throwable matches.
                    if (Throwable.class.equals(ArraysKt.singleOrNull(parameterTypes))) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                } else {
                    matches = false;
                }

                if (matches) {
                    foundAddSuppressed = method;
                    break;
                }
                ++index;
            }

            addSuppressedMethod = foundAddSuppressed;
            Method foundGetSuppressed = null;
            Method[] methods = throwableMethods;
            int count = throwableMethods.length;

            // getSuppressed is matched by name alone, taking the first method with that name.
            for (int i = 0; i < count; ++i) {
                Method candidate = methods[i];
                if ("getSuppressed".equals(candidate.getName())) {
                    foundGetSuppressed = candidate;
                    break;
                }
            }

            getSuppressedMethod = foundGetSuppressed;
        }
    }
}
