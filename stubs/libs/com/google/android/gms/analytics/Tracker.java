// Stand-in for a Google Analytics tracker; see GoogleAnalytics. The app sends no hits through it.
package com.google.android.gms.analytics;

public class Tracker {
    Tracker() {
    }
}
