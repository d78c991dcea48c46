package app.notifications;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import checks.Preconditions;
import app.core.ErrorLogger;
import app.logging.LogWriter;

/**
 * SQLite store for notifications, kept in notifications.db at schema version 2.
 */
public final class NotificationDatabase extends SQLiteOpenHelper {
    public static final int INIT_TRIGGER;

    static {
        INIT_TRIGGER = 0;
    }

    public NotificationDatabase(ContextWrapper contextWrapper) {
        // Raising the version runs onUpgrade, which deletes every stored notification.
        super(contextWrapper, "notifications.db", (SQLiteDatabase.CursorFactory) null, 2);
    }

    public final void saveNotification(NotificationPayload notificationPayload, String notificationId) {
        Preconditions.checkNotNullParameter("notificationId", notificationId);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", notificationId);
        // title and message are NOT NULL columns. A null in either makes the insert fail, and that
        // failure is only logged.
        contentValues.put("title", notificationPayload.title);
        contentValues.put("message", notificationPayload.message);
        contentValues.put("long_message", notificationPayload.longMessage);
        contentValues.put("action_url", notificationPayload.actionUrl);
        contentValues.put("action_code", notificationPayload.actionCode);
        contentValues.put("type", notificationPayload.type.name());
        contentValues.put("timestamp", Long.valueOf(notificationPayload.timestamp));
        contentValues.put("is_read", 0);
        try {
            // Conflict mode 5 replaces any row with the same id, so saving an existing id
            // overwrites it and resets it to unread. Errors are logged, not rethrown.
            writableDatabase.insertWithOnConflict("notifications", null, contentValues, 5);
        } catch (Exception e) {
            Log.e("NotificationDatabase", "Error saving notification", e);
            LogWriter logWriter = ErrorLogger.errorReporter;
            if (logWriter != null) {
                logWriter.write("E", "NotificationDatabase", "Error saving notification", e);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        Preconditions.checkNotNullParameter("db", db);
        db.execSQL("CREATE TABLE notifications (\n    id TEXT PRIMARY KEY,\n    title TEXT NOT NULL,\n    message TEXT NOT NULL,\n    long_message TEXT,\n    action_url TEXT,\n    action_code TEXT,\n    type TEXT NOT NULL,\n    timestamp INTEGER NOT NULL,\n    is_read INTEGER NOT NULL DEFAULT 0\n)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Preconditions.checkNotNullParameter("db", db);
        // The table is dropped rather than migrated, so history and read state are lost on any
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        onCreate(db);
    }
}
