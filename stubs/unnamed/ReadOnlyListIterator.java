// Stand-in for a runtime library's iterator over a ReadOnlyList.
package unnamed;

public final class ReadOnlyListIterator {
    public final ReadOnlyList list;
    public int index;

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        this.list = list;
        this.index = index;
    }

    public boolean hasNext() {
        return index < list.size();
    }

    public Object next() {
        return list.get(index++);
    }
}
