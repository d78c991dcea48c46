package app.ui2;

import app.coroutines.SuspendTwoArgFunction;

import com.fenromex.app.LinkingActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that calls hideLoading on the linking activity.
 */
public final class LinkingCompletionHandler extends SuspendLambda implements SuspendTwoArgFunction {
    public final LinkingActivity activity;

    public LinkingCompletionHandler(LinkingActivity activity, Continuation $completion) {
        super(2, $completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh instance for the given continuation and runs it at once,
        // passing Unit as the initial result.
        return ((LinkingCompletionHandler) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object _this$anon, Continuation $completion) {
        return new LinkingCompletionHandler(activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed result is rethrown here, so hideLoading is skipped when the coroutine resumed
        // with an exception.
        ResultKt.throwOnFailure($result);
        activity.hideLoading();
        return Unit.INSTANCE;
    }
}
