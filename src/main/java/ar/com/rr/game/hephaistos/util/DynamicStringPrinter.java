/*
 * Writes the decimal digits of a non-negative int straight into a caller-owned char array without
 * creating a String. Both methods choose a branch by digit count, then peel digits from the most
 * significant down by dividing by falling powers of ten and keeping the remainder, and return the
 * index of the digit written at the far end. convertNumberRightToLeft fills leftward from startPos
 * and convertNumberLeftToRight fills rightward; neither pads, clears or checks bounds.
 */
package ar.com.rr.game.hephaistos.util;

/**
 * Utils to dynamically print values on a String
 */
public class DynamicStringPrinter {

    /**
     * Indexed by digit value, so DIGITS[7] is '7'; an index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * Right-aligns number so its units digit lands at startPos and higher digits fall at lower
     * indexes, then returns the index of the leading digit, which is startPos minus the digit
     * count plus one. startPos must be at least the digit count minus one, or the first write
     * throws before any digit is written; a startPos past the array end throws after the leading
     * digits are already in place.
     */
    public static int convertNumberRightToLeft(final int number, final int startPos, final char[] array) {

        int pos = startPos;

        // This branch covers zero, which writes a single '0', and every negative number, which
        // indexes DIGITS below zero and throws.
        if (number < 10) {
            array[pos] = DIGITS[number];

        } else if (number < 100) {
            // For 47: val is 4, written at startPos-1, and 47-40 leaves 7 at startPos.
            int val = number / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[number - (val * 10)];

            // pos moves to the tens digit, the leftmost one written.
            pos--;

        } else if (number < 1000) {
            // Trace 305 at startPos 7: '3' goes to 5, the remainder 5 gives tens 0 at 6 and units
            // 5 at 7, and 5 is returned.
            int val = number / 100;
            array[pos - 2] = DIGITS[val];

            // The remainder keeps only the digits below the one just written.
            int rest = number - (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 2;

        } else if (number < 10000) {
            // Four digits span startPos-3 to startPos; the same peel step repeats once per power
            // of ten.
            int val = number / 1000;
            array[pos - 3] = DIGITS[val];

            int rest = number - (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            // rest is reduced in place from here on, so each later division sees only the lower
            // digits.
            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 3;

        } else if (number < 100000) {
            // From five digits up, each branch adds one more power-of-ten step and widens the span
            // one slot leftward.
            int val = number / 10000;
            array[pos - 4] = DIGITS[val];

            int rest = number - (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            // Five digits here, so the leading digit sits four slots left of startPos.
            pos -= 4;

        } else if (number < 1000000) {
            int val = number / 100000;
            array[pos - 5] = DIGITS[val];

            int rest = number - (val * 100000);

            val = rest / 10000;
            array[pos - 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 5;

        } else if (number < 10000000) {
            int val = number / 1000000;
            array[pos - 6] = DIGITS[val];

            int rest = number - (val * 1000000);

            val = rest / 100000;
            array[pos - 5] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos - 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 6;

        } else if (number < 100000000) {
            int val = number / 10000000;
            // Eight digits reach back to startPos-7, so startPos must be at least 7.
            array[pos - 7] = DIGITS[val];

            int rest = number - (val * 10000000);

            val = rest / 1000000;
            array[pos - 6] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos - 5] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos - 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 7;

        } else if (number < 1000000000) {
            int val = number / 100000000;
            // Nine digits, up to 999999999, need a startPos of at least 8.
            array[pos - 8] = DIGITS[val];

            int rest = number - (val * 100000000);

            val = rest / 10000000;
            array[pos - 7] = DIGITS[val];

            rest -= (val * 10000000);

            val = rest / 1000000;
            array[pos - 6] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos - 5] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos - 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 8;

        } else {
            // The fallback handles ten-digit values; since an int tops out at 2147483647, the
            // leading digit here is only 1 or 2 and startPos must be at least 9.
            int val = number / 1000000000;
            array[pos - 9] = DIGITS[val];

            // val times 1000000000 fits in an int because val is at most 2.
            int rest = number - (val * 1000000000);

            val = rest / 100000000;
            array[pos - 8] = DIGITS[val];

            rest -= (val * 100000000);

            val = rest / 10000000;
            array[pos - 7] = DIGITS[val];

            rest -= (val * 10000000);

            val = rest / 1000000;
            array[pos - 6] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos - 5] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos - 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos - 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos - 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos - 1] = DIGITS[val];
            array[pos] = DIGITS[rest - (val * 10)];

            pos -= 9;
        }

        // This is the leading digit's index, so the next free slot leftward is the returned value
        // minus one.
        return pos;
    }

