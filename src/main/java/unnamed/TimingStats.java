/*
 * Keeps a running average of elapsed times measured from a shared start timestamp.
 */
package unnamed;

public final class TimingStats {
    public static volatile long startTimeMillis = 0L;

    private static volatile long sampleCount = 0L;

    private static volatile long totalMillis = 0L;

    public static void reset() {
        sampleCount = 0L;
        totalMillis = 0L;
    }

    /**
     * Callers set startTimeMillis first; each call adds the time elapsed since then and counts one
     * sample.
     */
    public static void record() {
        long delta = System.currentTimeMillis() - startTimeMillis;
        sampleCount++;
        totalMillis = delta + totalMillis;
    }

    public static double average() {
        // With no samples this is 0.0 divided by zero, which gives NaN.
        return (double) totalMillis / sampleCount;
    }
}
