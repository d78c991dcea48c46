/** Stand-in for the base of an int progression: first, last and step (compile-only). */
package B3;

public class a_2 {
    public final int n;
    public final int o;
    public final int p;

    public a_2(int first, int last, int step) {
        this.n = first;
        this.o = last;
        this.p = step;
    }

    public boolean isEmpty() {
        return p > 0 ? n > o : n < o;
    }
}
