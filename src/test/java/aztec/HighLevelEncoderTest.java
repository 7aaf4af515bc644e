/*
 * Checks that the local Aztec HighLevelEncoder gives the same bits as ZXing's encoder of the same
 * name, for mixed text and for byte runs that need binary shifts. Both results are compared
 * through their toString() forms.
 */
package aztec;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class HighLevelEncoderTest {
    /**
     * Builds both encoders on the same bytes and compares their printed results; when they differ,
     * the failure shows ZXing's output as the expected side.
     */
    private static void assertSameAsZxing(byte[] input) {
        assertEquals(new com.google.zxing.aztec.encoder.HighLevelEncoder(input).encode().toString(),
                new HighLevelEncoder(input).encode().toString());
    }

    @Test
    public void encodesTextLikeZxing() {
        // Upper, lower, digit, mixed and punctuation modes, with the pairs ". ", ", ", ": " and CR LF.
        assertSameAsZxing("Order No. 42, due: 2024.\r\nThanks @Fenlanor! a|b ~ [x]".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void encodesBinaryRunsLikeZxing() {
        // Bytes no mode holds go through binary shifts: one short run, one of 40 bytes (two
        // headers) and one of 100 bytes (the long length).
        byte[] bytes = "caf\u00e9 \u00fcber".getBytes(StandardCharsets.ISO_8859_1);
        assertSameAsZxing(bytes);
        for (int length : new int[]{40, 100}) {
            // Each run is 'A', then length+2 copies of 0xE9, then '7': with 40 that is 42 bytes of
            // 0xE9 between two plain characters.
            byte[] run = new byte[length + 4];
            Arrays.fill(run, (byte) 0xE9);
            run[0] = 'A';
            run[length + 3] = '7';
            assertSameAsZxing(run);
        }
    }
}
