package aztec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.google.zxing.common.BitArray;

/**
 * Finds the shortest encoding of the input bytes by following every sequence
 * of latches, shifts and binary shifts that no other sequence dominates.
 */
public final class HighLevelEncoder {
	/** Names of the modes, indexed by mode. */
	static final String[] modeNames = { "UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT" };

	/** Latch table indexed by the current mode and the mode to latch to. */
	static final int[][] latchCosts = { { 0, 327708, 327710, 327709, 656318 },
			{ 590318, 0, 327710, 327709, 656318 },
			{ 262158, 590300, 0, 590301, 932798 },
			{ 327709, 327708, 656318, 0, 327710 },
			{ 327711, 656380, 656382, 656381, 0 } };
	/**
	 * Value of each byte in each mode; 0 where the mode cannot encode it.
	 */
	private static final int[][] charModes = new int[5][256];

	/**
	 * Shift table indexed by the current mode and the mode to shift to; -1
	 * where no such shift exists.
	 */
	static final int[][] shiftCosts;
	/** Input bytes to encode. */
	private final byte[] input;

	/**
	 * Fills the character and shift tables.
	 */
	static {
		// UPPER takes space as 1 and 'A' to 'Z' as 2 to 27; for example 'C' is 4.
		charModes[0][' '] = 1;
		for (int c = 'A'; c <= 'Z'; c++) {
			charModes[0][c] = c - 'A' + 2;
		}
		charModes[1][' '] = 1;
		for (int c = 'a'; c <= 'z'; c++) {
			charModes[1][c] = c - 'a' + 2;
		}
		charModes[2][' '] = 1;
		for (int c = '0'; c <= '9'; c++) {
			charModes[2][c] = c - '0' + 2;
		}
		// Comma and period follow the digits, which end at 11 for '9'.
		charModes[2][',']  = 12;
		charModes[2]['.']  = 13;

		// A byte's MIXED value is its position in this list; the leading 0 keeps space at 1.
		int[] mixedTable = {0,' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
				27, 28, 29, 30, 31, '@', '\\', '^', '_', '`', '|', '~', 127 };
		for (int i = 0; i < mixedTable.length; i++) {
			charModes[3][mixedTable[i]] = i;
		}
		// Zero entries hold their positions but give no byte a value, so only the listed bytes
		// have a PUNCT value; carriage return gets 1.
		int[] punctTable = { 0, 13, 0, 0, 0, 0, '!', '\'', '#', '$', '%', '&',
				'\'', '(', ')', '*', '+', ',', '-', '.', '/', ':', ';', '<',
				'=', '>', '?', '[', ']', '{', '}' };
		for (int i = 0; i < punctTable.length; i++) {
			if (punctTable[i] > 0) {
				charModes[4][punctTable[i]] = i;
			}
		}

		// Every entry starts at -1, and only the pairs set below allow a shift.
		shiftCosts = new int[6][6];
		for (int[] costs : shiftCosts) {
			Arrays.fill(costs, -1);
		}
		// modes: 0 UPPER, 1 LOWER, 2 DIGIT, 3 MIXED, 4 PUNCT
		shiftCosts[0][4] = 0;
		shiftCosts[1][4] = 0;
		shiftCosts[1][0] = 28;
		shiftCosts[3][4] = 0;
		shiftCosts[2][4] = 0;
		shiftCosts[2][0] = 15;
	}

	public HighLevelEncoder(byte[] text) {
		this.input = text;
	}

	/**
	 * Drops every state that another state dominates.
	 * 
	 * @param states the states to prune
	 * @return the states no other state dominates
	 */
	private static Collection<State> pruneStates(Iterable<State> states) {
		// A state that a kept state dominates is dropped; otherwise it removes every kept state it
		// dominates. Empty input gives an empty list.
		List<State> remainingStates = new LinkedList<State>();
		for (State state : states) {
			boolean insert = true;
			for (Iterator<State> iterator = remainingStates.iterator(); iterator
					.hasNext();) {
				State other = iterator.next();
				if (other.dominates(state)) {
					insert = false;
					break;
				}
				if (state.dominates(other)) {

					iterator.remove();
				}

			}

			if (insert) {
				remainingStates.add(state);
			}
		}
		return remainingStates;
	}

