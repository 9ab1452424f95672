/*
 * Fixed levels with ranks 0 to 10, where the odd ranks and a second rank-10 level are paired; next
 * and previous step through LEVELS by rank, and precedes compares against LEVEL_9 by identity.
 */
package app.protocol;

public class ProtocolLevel {

    public static final ProtocolLevel LEVEL_0 = new ProtocolLevel(0, false);

    public static final ProtocolLevel LEVEL_1 = new ProtocolLevel(1, true);
    public static final ProtocolLevel LEVEL_2 = new ProtocolLevel(2, false);

    public static final ProtocolLevel LEVEL_3 = new ProtocolLevel(3, true);
    public static final ProtocolLevel LEVEL_4 = new ProtocolLevel(4, false);

    public static final ProtocolLevel LEVEL_5 = new ProtocolLevel(5, true);
    public static final ProtocolLevel LEVEL_6 = new ProtocolLevel(6, false);

    public static final ProtocolLevel LEVEL_7 = new ProtocolLevel(7, true);
    public static final ProtocolLevel LEVEL_8 = new ProtocolLevel(8, false);

    public static final ProtocolLevel LEVEL_9 = new ProtocolLevel(9, true);

    public static final ProtocolLevel LEVEL_10 = new ProtocolLevel(10, false);

    public static final ProtocolLevel LEVEL_10_FLAGGED =
            new ProtocolLevel(10, true);

    /**
     * Index equals rank for ranks 0 to 10; index 11 holds LEVEL_10_FLAGGED, so LEVEL_10.next()
     * returns it.
     */
    public static final ProtocolLevel[] LEVELS = new ProtocolLevel[]{
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10,
            LEVEL_10_FLAGGED
    };

    public final int rank;
    public final boolean paired;

    public ProtocolLevel(int rank, boolean paired) {
        this.rank = rank;
        this.paired = paired;
    }

    // Lower rank, or equal rank when this level is unpaired or LEVEL_9.
    public boolean precedes(ProtocolLevel other) {
        // For example, LEVEL_10 precedes LEVEL_10_FLAGGED but not the reverse, and LEVEL_7 does
        // not precede itself while LEVEL_9 does.
        return rank < other.rank || (!paired || LEVEL_9 == this) && rank == other.rank;
    }

    public ProtocolLevel next() {
        // An unpaired level moves up one rank, LEVEL_2 to LEVEL_3, while a paired level stays
        // where it is.
        return !paired ? LEVELS[rank + 1] : this;
    }

    public ProtocolLevel previous() {
        if (paired) {
            final ProtocolLevel level = LEVELS[rank - 1];
            // LEVEL_3 goes back to LEVEL_2, but LEVEL_10_FLAGGED lands on the paired LEVEL_9 and
            // so falls to LEVEL_0.
            return !level.paired ? level : LEVEL_0;
        }
        return this;
    }
}
