/*
 * Creates the GlobalConfig singleton at process start, before any activity runs.
 */
package com.business.a278school;

import android.app.Application;

public class SchoolApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfig.init(this);
    }
}
