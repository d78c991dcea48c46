/*
 * Opens one of three screens from the main activity, depending on the index fixed at construction.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import checks.Preconditions;

import com.fenromex.app.LinkingActivity;
import com.fenromex.app.MainActivity;
import com.fenromex.app.notifications.NotificationHistoryActivity;

import navigation.LoginIntents;

/**
 * Click listener for the main menu buttons, selected by menuIndex.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int menuIndex;
    public final MainActivity activity;

    /**
     * menuIndex selects the target in onClick: 0 opens login, 1 opens linking, and any other value
     * opens notification history.
     */
    public MainMenuClickListener(MainActivity activity, int menuIndex) {
        this.menuIndex = menuIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.menuIndex;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.DEFAULT_VALUE;
                // The login intent comes from LoginIntents rather than naming an activity class
                // here.
                mainActivity.startActivity(LoginIntents.create(mainActivity));
                return;
            case 1:
                int i3 = MainActivity.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) LinkingActivity.class));
                return;
            // Any index other than 0 or 1 lands here, so a new menu entry needs its own case above
            // this default.
            default:
                int i4 = MainActivity.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) NotificationHistoryActivity.class));
                return;
        }
    }
}
