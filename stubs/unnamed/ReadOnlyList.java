// Stand-in for a runtime library's read-only list: size, get and a list iterator; not a java.util.List.
package unnamed;

public final class ReadOnlyList {
    public final Object[] items;

    public ReadOnlyList(Object... items) {
        this.items = items;
    }

    public int size() {
        return items.length;
    }

    public Object get(int index) {
        return items[index];
    }

    public ReadOnlyListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }
}
