/*
 * Seeks the player to the page's position, truncated to a whole number: 2000.9 becomes 2000.
 */
package unnamed;

public final class SeekTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final double position;

    public SeekTask(WebPlayerBridge bridge, double position) {
        this.bridge = bridge;
        this.position = position;
    }

    @Override
    public final void run() {
        bridge.player.seekTo((long) position);
    }
}
