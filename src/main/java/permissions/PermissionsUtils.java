package permissions;

import androidx.appcompat.app.AlertDialog;

import com.fenromex.app.MainActivity;

import app.core.DismissClickListener;
import app.core.SettingsOpenListener;

/**
 * Prompts that lead the user to the app's settings: open-by-default links (SettingsOpenListener
 * mode 1) and notifications (mode 0).
 */
public final class PermissionsUtils {
    private PermissionsUtils() {
    }

    public static void openDomainSettings(MainActivity activity) {
        show(activity, "Abrir enlaces en la app",
                "Para abrir los enlaces de www.ticketsapp.example en la app, habilitalos en la configuración de enlaces.", 1);
    }

    public static void openNotificationSettings(MainActivity activity) {
        show(activity, "Notificaciones",
                "Habilitá las notificaciones para recibir novedades de tus entradas y pagos.", 0);
    }

    private static void show(MainActivity activity, String title, String message, int mode) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Configurar", new SettingsOpenListener(activity, mode))
                .setNegativeButton("Ignorar", new DismissClickListener(0))
                .show();
    }
}
