/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

import java.util.Random;

public class MathUtil {

    private static final Random random = new Random();

    /** A random number from 0 to n-1. */
    public static int randomNumber(int n) {
        return random.nextInt(n);
    }

    /** The whole-number log10 rounded up to the count of digits: 1 for 1-9, 2 for 10-99, and so on. */
    public static int log10(long n) {
        int digits = 1;
        while (n >= 10) {
            n /= 10;
            digits++;
        }
        return digits;
    }

    /** The angle in radians of the vector (x, y). */
    public static double xyToAngle(double x, double y) {
        return Math.atan2(y, x);
    }

    /** The length of the vector (x, y). */
    public static double xyToLength(double x, double y) {
        return Math.hypot(x, y);
    }
}
