/*
 * Iterator over first, first+step, and so on up to last, giving each value as a boxed Integer.
 * hasMore records whether the end value is still to come, and stopping depends on next landing
 * exactly on end.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {
    public final int end;
    public boolean hasMore;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = false;
        // A positive step needs first <= last; a zero or negative step needs first >= last. So
        // (1,3,1) has elements and (3,1,1) has none.
        if (step > 0 ? first <= last : first >= last) {
            hasElements = true;
        }
        this.hasMore = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        int i = this.next;
        // Reaching end yields it once and clears hasMore, and any later call throws. For example,
        // (1,3,1) yields 1, 2, 3.
        if (i == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + i;
        }
        return Integer.valueOf(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
