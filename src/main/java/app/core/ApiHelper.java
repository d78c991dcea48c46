/*
 * Static wrappers around the platform's ContentInfo builder and WindowInsets rounded-corner
 * lookup. Each method forwards its arguments to exactly one platform call and adds no checks or
 * branching of its own.
 */
package app.core;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ApiHelper {
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int i) {
        return new ContentInfo.Builder(clip, i);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets win) {
        // Position 0 is the platform's top-left corner constant, and the result is null when the
        // display reports no rounded corner there.
        return win.getRoundedCorner(0);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets win) {
        // Position 1 is the platform's top-right corner constant.
        return win.getRoundedCorner(1);
    }
}
