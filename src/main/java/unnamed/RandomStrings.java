/*
 * Builds random strings from a code range or from a given array, keeping only characters that pass
 * the letter and digit filters. The buffer fills from its last slot backwards. A rejected draw
 * undoes the slot decrement, so that slot is drawn again. The varargs overload draws from the
 * whole array, or from the default range when the array is null.
 */
package unnamed;

import java.util.Random;

public class RandomStrings {
    private static final Random random = new Random();

    public static String generateRandomString(int length, int start, int end, boolean letters, boolean numbers, char[] chars, Random random) {
        if (length == 0) {
            return "";
        }
        if (length < 0) {
            throw new IllegalArgumentException("Requested random string length " + length + " is less than 0.");
        }
        // With both bounds zero the range defaults: letters or numbers gives 32..122, and neither
        // gives 0 up to Integer.MAX_VALUE, whose draws the char cast cuts to 16 bits.
        if (start == 0 && end == 0) {
            end = Integer.MAX_VALUE;
            start = 0;
            if (letters || numbers) {
                start = 32;
                end = 123;
            }
        }
        char[] buffer = new char[length];
        // nextInt throws IllegalArgumentException unless range is positive, e.g. start=end=5 gives
        // range 0.
        int range = end - start;
        while (true) {
            if (length == 0) {
                return new String(buffer);
            }
            length--;
            char ch = chars == null ? (char) (random.nextInt(range) + start) : chars[random.nextInt(range) + start];
            if ((letters && Character.isLetter(ch)) || ((numbers && Character.isDigit(ch)) || (!letters && !numbers))) {
                // Surrogates are written as complete pairs; private-use high surrogates are skipped.
                if (ch < '\udb80' || ch > '\udbff') {
                    if (ch < '\ud800' || ch > '\udb7f') {
                        if (ch < '\udc00' || ch > '\udfff') {
                            buffer[length] = ch;
                        } else if (length == 0) {
                            // A low surrogate needs a high one in the slot before it; at slot 0
                            // there is no room, so the draw is retried.
                            length++;
                        } else {
                            buffer[length] = ch;
                            length--;
                            // Random high surrogate in D800..D87F, since nextInt(128) adds at most
                            // 127.
                            buffer[length] = (char) (random.nextInt(128) + Character.MIN_HIGH_SURROGATE);
                        }
                    } else if (length == 0) {
                        length++;
                    } else {
                        // Random low surrogate in DC00..DC7F, placed after the drawn high
                        // surrogate.
                        buffer[length] = (char) (random.nextInt(128) + Character.MIN_LOW_SURROGATE);
                        length--;
                        buffer[length] = ch;
                    }
                } else {
                    length++;
                }
            } else {
                length++;
            }
        }
    }

    public static String generateRandomString(int count, char... chars) {
        if (chars == null) {
            return generateRandomString(count, 0, 0, false, false, null, random);
        }
        return generateRandomString(count, 0, chars.length, false, false, chars, random);
    }
}
