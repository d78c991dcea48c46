package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * Fetches the release information and, when its versionCode is above the installed one, shows
 * ShowUpdateDialogCoroutine's dialog on the main thread (withContext, so that the dialog step's
 * failure, such as a release without url or releaseNotes, comes back here). Failures are logged
 * and show nothing.
 */
public final class UpdateChecker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppCompatActivity activity;
    private int label;

    public UpdateChecker(AppCompatActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateChecker) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateChecker(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            if (label != 0) {
                return Unit.INSTANCE;
            }
            JSONObject release = new JSONObject(Backend.get(Backend.RELEASE_URL));
            long installed = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
            if (release.getLong("versionCode") > installed) {
                label = 1;
                return BuildersKt.withContext(Dispatchers.getMain(),
                        new ShowUpdateDialogCoroutine(activity, release, release.optBoolean("mandatory", false), null), this);
            }
        } catch (Exception e) {
            ErrorLogger.logError("UpdateChecker", "Error checking for updates", e);
        }
        return Unit.INSTANCE;
    }
}
