/*
 * Holds a static reference to the one Application object, set in onCreate, and wraps analytics.
 * trackScreenView logs a "screen_view" event with the screen name. trackEvent uses the category as
 * the event name and sends the action and label as parameters.
 */
package com.privofen.learnmsaccess;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Application: keeps the instance that screens reach through getInstance() and sends their
 * screen views and events to analytics.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null if it is called before Application.onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
    }

    public void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }
}
