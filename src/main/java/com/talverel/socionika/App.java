/*
 * Application subclass whose onCreate does nothing beyond the superclass call.
 */
package com.talverel.socionika;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
