/*
 * Static helpers for otherwise unrelated tasks: joining values into text, polling a
 * deadline-ordered TimeoutNode queue, single-element coroutine context lookups, cached platform
 * checks, AES/CBC handling of dotted Base64 responses keyed by deriveAesKey, protocol-name
 * parsing, API-level adaptations for edge effects and font weight, and locating an emoji metadata
 * table in a mapped font buffer. The only shared state is the static caches, filled lazily on
 * first use and reused afterwards. isInstantApp guards its cache with the class lock; the perf and
 * trace caches have no lock. Subclasses supply onStateChanged for StateListener.
 */
package app.util2;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import checks.Preconditions;

import com.google.android.material.shape.CornerTreatment;

import emoji.MetadataTable;

import okhttp3.Protocol;

import app.core.ErrorLogger;

import app.notifications.NotificationPayload;

import androidx.core.math.MathUtils;

import overlay.ElevationOverlay;

import perf.PerfLogger;

import com.google.android.gms.common.util.PlatformVersion;

import kotlin.collections.ArraysKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import shape.ShapeLayer;
import shape.ShapeState;

import app.logging.LogWriter;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import timeout.TimeoutNode;

import androidx.core.view.ViewCompat;
import view.ViewRegistry;

import androidx.core.widget.EdgeEffectCompat;
import widget.StateListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Base64;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.TextView;

