/*
 * Times are in nanoseconds. start arms the sampler, and frame records the gap since the previous
 * visible frame once the warm-up has passed. Sampling stops itself after 15 seconds of recorded
 * intervals or 8,192 samples. finish then sorts a copy of the samples to build the summary; result
 * stays null until that point and after cancel.
 */
package com.fenrelio.physicsworld.graphics;

import java.util.Arrays;

/** Wall-clock frame interval sampler for benchmarks; skips a one-second warm-up and frames with the world hidden. */
public final class FrameMeasurement {
    /**
     * Fixed capacity, and reaching it ends the run, so count never indexes past the end.
     */
    private final long[] intervals = new long[8192];
    private long last, started, total;
    private int count;
    private boolean running;
    private Result result;

    public record Result(int frames, double seconds, double averageFps,
                         double minimumFps, double p95Millis, double worstMillis) {
    }

    public void start(long now) {
        started = now;
        last = total = 0L;
        count = 0;
        running = true;
        result = null;
    }

    public void frame(long now, boolean worldVisible) {
        if (!running) return;
        if (!worldVisible) {
            // Clearing last means the gap across hidden frames is never counted; the next visible
            // frame only sets a new starting point.
            last = 0L;
            return;
        }
        if (now - started < 1_000_000_000L) {
            // Warm-up frames still update last, so the first counted interval starts from the
            // final warm-up frame.
            last = now;
            return;
        }
        if (last != 0L) {
            long interval = now - last;
            // Zero or negative gaps, as from a repeated timestamp, are dropped.
            if (interval > 0L) {
                intervals[count++] = interval;
                total += interval;
            }
        }
        last = now;
        if (total >= 15_000_000_000L || count == intervals.length) finish();
    }

    private void finish() {
        running = false;
        // With no samples the result stays null.
        if (count == 0) return;
        long[] sorted = Arrays.copyOf(intervals, count);
        Arrays.sort(sorted);
        double seconds = total / 1_000_000_000.0;
        // For example, 900 intervals totalling 15 s give averageFps 60. minimumFps comes from the
        // longest interval, and p95 takes index ceil(0.95 × count) − 1, which is ceil(9.5) − 1 =
        // 9, the slowest frame, when there are 10 samples.
        result = new Result(count, seconds, count / seconds,
                1_000_000_000.0 / sorted[count - 1],
                sorted[Math.min(count - 1, (int) Math.ceil(count * 0.95) - 1)] / 1_000_000.0,
                sorted[count - 1] / 1_000_000.0);
    }

    public boolean running() {
        return running;
    }

    public Result result() {
        return result;
    }

    public void cancel() {
        running = false;
        last = 0L;
        result = null;
    }
}
