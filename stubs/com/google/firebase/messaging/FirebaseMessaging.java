package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Cloud Messaging's client, which needs Google's servers: it issues a push
 * token on this device, and delivers a data message or a new token to the app's messaging service
 * as the platform does (service created, callback on the main thread, service destroyed).
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Executor initExecutor = Executors.newSingleThreadExecutor();
    private String token;

    private FirebaseMessaging() {
    }

    /**
     * The app argument is ignored: one shared instance serves every app, where Firebase keeps one
     * instance per app.
     */
    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The device's current token, issued on first use. */
    public synchronized String blockingGetToken() {
        // The token is made locally from two random UUIDs rather than issued by Google's servers,
        // and lasts only as long as this instance.
        if (token == null) {
            token = newToken();
        }
        return token;
    }

    public void deliverMessage(Map<String, String> data) {
        RemoteMessage message = new RemoteMessage(data);
        runService(service -> service.onMessageReceived(message));
    }

    /** Issues a new token for the device and tells the app's service, as a token rotation does. */
    public void rotateToken() {
        String next = newToken();
        synchronized (this) {
            token = next;
        }
        runService(service -> service.onNewToken(next));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + ":APA91" + UUID.randomUUID().toString().replace("-", "");
    }

    private interface ServiceCall {
        void run(FirebaseMessagingService service);
    }

    private void runService(ServiceCall call) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("No messaging service declared for " + context.getPackageName());
        }
        String name = services.get(0).serviceInfo.name;
        // Both callbacks run on the main thread here, whereas Firebase calls onMessageReceived and
        // onNewToken on a background thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(name).getDeclaredConstructor().newInstance();
                service.attach(context);
                service.onCreate();
                call.run(service);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
        });
    }
}
