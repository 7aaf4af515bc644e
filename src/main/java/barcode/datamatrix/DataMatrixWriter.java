/*
 * Encodes text into a Data Matrix symbol as a BitMatrix using ZXing's encoder classes. encode
 * validates the input and reads optional shape and size hints. It then runs high-level encoding,
 * picks a symbol size from the encoded length, appends error correction and places the codewords
 * in the data area. buildMatrix wraps each data region in its solid and alternating edge modules,
 * and scaleMatrix enlarges the result by a whole-number factor and centres it in the requested
 * size.
 */
package barcode.datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * This object renders a Data Matrix code as a BitMatrix.
 */
public final class DataMatrixWriter implements Writer {

    /**
     * Scale matrix.
     *
     * @param input  the input
     * @param width  the width
     * @param height the height
     * @return the scaled matrix
     */
    private static BitMatrix scaleMatrix(final ByteMatrix input, final int width,
                                         final int height) {
        final int inputWidth = input.getWidth();
        final int inputHeight = input.getHeight();
        final int outputWidth = Math.max(width, inputWidth);
        final int outputHeight = Math.max(height, inputHeight);
        // Only whole multiples are used so that every module becomes an equal square, and taking
        // the smaller ratio keeps the symbol inside both dimensions. Example: a 14x14 symbol in
        // 100x80 gives min(7, 5) = 5, which makes a 70x70 image offset by 15 across and 5 down.
        final int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int offsetWidth = (outputWidth - inputWidth * multiple) / 2;
        int offsetHeight = (outputHeight - inputHeight * multiple) / 2;
        final BitMatrix output;
        // If either requested dimension is smaller than the symbol, that dimension's ratio is 1,
        // so multiple is 1. The output is then the bare symbol size with no offset, and a
        // requested 0x0 yields the unscaled symbol.
        if (height >= inputHeight && width >= inputWidth) {
            output = new BitMatrix(width, height);
        } else {
            output = new BitMatrix(inputWidth, inputHeight);
            offsetWidth = 0;
            offsetHeight = 0;
        }
        output.clear();
        // ti and tj advance through the output in steps of multiple while hi and wi advance one
        // input module at a time, and each dark module fills a multiple-by-multiple square.
        for (int ti = offsetHeight, hi = 0; hi < inputHeight; ++hi, ti += multiple) {
            for (int tj = offsetWidth, wi = 0; wi < inputWidth; ++wi, tj += multiple) {
                if (input.get(wi, hi) == 1) {
                    output.setRegion(tj, ti, multiple, multiple);
                }
            }
        }
        return output;
    }

    private static BitMatrix buildMatrix(final DefaultPlacement placement, final SymbolInfo symbolInfo, final int width, final int height) {
        final int symbolWidth = symbolInfo.getSymbolDataWidth();
        final int symbolHeight = symbolInfo.getSymbolDataHeight();

        // matrixY is the full symbol size, which is larger than the data area by the edge rows and
        // columns around each region, so mi and mj run ahead of y0 and x0. For a single-region
        // 10x10 symbol with an 8x8 data area, each data row becomes 1 + 8 + 1 = 10 modules, and
        // the 8 data rows gain one top row and one bottom row, 10 rows in all.
        final ByteMatrix matrixY = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        int mi = 0;
        for (int y0 = 0; y0 < symbolHeight; ++y0) {
            // Fill the top edge with alternate 0 / 1
            int mj = 0;
            // At the first data row of each region, a full-width row alternating dark and light,
            // starting dark, is written before the data row.
            if ((y0 % symbolInfo.matrixHeight) == 0) {
                for (int x0 = 0; x0 < symbolInfo.getSymbolWidth(); ++x0) {
                    matrixY.set(mj, mi, x0 % 2 == 0);
                    mj++;
                }
                mi++;
            }
            mj = 0;
            for (int x0 = 0; x0 < symbolWidth; ++x0) {
                // Fill the left edge with full 1
                if ((x0 % symbolInfo.matrixWidth) == 0) {
                    matrixY.set(mj, mi, true);
                    mj++;
                }

                matrixY.set(mj, mi, placement.getBit(x0, y0));
                mj++;

                // Fill the right edge with alternate 0 / 1
                if ((x0 % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
                    matrixY.set(mj, mi, (y0 % 2) == 0);
                    mj++;
                }
            }
            mi++;
            // Fill the bottom edge with full 1
            if ((y0 % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
                mj = 0;
                for (int x0 = 0; x0 < symbolInfo.getSymbolWidth(); ++x0) {
                    matrixY.set(mj, mi, true);
                    mj++;
                }
                mi++;
            }
        }

        return scaleMatrix(matrixY,
                width,
                height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Passes null hints, so the shape stays FORCE_NONE and no size limits apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(final String contents,
                            final BarcodeFormat format,
                            final int width,
                            final int height,
                            final Map<EncodeHintType, ?> hints) {

        // Check content
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        // Check format
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        // Check requested dimensions
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // Try to get force shape & min / max size
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            // Hint values are cast directly, so a value of the wrong type fails with
            // ClassCastException, and absent keys keep the defaults.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        // The symbol size is chosen from the count of encoded data codewords under the same shape
        // and size hints used for encoding.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

        //2. step: ECC generation
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        //3. step: Module placement in Matrix
        final DefaultPlacement placement =
                new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // place must run before buildMatrix reads bits through getBit.
        placement.place();

        //4. step: low-level encoding
        return buildMatrix(placement, symbolInfo, width, height);
    }

}
