package app.ui2;

import android.view.View;

import com.fenromex.app.BocaSociosWebViewActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Main-thread job of the web screen: while the page is still loading after a few seconds it shows
 * loading_wait_text, and if it has not finished a while later it hides the loading layout so the
 * page shows as far as it got.
 */
public final class LoadingViewHider extends SuspendLambda implements Function2<Object, Object, Object> {
    public static final long WAIT_TEXT_DELAY = 3000L;
    public static final long HIDE_DELAY = 12000L;
    public final BocaSociosWebViewActivity activity;
    private int label;

    public LoadingViewHider(BocaSociosWebViewActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadingViewHider) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadingViewHider(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        switch (label) {
            case 0:
                label = 1;
                if (DelayKt.delay(WAIT_TEXT_DELAY, this) == suspended) {
                    return suspended;
                }
            case 1:
                if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingWaitText.setVisibility(View.VISIBLE);
                }
                label = 2;
                if (DelayKt.delay(HIDE_DELAY - WAIT_TEXT_DELAY, this) == suspended) {
                    return suspended;
                }
            default:
                activity.loadingLayout.setVisibility(View.GONE);
                return Unit.INSTANCE;
        }
    }
}
