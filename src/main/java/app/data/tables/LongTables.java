/*
 * Exposes four public static long arrays, each empty, so any indexed read throws.
 */
package app.data.tables;

public final class LongTables {
    public static final long[] slotsA = {};

    public static final long[] slotsB = {};

    public static final long[] slotsC = {};

    public static final long[] slotsD = {};
}
