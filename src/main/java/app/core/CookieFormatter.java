/*
 * Turns a cookie given as a JSON object into one Set-Cookie style string. It starts with
 * name=value and then appends domain, path, expires, secure, httpOnly and SameSite attributes,
 * each only when the object supplies it. All calls share the one static date format for the
 * expires part.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CookieFormatter {
    /**
     * A single instance is created at class load and reused by every call to cookieToString.
     */
    public static final SimpleDateFormat cookieDateFormat;

    static {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Pinning the zone to GMT makes the literal 'GMT' suffix in the pattern match the
        // formatted time, whatever the device's zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookieDateFormat = simpleDateFormat;
    }

    public static String cookieToString(JSONObject cookie) throws JSONException {
        StringBuilder sb = new StringBuilder();
        // Name and value are required, since getString throws JSONException when either key is
        // missing; neither is escaped.
        sb.append(cookie.getString("name") + "=" + cookie.getString("value"));
        if (cookie.has("domain")) {
            sb.append("; domain=" + cookie.getString("domain"));
        }
        if (cookie.has("path")) {
            sb.append("; path=" + cookie.getString("path"));
        }
        if (cookie.has("expirationDate")) {
            // The double is truncated to a long and read as milliseconds since the epoch, so any
            // fractional part is dropped.
            Date date = new Date((long) cookie.getDouble("expirationDate"));
            SimpleDateFormat simpleDateFormat = cookieDateFormat;
            sb.append("; expires=" + simpleDateFormat.format(date));
        }
        // Secure and httpOnly are flags: a missing key and false both add nothing.
        if (cookie.optBoolean("secure", false)) {
            sb.append("; secure");
        }
        if (cookie.optBoolean("httpOnly", false)) {
            sb.append("; httpOnly");
        }
        if (cookie.has("sameSite")) {
            // The value is lowercased with the root locale, so "Lax" becomes "lax" on any device
            // language.
            String lowerCase = cookie.getString("sameSite").toLowerCase(Locale.ROOT);
            checks.Preconditions.checkNotNullExpressionValue("toLowerCase(...)", lowerCase);
            // "no_restriction" is written as "none", the value a Set-Cookie header takes
            if (lowerCase.equals("no_restriction")) {
                lowerCase = "none";
            }
            sb.append("; SameSite=" + lowerCase);
        }
        String cookieString = sb.toString();
        checks.Preconditions.checkNotNullExpressionValue("toString(...)", cookieString);
        return cookieString;
    }
}
