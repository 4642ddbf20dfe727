/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

public class StringUtil {

    /** The number in the text, spaces around it ignored; -1 if the text is not a number. */
    public static int stringToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    public static String firstCharUpperCase(String text) {
        if (text.length() == 0) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** The text padded with the pad character, or cut, to exactly the length given. */
    public static String stringWithFixLength(String text, int length, char pad) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.append(pad);
        }
        sb.setLength(length);
        return sb.toString();
    }

    /** The number right-aligned with spaces in the length given; a longer number is not cut. */
    public static String longToStringWithFixLengthWithSpace(long number, int length) {
        StringBuilder sb = new StringBuilder(Long.toString(number));
        while (sb.length() < length) {
            sb.insert(0, ' ');
        }
        return sb.toString();
    }
}
