// Stand-in for the media player engine's video view: an empty frame that keeps its player; it renders nothing.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class PlayerView extends FrameLayout {
    public Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
