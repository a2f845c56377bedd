package app.errorlevel;

/**
 * Four levels, each carrying a fixed two-bit value in bits.
 */
public enum Level {
    L(1),
    M(0),
    Q(3),
    H(2);

    public final int bits;

    Level(int i) {
        this.bits = i;
    }
}
