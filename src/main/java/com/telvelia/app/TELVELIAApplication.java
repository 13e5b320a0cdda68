/*
 * Stores the application context in a static field during onCreate, so code without a Context can
 * get it from getAppContext.
 */
package com.telvelia.app;

import android.app.Application;
import android.content.Context;

/** The application base: hands out the application context to code that has none. */
public class TELVELIAApplication extends Application {

    private static Context appContext;

    /** Turns on the usage tracking of the live view. */
    public static boolean debugMode = false;

    /** Set while the Wi-Fi set-up screen shows, which watches the network itself. */
    public boolean networkCheckPaused = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
