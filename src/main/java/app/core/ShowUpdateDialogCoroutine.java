package app.core;

import G3.w_2;

import l3.k_2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.coroutines.p_2;

public final class ShowUpdateDialogCoroutine extends q3.h_2 implements p_2 {
    public final h.h_2 activity;
    public final boolean mandatory;
    public final JSONObject releaseJson;

    public ShowUpdateDialogCoroutine(h.h_2 activity, JSONObject releaseJson, boolean mandatory, o3.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.releaseJson = releaseJson;
        this.mandatory = mandatory;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        ShowUpdateDialogCoroutine showUpdateDialogCoroutine = (ShowUpdateDialogCoroutine) j((w_2) obj, (o3.c_2) obj2);
        k_2 unit = k_2.a;
        showUpdateDialogCoroutine.n(unit);
        return unit;
    }

    @Override
    public final o3.c_2 j(Object obj, o3.c_2 continuation) {
        // Builds a fresh instance with the same arguments bound to the given continuation.
        return new ShowUpdateDialogCoroutine(this.activity, this.releaseJson, this.mandatory, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            a.a_2.R(obj);
            JSONObject jSONObject = this.releaseJson;
            // getString and getJSONArray throw if url or releaseNotes is missing.
            String string = jSONObject.getString("url");
            y3.g_2.d("getString(...)", string);
            JSONArray jSONArray = jSONObject.getJSONArray("releaseNotes");
            y3.g_2.d("getJSONArray(...)", jSONArray);
            StringBuilder sb = new StringBuilder();
            int length = jSONArray.length();
            // Each note becomes one bullet line; notes "A" and "B" give "• A\n• B\n".
            for (int i = 0; i < length; i++) {
                sb.append("• ");
                sb.append(jSONArray.getString(i));
                sb.append("\n");
            }
            h.h_2 activity = this.activity;
            M.j dialogBuilder = new M.j(activity);
            boolean mandatory = this.mandatory;
            String title = mandatory ? "Actualización obligatoria" : "Nueva versión disponible";
            h.b_2 params = (h.b_2) dialogBuilder.p;
            params.d = title;
            StringBuilder message = new StringBuilder();
            message.append(mandatory ? "Es necesario actualizar la aplicación para continuar" : "Novedades");
            message.append(":\n");
            message.append((Object) sb);
            params.f = message.toString();
            // For mandatory updates this button also finishes the activity after opening the URL.
            dialogBuilder.e("Actualizar", new OpenUrlClickListener(string, activity, mandatory));
            // Mandatory updates get no second button, and l is cleared.
            if (!mandatory) {
                params.i = "Más tarde";
            }
            params.l = !mandatory;
            dialogBuilder.f();
            return k_2.a;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged, so a JSONException reaches the caller as
            // itself.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
