/*
 * Variant 16 opens a stream: it clears the bridge's prepared flags and retry count, gives the
 * player the address as a new media item and has the bridge recompute its state; other variants do
 * nothing.
 */
package unnamed;

public final class StringTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final String value;
    public final byte variant;

    public StringTask(WebPlayerBridge bridge, String value, byte variant) {
        this.bridge = bridge;
        this.value = value;
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 16:
                // A newly opened stream is unprepared: it gets its own "prepared" and retries.
                bridge.prepared = false;
                bridge.preparedNotified = false;
                bridge.retryCount = 0;
                bridge.player.setMediaItem(new MediaItem(value));
                bridge.updateState();
                return;
        }
    }
}
