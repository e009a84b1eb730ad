// Stand-in for a runtime library's iterator over an IntRange; hasMore is read directly by its callers.
package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator<Integer> {
    public final int last;
    public boolean hasMore;
    public int next;

    public IntRangeIterator(int first, int last) {
        this.last = last;
        hasMore = first <= last;
        next = first;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    public int nextInt() {
        int value = next;
        // Past the end this returns last again, where the library throws.
        if (value == last) {
            hasMore = false;
        } else {
            next++;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
