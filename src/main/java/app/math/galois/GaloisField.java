/*
 * Finite-field arithmetic built from two lookup tables: the constructor fills expTable with
 * successive powers of the generator and logTable with the inverse mapping. Multiplication,
 * inversion and log then become table lookups with index arithmetic modulo size - 1. Zero is
 * special-cased everywhere because it has no log.
 */
package app.math.galois;

/**
 * The Galois field of size elements (size a power of two): polynomials over GF(2) taken modulo a
 * primitive polynomial, each written as the bits of an int. Every non-zero element is a power of
 * the generator a = x, so products, inverses and logs go through a table of those powers.
 */
final class GaloisField {

    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;

    /**
     * @param primitive the primitive polynomial as bits, e.g. 0x011D for x^8 + x^4 + x^3 + x^2 + 1
     * @param size      the number of elements, 2 to the polynomial's degree
     */
    GaloisField(int primitive, int size) {
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Multiplying by a shifts one place; a carry past the top is reduced by the primitive.
            x <<= 1;
            // For size 256 and primitive 0x011D, x doubles through 1, 2, ..., 128; then 256 ≥ 256
            // becomes 256 ^ 0x11D = 0x1D, so expTable[8] = 29.
            if (x >= size) {
                x ^= primitive;
            }
        }
        // a^(size-1) is 1 again, so the last power is left out and log(1) stays 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GaloisPoly(this, new int[]{0});
    }

    GaloisPoly getZero() {
        return zero;
    }

    /** @return coefficient * x^degree */
    GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        // The highest power comes first, so the array has degree + 1 entries and only the leading
        // one is non-zero.
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    /** Adding and subtracting are the same in characteristic 2: a bitwise exclusive or. */
    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add, and the sum is taken mod size - 1 because a^(size-1) = 1. In GF(256), 2 · 128
        // = a^(1+7) = a^8 = 29.
        return expTable[(logTable[a] + logTable[b]) % (expTable.length - 1)];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // a^(size-1-log a) times a gives a^(size-1) = 1. For a = 1 this reads expTable[size-1],
        // which the constructor filled with 1.
        return expTable[expTable.length - 1 - logTable[a]];
    }

    /** @return n with a^n = the given element, for the generator a */
    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }
}
