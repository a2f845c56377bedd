// Stand-in for SuperAwesome's utilities (tv.superawesome.lib.sautils).
package tv.superawesome.lib.sautils;

import java.util.Random;

public final class SAUtils {
    private SAUtils() {
    }

    public static int randomNumberBetween(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