	/**
	 * Adds the states reached from the given state by encoding the byte at
	 * index.
	 */
	private void addCharEdges(State state, int index, Collection<State> result) {
		// Masking maps negative bytes to 128 to 255 so they can index charModes.
		char srcInputChar = (char) (input[index] & 0xff);
		int mode = state.getMode();

		boolean modeAllows = charModes[mode][srcInputChar] > 0;
		State newState = null;
		for (int this_mode = 0; this_mode <= 4; this_mode++) {
			int charFlag = charModes[this_mode][srcInputChar];
			if (charFlag > 0) {
				// Made once per byte and shared by every edge below, and only when some mode has a
				// value for the byte.
				if (newState == null) {
					newState = state.atIndex(index);
				}
				// Latch when the current mode cannot encode the byte, when
				// already in this mode, or to the digit mode (2)
				if (!modeAllows || this_mode == mode || this_mode == 2) {
					result.add(newState.latchTo(this_mode, charFlag));
				}
				if (!modeAllows && shiftCosts[mode][this_mode] >= 0) {
					result.add(newState.shiftTo(this_mode, charFlag));
				}
			}
		}
		// Added while a binary shift is counted or when the current mode has no value for the
		// byte, so a byte that no mode encodes still yields a state.
		if (state.getBinaryShiftCount() > 0
				|| charModes[mode][srcInputChar] == 0) {
			result.add(state.endBinaryShift(index));
		}
	}

	private static void addShiftEdges(State state, int index, int token,
			Collection<State> result) {
		State newState = state.atIndex(index);
		// The pair is one token in the punctuation mode (4)
		result.add(newState.latchTo(4, token));
		if (state.getMode() != 4) {
			result.add(newState.shiftTo(4, token));
		}
		// ". " and ", " can also be written in the digit mode (2)
		if (token == 3 || token == 4) {
			// 16 - token gives the DIGIT value, 13 for ". " and 12 for ", ", and the space then
			// adds DIGIT value 1.
			result.add(newState.latchTo(2, 16 - token).latchTo(2, 1));
		}
		if (state.getBinaryShiftCount() > 0) {
			// Both bytes of the pair go through endBinaryShift separately.
			result.add(state.endBinaryShift(index).endBinaryShift(index + 1));
		}
	}

	/**
	 * Advances every state by the single byte at index.
	 * @param states the states reached so far
	 * @param index the index of the byte to encode
	 * @return the pruned states after that byte
	 */
	private Collection<State> advanceChar(Iterable<State> states, int index) {
		List<State> result = new LinkedList<State>();
		for (State state : states) {
			addCharEdges(state, index, result);
		}
		return pruneStates(result);
	}
	/**
	 * Advances every state by the two-byte pair starting at index.
	 * 
     * @param states the states reached so far
	 * @param index the index of the pair's first byte
	 * @param token the token for the pair
	 * @return the pruned states after the pair
	 */
	private static Collection<State> advanceShift(Iterable<State> states,
			int index, int token) {
		List<State> result = new LinkedList<State>();
		for (State state : states) {
			addShiftEdges(state, index, token, result);
		}
		return pruneStates(result);
	}

	/**
	 * Encodes the input, treating the pairs "\r\n", ". ", ", " and ": " as
	 * single tokens, and returns the shortest result.
	 */
	public BitArray encode() {
		// The first state is the starting point
		Collection<State> states = Collections.singletonList(State.INITIAL);
		//  It will iterate for all the elements in the string
		for (int index = 0; index < input.length; index++) {
			// Past the end, nextChar is 0, which matches no pair.
			int nextIndex = index + 1;
			byte nextChar;
			if (nextIndex < input.length) {
				nextChar = input[nextIndex];
			} else {
				nextChar = 0;
			}
			int currentChar = input[index];


			// Token of a two-byte pair, 0 if there is none
			int token = 0;
			// Tokens 2 to 5 are the PUNCT positions left as 0 in punctTable, so no single byte
			// shares them.
			switch (currentChar) {
			case '\r':
				if (nextChar == '\n') {
					token = 2;
				}
				break;
			case ',':
				if (nextChar == ' ') {
					token = 4;
				}
				break;
			case '.':
				if (nextChar == ' ') {
					token = 3;
				}
				break;
			case ':':
				if (nextChar == ' ') {
					token = 5;
				}
				break;
			default:
				break;
			}
			if (token > 0) {
				states = advanceShift(states, index, token);
				// The pair's second byte is consumed as well
				index++;
			} else {
				states = advanceChar(states, index);
			}
		}

		// Pick the state with the fewest bits
		State minState = Collections.min(states, new Comparator<State>() {
			@Override
			public int compare(State first, State second) {
				return first.getBitCount() - second.getBitCount();
			}
		});

		return minState.toBitSequence(input);
	}


}
