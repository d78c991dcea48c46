package app.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class RealResponseBody extends ResponseBody {
    public final long contentLength;
    public final String contentTypeString;
    public final BufferedSource source;

    public RealResponseBody(String contentTypeString, long contentLength, BufferedSource source) {
        this.contentTypeString = contentTypeString;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public MediaType contentType() {
        String str = this.contentTypeString;
        if (str != null) {
            try {
                // A value the parser rejects with IllegalArgumentException yields null, the same
                // result as a null contentTypeString.
                return MediaType.get(str);
            } catch (IllegalArgumentException e) {
                // an invalid value yields null
            }
        }
        return null;
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