import com.fenromex.app.NotificationDetailActivity;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppUtils implements StateListener {
    /**
     * Application context that instantApp was computed for; a call with a different application
     * context recomputes the value.
     */
    public static Context cachedContext;
    public static Boolean instantApp;
    /**
     * Stays null until a metadata read succeeds, so failed reads are retried on later calls.
     */
    public static Boolean perfLogcatEnabled;
    /**
     * Loaded together with isTagEnabledMethod by reflection in isTraceEnabled; a non-null
     * isTagEnabledMethod means both are ready.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;

    /**
     * A non-null transform decides the text for every element. Otherwise null and CharSequence
     * values are appended as they are, a Character as a single char, and anything else through
     * toString. A null element is cast to CharSequence, which StringBuilder appends as the text
     * null.
     */
    public static void appendElement(StringBuilder sb, Object element, Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(element));
            return;
        }
        if (element == null ? true : element instanceof CharSequence) {
            sb.append((CharSequence) element);
        } else {
            if (element instanceof Character) {
                sb.append(((Character) element).charValue());
                return;
            }
            sb.append((CharSequence) element.toString());
        }
    }

    /**
     * With nothing queued after head, it waits up to idleTimeoutMillis and returns head itself
     * only if the queue is still empty and idleTimeoutNanos have passed, as an idle signal;
     * otherwise it returns null. If the first node is due, that node is unlinked and returned.
     * Otherwise it waits until that node's deadline and returns null so the caller loops.
     */
    public static TimeoutNode awaitTimeout() throws InterruptedException {
        TimeoutNode head = TimeoutNode.head;
        Preconditions.checkNotNull(head);
        TimeoutNode node = head.next;
        TimeoutNode result = null;
        if (node == null) {
            long startNanos = System.nanoTime();
            TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS);
            TimeoutNode currentHead = TimeoutNode.head;
            Preconditions.checkNotNull(currentHead);
            // Both checks are needed: a node may have been queued during the wait, or the wait may
            // have ended early.
            if (currentHead.next == null && System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos) {
                return TimeoutNode.head;
            }
            return null;
        }
        // For example, timeoutAt 5,000,000 ns after now gives a timed wait of 5,000,000 ns; zero
        // or less means the node is already due.
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos <= 0) {
            TimeoutNode currentHead = TimeoutNode.head;
            Preconditions.checkNotNull(currentHead);
            // Unlinking moves head.next to the following node, so the next call sees that node
            // instead of this one.
            currentHead.next = node.next;
            node.next = null;
            return node;
        }
        TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
        return result;
    }

    /**
     * Treats the element as a one-entry context: it returns itself when its key equals the
     * requested key, else null.
     */
    public static CoroutineContext.Element getElement(CoroutineContext.Element element, CoroutineContext.Key key) {
        Preconditions.checkNotNullParameter("key", key);
        if (Preconditions.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    public abstract void onStateChanged(boolean enabled);

    /**
     * Removing the element's own key leaves the empty context; removing any other key leaves the
     * element unchanged.
     */
    public static CoroutineContext minusKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Preconditions.checkNotNullParameter("key", key);
        return Preconditions.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * The result is cached per application context. From API O the package manager answers
     * directly; on older levels the answer depends on whether the instant apps runtime class loads
     * through the context's class loader.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context lastContext = cachedContext;
        Boolean cached;
        if (lastContext != null && (cached = instantApp) != null && lastContext == applicationContext) {
            return cached.booleanValue();
        }
        // The cache is cleared before recomputing, so an exception below leaves null and the next
        // call recomputes.
        instantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            instantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantApp = Boolean.TRUE;
            } catch (ClassNotFoundException unused) {
                instantApp = Boolean.FALSE;
            }
        }
        cachedContext = applicationContext;
        return instantApp.booleanValue();
    }

    /**
     * Names longer than 127 characters keep only their first 127 (a 200-character name keeps
     * indices 0 to 126), because Trace.beginSection rejects longer names.
     */
    public static void beginTraceSection(String str) {
        String sectionName = str;
        if (str.length() > 127) {
            sectionName = str.substring(0, 127);
        }
        Trace.beginSection(sectionName);
    }

    /**
     * Only the first i entries are checked. An i larger than the array length throws
     * ArrayIndexOutOfBoundsException once the loop passes the end.
     */
    public static void checkNotNullElements(int i, Object[] elements) {
        for (int i2 = 0; i2 < i; i2++) {
            if (elements[i2] == null) {
                throw new NullPointerException("at index " + i2);
            }
        }
    }

    /**
     * Value 1 gives a cut corner; 0 and every other value give a rounded one, all with size 5.
     */
    public static CornerTreatment createFactory(int i) {
        if (i != 0) {
            if (i == 1) {
                return new CutCornerTreatment(5);
            }
            return new RoundedCornerTreatment(5);
        }
        return new RoundedCornerTreatment(5);
    }

    /**
     * The key comes from deriveAesKey(str2), so both sides must use the same url string. A str
     * without a dot makes get(1) fail. Every failure is logged together with the raw input and
     * then rethrown to the caller.
     */
    public static String decryptResponse(String str, String str2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Preconditions.checkNotNullParameter("url", str2);
        try {
            // The response is "<ciphertext>.<iv>", both parts Base64 encoded
            String[] delimiters = {"."};
            String cipherTextPart = (String) StringsKt.split(str, delimiters, false, 0).get(0);
            String ivPart = (String) StringsKt.split(str, delimiters, false, 0).get(1);
            ivPart.getClass();
            byte[] iv = Base64.decode(ivPart, 0);
            byte[] cipherText = Base64.decode(cipherTextPart, 0);
            int ivLength = iv.length;
            int cipherTextLength = cipherText.length;
            // 32-byte SHA-256 key, so the cipher runs AES with a 256-bit key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(deriveAesKey(str2), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
            byte[] plainText = cipher.doFinal(cipherText);
            Preconditions.checkNotNull(plainText);
            // The resulting bytes are read as UTF-8.
            return new String(plainText, Charsets.UTF_8);
        } catch (Exception e) {
            ErrorLogger.logError("CryptoUtils", "Decryption error", e);
            ErrorLogger.logError("CryptoUtils", "Encrypted response was: ".concat(str), null);
            throw e;
        }
    }

    /**
     * Hashes the UTF-8 bytes of str with SHA-256 and copies bytes 0 through 31. A SHA-256 digest
     * is exactly 32 bytes, so the whole digest becomes the key. Errors go to logcat, and to
     * ErrorLogger.errorReporter when it is set, and are then rethrown.
     */
    public static byte[] deriveAesKey(String str) throws NoSuchAlgorithmException {
        Preconditions.checkNotNullParameter("url", str);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Preconditions.checkNotNullExpressionValue("getBytes(...)", bytes);
            byte[] digest = messageDigest.digest(bytes);
            Preconditions.checkNotNull(digest);
            IntRange keyRange = RangesKt.until(0, 32);
            Preconditions.checkNotNullParameter("indices", keyRange);
            // until(0, 32) is never empty, so the copy always runs, with getLast() + 1 giving the
            // exclusive end 32.
            return keyRange.isEmpty() ? new byte[0] : ArraysKt.copyOfRange(digest, keyRange.getFirst(), keyRange.getLast() + 1);
        } catch (Exception e) {
            android.util.Log.e("CryptoUtils", "Error generating AES key", e);
            LogWriter logWriter = ErrorLogger.errorReporter;
            if (logWriter != null) {
                logWriter.write("E", "CryptoUtils", "Error generating AES key", e);
            }
            throw e;
        }
    }

    /**
     * Matching is exact and case-sensitive: "HTTP/1.1" or any unlisted name throws IOException.
     */
    public static Protocol parseProtocol(String str) throws IOException {
        Protocol protocol;
        if (str.equals("http/1.0")) {
            protocol = Protocol.HTTP_1_0;
        } else if (str.equals("http/1.1")) {
            protocol = Protocol.HTTP_1_1;
        } else if (str.equals("h2_prior_knowledge")) {
            protocol = Protocol.H2_PRIOR_KNOWLEDGE;
        } else if (str.equals("h2")) {
            protocol = Protocol.HTTP_2;
        } else if (str.equals("spdy/3.1")) {
            protocol = Protocol.SPDY_3;
        } else {
            if (!str.equals("quic")) {
                throw new IOException("Unexpected protocol: ".concat(str));
            }
            protocol = Protocol.QUIC;
        }
        return protocol;
    }

    /**
     * EdgeEffect exposes a pull distance only from API 31, so older levels report 0.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectCompat.getDistance(edgeEffect) : 0.0f;
    }

    /**
     * The flag is cached after the first successful read. A missing package, or a null metaData
     * bundle that surfaces as NullPointerException, returns false without caching.
     */
    public static boolean isPerfLogcatEnabled(Context context) {
        Boolean cached = perfLogcatEnabled;
        if (cached != null) {
            return cached.booleanValue();
        }
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            Boolean enabled = Boolean.valueOf(bundle.getBoolean("firebase_performance_logcat_enabled", false));
            perfLogcatEnabled = enabled;
            return enabled.booleanValue();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            PerfLogger.getInstance().debug("No perf logcat meta data found " + e.getMessage());
            return false;
        }
    }

    /**
     * From API 29, Trace answers directly. Older levels use the hidden TRACE_TAG_APP field and
     * isTagEnabled method through reflection and look them up only once.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return Trace.isEnabled();
        }
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, new Object[]{Long.valueOf(traceTagApp)})).booleanValue();
        } catch (Exception e) {
            // A failed lookup or access means tracing counts as off. An exception thrown inside
            // isTagEnabled itself is unwrapped and rethrown as a RuntimeException.
            if (!(e instanceof InvocationTargetException)) {
                android.util.Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                return false;
            }
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Returns null when nothing needs adjusting: below API 31, an adjustment of Integer.MAX_VALUE
     * or 0, or no typeface. Otherwise weight plus adjustment is clamped to 1..1000: weight 400
     * with +300 gives 700, and 900 with +300 gives 1000.
     */
    public static Typeface adjustFontWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31 || configuration.fontWeightAdjustment == Integer.MAX_VALUE || configuration.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        return Typeface.create(typeface, MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
    }

    /**
     * From API 31 it returns the distance the effect actually consumed. Before that, the pull is
     * applied and the full f is reported as consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.onPullDistance(edgeEffect, f, f2);
        }
        EdgeEffectCompat.onPull(edgeEffect, f, f2);
        return f;
    }

    /**
     * Works on a duplicate, so the caller's position and byte order stay untouched. The big-endian
     * header gives a table count, then 16-byte records of tag and offset. Inside the found table,
     * 12-byte entries give a tag and an offset relative to that table. A matching entry's data is
     * then read little-endian into MetadataTable.
     */
    public static MetadataTable readMetadata(MappedByteBuffer mappedByteBuffer) throws IOException {
        ByteBuffer buffer = mappedByteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(buffer.position() + 4);
        int tableCount = buffer.getShort() & 65535;
        // A count above 100 is treated as an unreadable file.
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        buffer.position(buffer.position() + 6);
        long metadataOffset = -1;
        int tableIndex = 0;
        while (true) {
            if (tableIndex >= tableCount) {
                // Scanning every record without a match marks the table as absent.
                metadataOffset = -1;
                break;
            }
            int tag = buffer.getInt();
            buffer.position(buffer.position() + 4);
            metadataOffset = buffer.getInt() & 4294967295L;
            buffer.position(buffer.position() + 4);
            // 'meta' table tag
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        if (metadataOffset != -1) {
            // Same as position(metadataOffset), which holds while the offset fits in an int.
            buffer.position(((int) (metadataOffset - buffer.position())) + buffer.position());
            buffer.position(buffer.position() + 12);
            long listCount = buffer.getInt() & 4294967295L;
            for (int listIndex = 0; listIndex < listCount; listIndex++) {
                int entryTag = buffer.getInt();
                long entryOffset = buffer.getInt() & 4294967295L;
                buffer.getInt();
                // 'Emji' or 'emji' entry tag
                if (1164798569 == entryTag || 1701669481 == entryTag) {
                    buffer.position((int) (entryOffset + metadataOffset));
                    MetadataTable table = new MetadataTable();
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The root is the little-endian int at the current position plus that
                    // position. vtableStart is the root minus the int stored at the root: a root
                    // of 100 holding 20 gives 80.
                    int position = buffer.getInt(buffer.position()) + buffer.position();
                    table.buffer = buffer;
                    table.position = position;
                    int vtableStart = position - buffer.getInt(position);
                    table.vtableStart = vtableStart;
                    table.vtableSize = ((ByteBuffer) table.buffer).getShort(vtableStart);
                    return table;
                }
            }
        }
        // Reached when the table is missing or none of its entries has a matching tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Clamps to the int range: 3000000000L gives Integer.MAX_VALUE, -3000000000L gives
     * Integer.MIN_VALUE, and in-range values pass unchanged.
     */
    public static int saturatedIntCast(long j) {
        if (j > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return j < -2147483648L ? Integer.MIN_VALUE : (int) j;
    }

    public static void walkParents(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection == null) {
            return;
        }
        if (editorInfo.hintText == null) {
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    public static void setDrawableTint(Drawable drawable, int i) {
        drawable.setTint(i);
    }

    /**
     * Does nothing unless the shape's overlay exists and is enabled. Otherwise it sums the
     * elevation of every View ancestor and stores the sum as parentElevation, calling refresh only
     * when the sum changed, so repeated calls on an unchanged hierarchy skip the redraw.
     */
    public static void updateAncestorScroll(View view, ShapeLayer shape) {
        ElevationOverlay overlay = shape.state.overlay;
        if (overlay == null || !overlay.enabled) {
            return;
        }
        ViewParent parent = view.getParent();
        float boundsOffsetY = 0.0f;
        while (parent instanceof View) {
            View parentView = (View) parent;
            WeakHashMap views = ViewRegistry.views;
            boundsOffsetY += ViewCompat.getElevation(parentView);
            parent = parent.getParent();
        }
        ShapeState state = shape.state;
        if (state.parentElevation != boundsOffsetY) {
            state.parentElevation = boundsOffsetY;
            shape.refresh();
        }
    }

    /**
     * Title and message are checked for null. Payload and its type are dereferenced, so they must
     * be non-null too. The type is stored by its enum name.
     */
    public static Intent createNotificationIntent(Context context, String title, String message, String notificationId, NotificationPayload payload) {
        Preconditions.checkNotNullParameter("title", title);
        Preconditions.checkNotNullParameter("message", message);
        Intent intent = new Intent(context, (Class<?>) NotificationDetailActivity.class);
        intent.setFlags(335544320);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_notification_id", notificationId);
        intent.putExtra("extra_action_url", payload.actionUrl);
        intent.putExtra("extra_notification_type", payload.type.name());
        return intent;
    }

    /**
     * Resolves attribute i against the fixed Animation_Activity style rather than the context's
     * theme, giving -1 when it is unset. The TypedArray is recycled before the return.
     */
    public static int getThemeResourceId(Context context, int i) {
        TypedArray attributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{i});
        int resourceId = attributes.getResourceId(0, -1);
        attributes.recycle();
        return resourceId;
    }
}
