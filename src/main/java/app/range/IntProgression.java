package app.range;

import B3.a_2;

public final class IntProgression extends a_2 {
    /**
     * Bounds 1..0 make this empty, since n exceeds o.
     */
    public static final IntProgression EMPTY = new IntProgression(1, 0, 1);

    public IntProgression(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntProgression)) {
            return false;
        }
        // Any two empty progressions are equal whatever their bounds; otherwise both n and o must
        // match.
        if (!isEmpty() || !((IntProgression) obj).isEmpty()) {
            IntProgression intProgression = (IntProgression) obj;
            if (this.n != intProgression.n || this.o != intProgression.o) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All empty instances share -1, which keeps hashCode consistent with equals.
        if (isEmpty()) {
            return -1;
        }
        return (this.n * 31) + this.o;
    }

    @Override
    public final boolean isEmpty() {
        return this.n > this.o;
    }

    @Override
    public final String toString() {
        return this.n + ".." + this.o;
    }
}
