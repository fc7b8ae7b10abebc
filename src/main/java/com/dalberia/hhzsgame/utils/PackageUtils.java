/*
 * Reads the installed app's version code from the package manager.
 */
package com.dalberia.hhzsgame.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageUtils {

    /**
     * 获取本地应用版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtils", "获取本地应用版本号失败", e);
            // Logged and answered as 0 when the app's own package can't be found, so the caller
            // gets a number rather than this exception.
            return 0;
        }
    }
}
