/*
 * One node of the Aztec high-level encoder's search: an immutable state whose steps form a
 * backward-linked list, so candidate states share their common prefix. Each transition (latchTo,
 * shiftTo, endBinaryShift, atIndex) returns a new state with an updated bit count. dominates
 * prunes worse candidates, and toBitSequence replays the chosen state's steps into bits.
 */
package aztec;

import com.google.zxing.common.BitArray;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * One way of encoding the input read so far: the codes written, the mode it ends in, and the
 * bytes of a binary shift still open at its end. The bit count includes the headers of that
 * open binary shift.
 */
final class State {
	/** Nothing written yet; the encoding starts in the upper mode (0). */
	static final State INITIAL = new State(null, 0, 0, 0);

	/** Most bytes one binary shift holds: 31 with the short length, 2047 more with the long one. */
	private static final int MAX_BINARY_SHIFT = 2047 + 31;

	private final Step last;
	private final int mode;
	private final int binaryShiftCount;
	private final int bitCount;

	private State(Step last, int mode, int binaryShiftCount, int bitCount) {
		this.last = last;
		this.mode = mode;
		this.binaryShiftCount = binaryShiftCount;
		this.bitCount = bitCount;
	}

	int getMode() {
		return mode;
	}

	int getBinaryShiftCount() {
		return binaryShiftCount;
	}

	int getBitCount() {
		return bitCount;
	}

	/** Closes the open binary shift, if any, so that the byte at index is written as a code. */
	State atIndex(int index) {
		if (binaryShiftCount == 0) {
			return this;
		}
		// The run ends just before index: with 3 open bytes at index 10, it covers input bytes 7
		// to 9. Its headers were already counted, so bitCount is unchanged.
		Step run = new Step(last, index - binaryShiftCount, 0, binaryShiftCount);
		return new State(run, mode, 0, bitCount);
	}

	/** Writes value as a code of newMode, latching to newMode first when it is another mode. */
	State latchTo(int newMode, int value) {
		// Like shiftTo, this resets binaryShiftCount to 0, so an open binary shift must be closed
		// with atIndex first.
		Step step = last;
		int bits = bitCount;
		if (newMode != mode) {
			int latch = HighLevelEncoder.latchCosts[mode][newMode];
			// A latch entry packs the code value in the low 16 bits and its length in bits above
			// them.
			step = new Step(step, latch & 0xFFFF, latch >> 16, 0);
			bits += latch >> 16;
		}
		int size = codeSize(newMode);
		return new State(new Step(step, value, size, 0), newMode, 0, bits + size);
	}

	/** Writes value as one code of shiftMode through a shift; the mode stays the same. */
	State shiftTo(int shiftMode, int value) {
		int shiftSize = codeSize(mode);
		int valueSize = codeSize(shiftMode);
		// The shift code is written in the current mode's code size, and the shifted value in the
		// target mode's.
		Step shift = new Step(last, HighLevelEncoder.shiftCosts[mode][shiftMode], shiftSize, 0);
		return new State(new Step(shift, value, valueSize, 0), mode, 0, bitCount + shiftSize + valueSize);
	}

	/** Adds the byte at index to the open binary shift, opening one when none is open. */
	State endBinaryShift(int index) {
		Step step = last;
		int newMode = mode;
		int bits = bitCount;
		if (mode == 2 || mode == 4) {
			// DIGIT and PUNCT have no binary shift code: latch to UPPER first.
			int latch = HighLevelEncoder.latchCosts[mode][0];
			step = new Step(step, latch & 0xFFFF, latch >> 16, 0);
			bits += latch >> 16;
			newMode = 0;
		}
		int count = binaryShiftCount + 1;
		// Only the header growth is charged on top of the 8 data bits. Going from 0 to 1 byte
		// costs 8 + 10 = 18 bits, from 31 to 32 costs 8 + 10 for a second short header, and from
		// 62 to 63 costs 8 + 1.
		bits += 8 + headerBits(count) - headerBits(binaryShiftCount);
		State result = new State(step, newMode, count, bits);
		// At the maximum, the run is closed after this byte (index + 1), so the next byte opens a
		// fresh shift.
		return count == MAX_BINARY_SHIFT ? result.atIndex(index + 1) : result;
	}

	/**
	 * True when this state, latched to the other's mode, costs no more than the other whatever
	 * follows. Bytes added to a binary shift cost the same 8 bits in both, but the headers grow
	 * at different lengths: a shorter open run may yet pay the other's larger header, and a
	 * longer one may cross a boundary the other stays under, for at most 10 bits.
	 */
	boolean dominates(State other) {
		int bits = bitCount + (HighLevelEncoder.latchCosts[mode][other.mode] >> 16);
		if (binaryShiftCount < other.binaryShiftCount) {
			bits += headerBits(other.binaryShiftCount) - headerBits(binaryShiftCount);
		} else if (binaryShiftCount > other.binaryShiftCount && other.binaryShiftCount > 0) {
			bits += 10;
		}
		return bits <= other.bitCount;
	}

	/** Writes every code and binary shift in order, closing an open binary shift at the end. */
	BitArray toBitSequence(byte[] text) {
		Deque<Step> steps = new ArrayDeque<>();
		// atIndex closes a trailing shift at the end of the input. The list runs backward, so
		// addFirst restores the written order.
		for (Step step = atIndex(text.length).last; step != null; step = step.previous) {
			steps.addFirst(step);
		}
		BitArray bits = new BitArray();
		for (Step step : steps) {
			step.appendTo(bits, text);
		}
		return bits;
	}

	/** DIGIT codes are 4 bits, the other modes' 5. */
	private static int codeSize(int mode) {
		return mode == 2 ? 4 : 5;
	}

	/**
	 * Bits of the binary shift headers (the 5-bit B/S code and its length) for a run of count
	 * bytes: one short header up to 31 bytes, two up to 62, then one with an 11-bit length.
	 */
	private static int headerBits(int count) {
		if (count == 0) {
			return 0;
		}
		return count <= 31 ? 10 : count <= 62 ? 20 : 21;
	}

	/** A code of size bits, or (size 0) a binary shift of count input bytes from index value. */
	private static final class Step {
		final Step previous;
		final int value;
		final int size;
		final int count;

		Step(Step previous, int value, int size, int count) {
			this.previous = previous;
			this.value = value;
			this.size = size;
			this.count = count;
		}

		void appendTo(BitArray bits, byte[] text) {
			if (count == 0) {
				bits.appendBits(value, size);
				return;
			}
			for (int done = 0; done < count; ) {
				// A run over 62 bytes goes in one long-form shift; a shorter one is split into
				// short shifts of at most 31 bytes. For example, 40 bytes go as 31 + 9 with 20
				// header bits, matching headerBits.
				int run = count > 62 ? count : Math.min(count - done, 31);
				bits.appendBits(31, 5); // B/S
				if (run > 31) {
					// Length 0 announces the long form: run - 31 in the next 11 bits.
					bits.appendBits(0, 5);
					bits.appendBits(run - 31, 11);
				} else {
					bits.appendBits(run, 5);
				}
				for (int i = 0; i < run; i++) {
					// Here value is the run's first input index, not a code.
					bits.appendBits(text[value + done + i] & 0xFF, 8);
				}
				done += run;
			}
		}
	}
}
