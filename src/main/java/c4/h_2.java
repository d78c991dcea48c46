package c4;

import X3.q_2;
import X3.x_2;

import java.util.regex.Pattern;

import k4.o_2;

public final class h_2 extends x_2 {
    public final long o;
    public final String n;
    public final o_2 p;

    public h_2(String n, long o, o_2 p) {
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @Override
    public long a() {
        return this.o;
    }

    @Override
    public q_2 c() {
        String str = this.n;
        if (str != null) {
            Pattern pattern = q_2.c;
            try {
                // A value the parser rejects with IllegalArgumentException yields null, the same
                // result as a null n.
                return a.a_2.p(str);
            } catch (IllegalArgumentException e) {
                // an invalid value yields null
            }
        }
        return null;
    }

    @Override
    public k4.g_2 d() {
        return this.p;
    }
}
