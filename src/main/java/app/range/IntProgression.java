/*
 * Integer progression with first, last and step that adds value equality, hashing and a
 * "first..last" string form. Equality and hashing look only at the bounds and ignore the step.
 * Every empty progression counts as equal to every other.
 */
package app.range;

public final class IntProgression extends kotlin.ranges.IntProgression {
    /**
     * Bounds 1..0 make this empty, since first exceeds last.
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
        // Any two empty progressions are equal whatever their bounds; otherwise first and last must
        // match.
        if (!isEmpty() || !((IntProgression) obj).isEmpty()) {
            IntProgression intProgression = (IntProgression) obj;
            if (getFirst() != intProgression.getFirst() || getLast() != intProgression.getLast()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67. Empty ones all hash to -1, which keeps hashing
        // consistent with equals.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public final boolean isEmpty() {
        // Only first greater than last counts as empty, whatever the sign of the step.
        return getFirst() > getLast();
    }

    @Override
    public final String toString() {
        return getFirst() + ".." + getLast();
    }
}
