// Stand-in for the media player engine's timestamp adjuster; SampleReader only builds one.
package unnamed;

public final class TimestampAdjuster {
    /**
     * Ignores its argument, which the engine's adjuster keeps as the first sample timestamp.
     */
    public TimestampAdjuster(long firstSampleTimestampUs) {
    }
}
