/*
 * Shows the stored notification history as a list, newest first. onCreate opens a
 * NotificationDatabase, sets up the toolbar with an up arrow and attaches a NotificationAdapter to
 * the RecyclerView. It then calls loadNotifications, and onResume calls it again each time the
 * screen returns. loadNotifications reads at most ten rows by descending timestamp and turns each
 * readable row into a StoredNotification. It replaces the adapter's items and shows either the
 * list or the empty view. onDestroy closes the database that these reads share.
 */
package com.fenromex.app.notifications;

import app.notifications.NotificationAdapter;
import app.notifications.NotificationDatabase;
import app.notifications.NotificationFunction;
import app.notifications.NotificationType;
import app.notifications.StoredNotification;

import app.core.ErrorLogger;

import app.logging.LogWriter;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenromex.app.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

/**
 * Activity that displays the history of notifications received by the app.
 * Shows notifications in a scrollable list with most recent ones first.
 */
public final class NotificationHistoryActivity extends AppCompatActivity {
    public static final int defaultFlags = 0;

    public RecyclerView recyclerView;
    public TextView emptyView;
    public NotificationAdapter adapter;
    public NotificationDatabase database;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification_history);

        // Must be set before loadNotifications runs at the end of onCreate; the same instance is
        // closed in onDestroy.
        database = new NotificationDatabase(this);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(materialToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        adapter = new NotificationAdapter(new NotificationFunction(0, this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        loadNotifications();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // screen instead of starting a new one.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate, so the first launch loads twice; later
        // resumes pick up rows saved while the screen was hidden.
        loadNotifications();
    }

    @Override
    public final void onDestroy() {
        // Closed before super.onDestroy so the helper opened in onCreate is released with the
        // activity.
        database.close();
        super.onDestroy();
    }

    /**
     * Loads the ten most recent notifications from the database and updates the UI.
     */
    public final void loadNotifications() {
        ArrayList<StoredNotification> notifications = new ArrayList<>();
        // try-with-resources closes the cursor even if a row throws; the limit string "10" caps
        // the result at the ten newest rows.
        try (Cursor cursor = database.getReadableDatabase()
                .query("notifications", null, null, null, null, null, "timestamp DESC", String.valueOf(10))) {
            while (cursor.moveToNext()) {
                try {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                    String longMessage = cursor.getString(cursor.getColumnIndexOrThrow("long_message"));
                    String actionUrl = cursor.getString(cursor.getColumnIndexOrThrow("action_url"));
                    String actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code"));
                    String typeName = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    // valueOf throws for a null or unknown name, and the catch below then drops
                    // only that row.
                    NotificationType type = NotificationType.valueOf(typeName);
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                    // Any stored value other than 1, including 0, reads as unread.
                    boolean isRead = cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1;
                    notifications.add(new StoredNotification(id, title, message, longMessage, actionUrl,
                            actionCode, type, timestamp, isRead));
                } catch (Exception e) {
                    // A broken row is logged and skipped
                    Log.e("NotificationDatabase", "Error reading notification from cursor", e);
                    // Logcat always gets the error; the extra reporter is written only when one
                    // has been set.
                    LogWriter writer = ErrorLogger.errorReporter;
                    if (writer != null) {
                        writer.write("E", "NotificationDatabase", "Error reading notification from cursor", e);
                    }
                }
            }
        }

        // The whole list is replaced, so notifyDataSetChanged redraws every row rather than
        // animating changes.
        adapter.items = notifications;
        adapter.notifyDataSetChanged();

        // Empty covers both a table with no rows and one where every row failed to parse.
        boolean isEmpty = notifications.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
