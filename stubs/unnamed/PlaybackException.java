// Stand-in for the media player engine's playback error; errorCode is one of the codes the bridge names.
package unnamed;

public final class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
