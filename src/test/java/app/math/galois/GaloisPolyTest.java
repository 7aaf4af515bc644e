/*
 * Checks GaloisPoly multiplication and division over GF(256): the product of two degree-one
 * polynomials is compared with a hand-computed result, then divided by one factor to give back the
 * other with a zero remainder.
 */
package app.math.galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GaloisPolyTest {
    // GF(256) with x^8 + x^4 + x^3 + x^2 + 1, where 2 * 3 = 6 and 0x80 * 2 = 0x1D
    private final GaloisField field = new GaloisField(0x011D, 256);

    @Test
    public void multipliesAndDividesBack() {
        // Coefficients run from the highest degree down.
        GaloisPoly a = new GaloisPoly(field, new int[]{1, 2});        // x + 2
        GaloisPoly b = new GaloisPoly(field, new int[]{0x80, 3});     // 0x80 x + 3
        GaloisPoly product = a.multiply(b);
        // 0x80 x^2 + (3 + 0x80 * 2) x + 2 * 3, with + being exclusive or
        assertArrayEquals(new int[]{0x80, 3 ^ 0x1D, 6}, product.getCoefficients());

        GaloisPoly[] quotientAndRemainder = product.divide(a);
        assertArrayEquals(b.getCoefficients(), quotientAndRemainder[0].getCoefficients());
        assertTrue(quotientAndRemainder[1].isZero());
    }
}