    /**
     * Left-aligns number so its leading digit lands at startPos and later digits at higher
     * indexes, returning the index of the units digit, which is startPos plus the digit count
     * minus one, not the slot after it. Writes start at startPos, so an array too short for the
     * whole number throws after the leading digits are written, while a negative startPos throws
     * before any write.
     */
    public static int convertNumberLeftToRight(final int number, final int startPos, final char[] array) {

        int pos = startPos;

        if (number < 10) {
            // Zero writes '0' at startPos and returns startPos; a negative number throws from the
            // DIGITS lookup.
            array[pos] = DIGITS[number];

        } else if (number < 100) {
            int val = number / 10;
            // For 47 at startPos 2: '4' goes to 2, '7' to 3, and 3 is returned.
            array[pos] = DIGITS[val];
            array[pos + 1] = DIGITS[number - (val * 10)];

            pos++;

        } else if (number < 1000) {
            int val = number / 100;
            // Trace 305 at startPos 2: '3' at 2, the remainder 5 gives '0' at 3 and '5' at 4,
            // returning 4.
            array[pos] = DIGITS[val];

            int rest = number - (val * 100);

            val = rest / 10;
            array[pos + 1] = DIGITS[val];
            array[pos + 2] = DIGITS[rest - (val * 10)];

            // pos ends on the units digit, so the next free slot is pos plus one.
            pos += 2;

        } else if (number < 10000) {
            int val = number / 1000;
            // Four digits fill startPos through startPos+3, needing an array length of at least
            // startPos+4.
            array[pos] = DIGITS[val];

            int rest = number - (val * 1000);

            val = rest / 100;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 2] = DIGITS[val];
            array[pos + 3] = DIGITS[rest - (val * 10)];

            pos += 3;

        } else if (number < 100000) {
            int val = number / 10000;
            // Each larger branch repeats the peel with one more power of ten and one more slot to
            // the right.
            array[pos] = DIGITS[val];

            int rest = number - (val * 10000);

            val = rest / 1000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 3] = DIGITS[val];
            array[pos + 4] = DIGITS[rest - (val * 10)];

            pos += 4;

        } else if (number < 1000000) {
            int val = number / 100000;
            array[pos] = DIGITS[val];

            int rest = number - (val * 100000);

            val = rest / 10000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 3] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 4] = DIGITS[val];
            array[pos + 5] = DIGITS[rest - (val * 10)];

            pos += 5;

        } else if (number < 10000000) {
            int val = number / 1000000;
            array[pos] = DIGITS[val];

            int rest = number - (val * 1000000);

            val = rest / 100000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos + 3] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 4] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 5] = DIGITS[val];
            array[pos + 6] = DIGITS[rest - (val * 10)];

            pos += 6;

        } else if (number < 100000000) {
            int val = number / 10000000;
            // Eight digits need startPos+7 to lie within the array.
            array[pos] = DIGITS[val];

            int rest = number - (val * 10000000);

            val = rest / 1000000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos + 3] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos + 4] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 5] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 6] = DIGITS[val];
            array[pos + 7] = DIGITS[rest - (val * 10)];

            pos += 7;

        } else if (number < 1000000000) {
            int val = number / 100000000;
            // Nine digits, up to 999999999, end at startPos+8.
            array[pos] = DIGITS[val];

            int rest = number - (val * 100000000);

            val = rest / 10000000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 10000000);

            val = rest / 1000000;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos + 3] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos + 4] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos + 5] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 6] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 7] = DIGITS[val];
            array[pos + 8] = DIGITS[rest - (val * 10)];

            pos += 8;

        } else {
            // Ten-digit ints lead with 1 or 2, so val times 1000000000 stays within int range and
            // the span ends at startPos+9.
            int val = number / 1000000000;
            array[pos] = DIGITS[val];

            int rest = number - (val * 1000000000);

            val = rest / 100000000;
            array[pos + 1] = DIGITS[val];

            rest -= (val * 100000000);

            val = rest / 10000000;
            array[pos + 2] = DIGITS[val];

            rest -= (val * 10000000);

            val = rest / 1000000;
            array[pos + 3] = DIGITS[val];

            rest -= (val * 1000000);

            val = rest / 100000;
            array[pos + 4] = DIGITS[val];

            rest -= (val * 100000);

            val = rest / 10000;
            array[pos + 5] = DIGITS[val];

            rest -= (val * 10000);

            val = rest / 1000;
            array[pos + 6] = DIGITS[val];

            rest -= (val * 1000);

            val = rest / 100;
            array[pos + 7] = DIGITS[val];

            rest -= (val * 100);

            val = rest / 10;
            array[pos + 8] = DIGITS[val];
            array[pos + 9] = DIGITS[rest - (val * 10)];

            pos += 9;
        }

        // Returns the units-digit index; text written after the number belongs at this value plus
        // one.
        return pos;
    }

}
