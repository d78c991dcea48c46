package app.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The app's backend calls. Production URLs by default; the system property ebj.backend (for
 * example http://127.0.0.1:8765) sends every call to that server instead, keeping the path.
 */
public final class Backend {
    public static final String RELEASE_URL = "https://www.app-site.example/app/release.json";
    public static final String LINK_URL = "https://www.ticketsapp.example/api/app/vincular";
    public static final String TOKEN_URL = "https://www.ticketsapp.example/api/app/token";
    public static final OkHttpClient client = new OkHttpClient();

    private Backend() {
    }

    public static String resolve(String url) {
        String base = System.getProperty("ebj.backend");
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.get(url);
        String query = parsed.encodedQuery();
        return base + parsed.encodedPath() + (query != null ? "?" + query : "");
    }

    /** GET url; the body of a 2xx answer, else IOException. */
    public static String get(String url) throws IOException {
        return call(new Request.Builder().url(resolve(url)).build(), false);
    }

    /** POST a JSON body to url; the answer's body whatever its status. */
    public static String postJson(String url, JSONObject body) throws IOException {
        RequestBody requestBody = RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));
        return call(new Request.Builder().url(resolve(url)).post(requestBody).build(), true);
    }

    private static String call(Request request, boolean anyStatus) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!anyStatus && !response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().string();
        }
    }
}
