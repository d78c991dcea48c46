package app.messaging;

import android.content.Context;

import app.core.Backend;
import app.core.ErrorLogger;
import app.core.PreferencesManager;
import app.models.linking.LinkData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/** Tells the linking service that the linked device's push token changed, then keeps the new one. */
public final class TokenUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LinkData linkData;
    public final String oldToken;
    public final String newToken;
    public final Context context;

    public TokenUpdater(LinkData linkData, String oldToken, String newToken, Context context, Continuation continuation) {
        super(2, continuation);
        this.linkData = linkData;
        this.oldToken = oldToken;
        this.newToken = newToken;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TokenUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TokenUpdater(linkData, oldToken, newToken, context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            JSONObject request = new JSONObject().put("code", linkData.code).put("telegramId", linkData.telegramId)
                    .put("oldToken", oldToken).put("newToken", newToken);
            JSONObject response = new JSONObject(Backend.postJson(Backend.TOKEN_URL, request));
            if (!response.optBoolean("success")) {
                ErrorLogger.logError("TokenUpdater", "Token update refused: " + response.optString("error"), null);
            }
        } catch (Exception e) {
            ErrorLogger.logError("TokenUpdater", "Error updating token", e);
        }
        PreferencesManager.saveFcmToken(context, newToken);
        return Unit.INSTANCE;
    }
}
