// Stand-in for the media player engine's media item: the address of what to play.
package unnamed;

public final class MediaItem {
    public final String uri;

    public MediaItem(String uri) {
        this.uri = uri;
    }
}
