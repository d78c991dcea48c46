/*
 * Coroutine body that shows a long toast on the linking activity, saying the code could not be
 * verified and asking the user to try again.
 */
package app.ui2;

import android.widget.Toast;

import app.coroutines.SuspendTwoArgFunction;

import com.fenromex.app.LinkingActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda que muestra el aviso de que no se pudo verificar el código.
 */
public final class LinkingFailureHandler extends SuspendLambda implements SuspendTwoArgFunction {
    public final LinkingActivity activity;

    public LinkingFailureHandler(LinkingActivity activity, Continuation $completion) {
        super(2, $completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance bound to the given continuation and runs it at once with Unit as
        // the resume value.
        return ((LinkingFailureHandler) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object _this$anon, Continuation $completion) {
        return new LinkingFailureHandler(activity, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown, so the toast is not shown in that case.
        ResultKt.throwOnFailure($result);
        Toast.makeText(activity, "No se pudo verificar el c\u00f3digo. Por favor intent\u00e1 nuevamente.", 1).show();
        return Unit.INSTANCE;
    }
}
