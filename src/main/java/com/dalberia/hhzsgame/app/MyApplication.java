/*
 * Keeps the application context in a static field for global access and starts Bugly crash
 * reporting; getContext returns null until onCreate has run.
 */
package com.dalberia.hhzsgame.app;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import ru.threeguns.engine.controller.TGApplication;

public class MyApplication extends TGApplication {
    private static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        CrashReport.initCrashReport(getApplicationContext());
    }
    public static Context getContext(){
        return mContext;
    }
}
