package unnamed;

/**
 * Variant 0 retries playback after an error and 1 switches text tracks; any other variant does
 * nothing.
 */
public final class FlagTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final boolean flag;
    public final byte variant;

    public FlagTask(WebPlayerBridge bridge, boolean flag, byte variant) {
        this.bridge = bridge;
        this.flag = flag;
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // A retry after an error; the flag says playback fell behind the live window, so it
                // starts again from the default position.
                if (flag) {
                    bridge.player.seekToDefaultPosition();
                }
                bridge.player.prepare();
                return;
            case 1:
                // Set before the player's track change, so getTracks already follows it.
                bridge.textEnabled = flag;
                bridge.player.setTextDisabled(!flag);
                return;
        }
    }
}
