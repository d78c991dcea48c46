package app.ui2;

import android.content.Context;
import android.view.View;

import com.fenromex.app.LinkingActivity;

/** 0: link the typed code; 1: unlink the device. */
public final class LinkingClickListener implements View.OnClickListener {
    public final LinkingActivity activity;
    public final int kind;

    public LinkingClickListener(LinkingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            String code = String.valueOf(activity.codeInput.getText()).trim();
            if (code.isEmpty()) {
                activity.codeInput.setError("Ingresá el código de vinculación");
                return;
            }
            activity.verifyCode(code);
        } else {
            activity.getSharedPreferences("ebj_prefs", Context.MODE_PRIVATE).edit().remove("link_data").apply();
            activity.updateLinkStatus();
        }
    }
}
