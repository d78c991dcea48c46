package c4;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.util.regex.Pattern;

import okio.BufferedSource;

public final class h_2 extends ResponseBody {
    public final long o;
    public final String n;
    public final BufferedSource p;

    public h_2(String n, long o, BufferedSource p) {
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @Override
    public long contentLength() {
        return this.o;
    }

    @Override
    public MediaType contentType() {
        String str = this.n;
        if (str != null) {
            try {
                // A value the parser rejects with IllegalArgumentException yields null, the same
                // result as a null n.
                return MediaType.get(str);
            } catch (IllegalArgumentException e) {
                // an invalid value yields null
            }
        }
        return null;
    }

    @Override
    public BufferedSource source() {
        return this.p;
    }
}
