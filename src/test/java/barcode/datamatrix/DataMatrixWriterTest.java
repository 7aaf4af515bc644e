/*
 * Compares the local DataMatrixWriter with ZXing's writer on one text, at 0 by 0 and at 95 by 70,
 * and checks which inputs it refuses with IllegalArgumentException.
 */
package barcode.datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;

public class DataMatrixWriterTest {
    private static final String TEXT = "Fenlanor order 2024-07, ref ABC123!";

    @Test
    public void encodesLikeZxingAtNaturalAndScaledSize() throws Exception {
        com.google.zxing.datamatrix.DataMatrixWriter zxing = new com.google.zxing.datamatrix.DataMatrixWriter();
        DataMatrixWriter writer = new DataMatrixWriter();
        // BitMatrix equality compares the size and every cell, so at 95 by 70 the scaling and the
        // margins must match ZXing's as well as the symbol.
        assertEquals(zxing.encode(TEXT, BarcodeFormat.DATA_MATRIX, 0, 0),
                writer.encode(TEXT, BarcodeFormat.DATA_MATRIX, 0, 0));
        assertEquals(zxing.encode(TEXT, BarcodeFormat.DATA_MATRIX, 95, 70),
                writer.encode(TEXT, BarcodeFormat.DATA_MATRIX, 95, 70));
    }

    @Test
    public void refusesEmptyTextOtherFormatsAndNegativeSizes() {
        DataMatrixWriter writer = new DataMatrixWriter();
        // Each refusal is asserted on its own: empty text, a format other than DATA_MATRIX, and a
        // negative width.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.DATA_MATRIX, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> writer.encode(TEXT, BarcodeFormat.QR_CODE, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> writer.encode(TEXT, BarcodeFormat.DATA_MATRIX, -1, 0));
    }
}
