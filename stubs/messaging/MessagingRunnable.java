package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/** Stand-in for the messaging client's background task; kind 3 fetches the push token into source. */
public final class MessagingRunnable implements Runnable {
    private final FirebaseMessaging messaging;
    private final int kind;
    private final TaskCompletionSource<String> source;

    public MessagingRunnable(FirebaseMessaging messaging, int kind, TaskCompletionSource<String> source) {
        this.messaging = messaging;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
