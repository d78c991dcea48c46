package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Stand-in for the analytics client's accessor (part of the Firebase Analytics stand-in). */
public final class AnalyticsProvider {
    private AnalyticsProvider() {
    }

    public static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance();
    }
}
