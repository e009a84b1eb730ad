// Stand-in for the media player engine's player builder: what the bridge sets before it builds the Player.
package unnamed;

import android.content.Context;

public final class PlayerBuilder {
    public final RenderersFactory renderersFactory;
    public boolean buildCalled;
    public ObjectSupplier mediaSourceFactorySupplier;

    public PlayerBuilder(Context context, RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }
}
