/*
 * Polynomial arithmetic over a Galois field, with coefficients kept highest power first in an int
 * array. The constructor strips leading zeros so that coefficients[0] is non-zero unless the
 * polynomial is zero, and isZero, getDegree and divide all depend on that. add, multiply and
 * multiplyByMonomial build a fresh coefficient array and pass it through the constructor to
 * normalize it. divide repeats multiplyByMonomial and add to cancel the remainder's leading term.
 * Field operations such as multiply, inverse, log and the zero and monomial builders come from the
 * shared GaloisField.
 */
package app.math.galois;

/**
 * Represents a polynomial whose coefficients are elements of a Galois field.
 * Coefficients are stored from the highest power down.
 */
final class GaloisPoly {

    /**
     * Compared with equals in every binary operation, so polynomials from different field
     * instances cannot be combined.
     */
    private final GaloisField field;
    /**
     * Normalized: the first entry is non-zero unless this is the zero polynomial, which is stored
     * as the single entry 0.
     */
    private final int[] coefficients;

    /**
     * @param field the field the coefficients belong to
     * @param coefficients coefficients from the highest power down; leading zeros are stripped
     */
    GaloisPoly(GaloisField field, int[] coefficients) {
        // An empty array has no degree and cannot be normalized, so it is rejected outright.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;

        // Normalize polynomial by removing leading zeros
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Scans past the run of zeros, for example [0, 0, 3, 5] gives firstNonZero = 2 and
            // keeps [3, 5], while [0, 0] runs off the end and becomes [0].
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0}; // zero polynomial
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // An array that is already normalized is stored as given, not copied, so the caller
            // must not change it afterwards.
            this.coefficients = coefficients;
        }
    }

    /**
     * @return all coefficients, highest power first
     */
    int[] getCoefficients() {
        // Returns the internal array itself, so a caller that writes into it changes this
        // polynomial.
        return coefficients;
    }

    /**
     * @return degree of polynomial (size - 1)
     */
    int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * @return true if the polynomial is zero (coefficient[0] == 0)
     */
    boolean isZero() {
        // Checking the first entry is enough only because the constructor guarantees a non-zero
        // leading coefficient for every non-zero polynomial.
        return coefficients[0] == 0;
    }

    /**
     * @param degree term exponent (x^degree)
     * @return coefficient corresponding to given degree
     */
    int getCoefficient(int degree) {
        // Maps an exponent to its index from the end, for example degree 0 is the last entry and
        // getDegree() is entry 0; a degree above getDegree() gives a negative index and throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * Adds another polynomial over the same field.
     */
    GaloisPoly add(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        // Orders the two arrays by length so that the loop below only has to align the shorter one
        // against the low end of the longer one.
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        // Copy the higher terms, then combine the overlapping ones
        int[] sumDiff = new int[largerCoefficients.length];
        // Example: a length-3 polynomial plus a length-2 one gives lengthDiff = 1, so entry 0 is
        // copied and entries 1 and 2 combine with the shorter one's entries 0 and 1.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = GaloisField.addOrSubtract(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }
        // Passing the sum through the constructor strips leading terms that cancel to zero.
        return new GaloisPoly(field, sumDiff);
    }

    /**
     * Multiplies this polynomial by another over the same field.
     */
    GaloisPoly multiply(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.getZero();
        }

        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // A product of degrees m and n has degree m + n, so the array needs (m + 1) + (n + 1) - 1
        // entries, for example 2 + 3 - 1 = 4.
        int[] product = new int[aLength + bLength - 1];

        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                // Term i of this and term j of other both count from the top, so their product
                // falls at index i + j counting from the top as well.
                product[i + j] = GaloisField.addOrSubtract(
                        product[i + j],
                        field.multiply(aCoeff, bCoefficients[j])
                );
            }
        }
        return new GaloisPoly(field, product);
    }

    /**
     * Multiplies this polynomial by a monomial of given degree and coefficient:
     * (coefficient * x^degree).
     */
    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }

        int size = coefficients.length;
        // The extra degree entries at the low end stay zero, which shifts every term up by
        // x^degree, for example [3, 5] with degree 2 becomes [3c, 5c, 0, 0].
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPoly(field, product);
    }

    /**
     * Divides this polynomial by another. Returns [quotient, remainder].
     */
    GaloisPoly[] divide(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }

        GaloisPoly quotient = field.getZero();
        GaloisPoly remainder = this;

        // This is coefficients[0], which is non-zero because other was checked non-zero and is
        // normalized, so inverse gets a valid argument.
        int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
        int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);

        // Perform long division
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = field.multiply(
                    remainder.getCoefficient(remainder.getDegree()),
                    inverseDenominatorLeadingTerm
            );
            GaloisPoly term = other.multiplyByMonomial(degreeDifference, scale);
            GaloisPoly iterationQuotient = field.buildMonomial(degreeDifference, scale);
            quotient = quotient.add(iterationQuotient);
            // Adding term cancels the remainder's leading coefficient because addOrSubtract serves
            // as both addition and subtraction in the field.
            remainder = remainder.add(term);
        }
        return new GaloisPoly[]{quotient, remainder};
    }

    @Override
    public String toString() {
        // The initial capacity is only a size hint, about eight characters per term.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }

                // A coefficient of 1 is left out for non-constant terms, so x^2 prints as "x^2",
                // while the constant term always prints its coefficient.
                if (degree == 0 || coefficient != 1) {
                    // Coefficients are written as powers of a through the field's log, so a log of
                    // 0 prints "1", a log of 1 prints "a", and others print "a^k".
                    int alphapart = field.log(coefficient);
                    if (alphapart == 0) {
                        result.append('1');
                    } else if (alphapart == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphapart);
                    }
                }

                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
