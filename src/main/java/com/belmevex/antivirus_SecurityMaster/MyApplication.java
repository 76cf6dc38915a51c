/*
 * Starts the app as a multidex Application and initialises SecurityConfig with the application
 * before any activity is created.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.support.multidex.MultiDexApplication;

import com.belmevex.antivirus_SecurityMaster.model.SecurityConfig;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityConfig.init(this);
    }
}
