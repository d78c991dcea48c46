/** Stand-in for an intent being processed and the result its waiter blocks on (compile-only). */
package app.support;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

public class IntentRequest {
    public Intent intent;
    public final CompletableFuture<Void> result = new CompletableFuture<>();
}
