/*
 * Checks that SuppressionHelper.addSuppressed attaches the second exception to the first, whose
 * getSuppressed then returns exactly that one.
 */
package suppression;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SuppressionHelperTest {
    @Test
    public void addsTheSuppressedException() {
        Exception cause = new Exception("close failed");
        Exception suppressed = new IllegalStateException("write failed");
        new SuppressionHelper().addSuppressed(cause, suppressed);
        assertArrayEquals(new Throwable[]{suppressed}, cause.getSuppressed());
    }
}
