/*
 * Carries out one of the page's player commands, picked by variant: 0 marks the bridge prepared
 * and prepares, 1 plays, 2 pauses, 3 stops, and 4 ends the app; any other value does nothing.
 */
package unnamed;

public final class PlayerActionTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final byte variant;

    public PlayerActionTask(WebPlayerBridge bridge, byte variant) {
        this.bridge = bridge;
        this.variant = variant;
    }

    @Override
    public final void run() {
        Player player = bridge.player;
        switch (variant) {
            case 0:
                // Prepared before the player starts, so its first state change already counts.
                bridge.prepared = true;
                player.prepare();
                return;
            case 1:
                player.play();
                return;
            case 2:
                player.pause();
                return;
            case 3:
                player.stop();
                return;
            case 4:
                // destroyed stops the poll.
                bridge.destroyed = true;
                // Released only after destroyed is set, so a poll that runs later returns before
                // touching the player.
                player.release();
                bridge.activity.finish();
                return;
        }
    }
}
