/*
 * Variant 2 is a poll that keeps itself alive by posting the same task again on the bridge's
 * handler, so one post starts the whole chain; other variants do nothing.
 */
package unnamed;

public final class PollingTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final byte variant;

    public PollingTask(WebPlayerBridge bridge, byte variant) {
        this.bridge = bridge;
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 2:
                // Polls every 500 ms until exit; the page hears the position only while playing.
                if (bridge.destroyed) {
                    return;
                }
                if (bridge.player.isPlaying()) {
                    bridge.sendEvent(bridge.player.getCurrentPosition(), "currentplaytime");
                }
                // Reposted even while paused, so reports resume as soon as play starts.
                bridge.handler.postDelayed(this, 500L);
                return;
        }
    }
}
