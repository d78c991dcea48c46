/*
 * Coroutine body that builds and shows an update dialog from a release JSON object holding a "url"
 * string and a "releaseNotes" array. The notes become a bulleted list under a Spanish title and
 * intro that differ between mandatory and optional updates. The positive button opens the URL
 * through OpenUrlClickListener. invoke uses create to make a fresh copy bound to the given
 * continuation, then runs that copy's invokeSuspend once.
 */
package app.core;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShowUpdateDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppCompatActivity activity;
    public final boolean mandatory;
    public final JSONObject releaseJson;

    public ShowUpdateDialogCoroutine(AppCompatActivity activity, JSONObject releaseJson, boolean mandatory, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.activity = activity;
        this.releaseJson = releaseJson;
        this.mandatory = mandatory;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowUpdateDialogCoroutine showUpdateDialogCoroutine = (ShowUpdateDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke runs it to completion and returns Unit itself.
        showUpdateDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowUpdateDialogCoroutine(this.activity, this.releaseJson, this.mandatory, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // This rethrows a failure carried in by the resume value; on a normal start it is Unit
            // and passes through.
            ResultKt.throwOnFailure(obj);
            JSONObject jSONObject = this.releaseJson;
            // getString and getJSONArray throw JSONException when a key is missing, and that
            // exception leaves through the catch below.
            String string = jSONObject.getString("url");
            checks.Preconditions.checkNotNullExpressionValue("getString(...)", string);
            JSONArray jSONArray = jSONObject.getJSONArray("releaseNotes");
            checks.Preconditions.checkNotNullExpressionValue("getJSONArray(...)", jSONArray);
            StringBuilder sb = new StringBuilder();
            int length = jSONArray.length();
            // Notes "Fix A" and "Fix B" give "• Fix A\n• Fix B\n". An empty array leaves only the
            // heading and colon.
            for (int i = 0; i < length; i++) {
                sb.append("• ");
                sb.append(jSONArray.getString(i));
                sb.append("\n");
            }
            AppCompatActivity activity = this.activity;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            boolean mandatory = this.mandatory;
            String title = mandatory ? "Actualización obligatoria" : "Nueva versión disponible";
            dialogBuilder.setTitle(title);
            StringBuilder message = new StringBuilder();
            message.append(mandatory ? "Es necesario actualizar la aplicación para continuar" : "Novedades");
            message.append(":\n");
            message.append((Object) sb);
            dialogBuilder.setMessage(message.toString());
            // Passing mandatory as the finish flag means a mandatory update also closes the
            // activity after the link opens.
            dialogBuilder.setPositiveButton("Actualizar", new OpenUrlClickListener(string, activity, mandatory));
            // Mandatory updates get no second button and can't be cancelled.
            if (!mandatory) {
                // A null listener still lets the button close the dialog without doing anything
                // else.
                dialogBuilder.setNegativeButton("Más tarde", null);
            }
            dialogBuilder.setCancelable(!mandatory);
            dialogBuilder.show();
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any failure, checked ones included, propagates to the coroutine's caller unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
