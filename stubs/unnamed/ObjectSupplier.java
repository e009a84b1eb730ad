// Stand-in for the media player engine's supplier of a part that the builder hands to the player.
package unnamed;

public final class ObjectSupplier {
    public final Object value;
    public final byte variant;

    public ObjectSupplier(Object value, byte variant) {
        this.value = value;
        this.variant = variant;
    }

    public Object get() {
        return value;
    }
}
