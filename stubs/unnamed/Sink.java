// Stand-in for the media player engine's extractor input, handed in by SampleReader's caller.
package unnamed;

public interface Sink {
    void resetPeekPosition();
}
