/*
 * Shows a splash screen that, when a network is active, asks the platform endpoint for launch
 * settings and then opens the game screen. onCreate caches the app language in a static field and
 * posts the platform id and package name. The OkHttp callback parses the reply into instance
 * fields and calls toGame. toGame needs the language and both game URLs, then waits 1.5 seconds
 * and starts GameActivity. Each failure before the delay ends in a toast, leaving the user on the
 * splash screen.
 */
package com.dalberia.hhzsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalberia.hhzsgame.been.DynamicBeen;
import com.dalberia.hhzsgame.common.Constant;
import com.dalberia.hhzsgame.ui.GameActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    static String TAG = "SplashActivity";
    private NetworkInfo networkInfo;
    private int mVersionCode;
    private String mCheckLoginUrl;
    private String mVersionDesc;
    private String mGameUrl;
    private String mGameUrl2;
    /**
     * Static so the static getAppLanguage can fill it; toGame reads it later and stops while it is
     * empty.
     */
    private static String app_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        /**
         * 获取Google定义语言
         */
        getAppLanguage(this);

        // The language is cached before this point because the request callback ends in toGame,
        // which checks it.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // Without an active network no request is made, and the activity stays on the splash
        // layout with only a toast.
        if (networkInfo != null && networkInfo.isAvailable()) {
            // These literals mirror the platform id and package name noted in Constant's header
            // comment.
            dynamicInterface("234", "com.dalberia.hhzsgame");

        } else {
            Toast.makeText(this, getString(R.string.app_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TargetApi only affects lint's API checks; the method is a plain resource read that also
     * refreshes the static cache.
     */
    @TargetApi(21)
    public static String getAppLanguage(Context context) {
        app_language = context.getString(R.string.app_language);
        Log.e(TAG, "获取Google定义语言app_language:" + app_language);
        return app_language;
    }

    /**
     * Builds a fresh client on each call, with an in-memory cookie store that accepts every
     * cookie. It then sends a form-encoded POST asynchronously, so both callbacks run off the main
     * thread.
     */
    private void dynamicInterface(String pingtaiID, String packagename) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        //创建一个Request
        RequestBody requestBody = new FormEncodingBuilder()
                .add("pingtai", pingtaiID)
                .add("package", packagename)
                .build();

        Request request = new Request.Builder()
                .url(Constant.DYNAMIC_INTERFACE)
                .post(requestBody)
                .build();
        //new call 把请求通过Task Queue去执行这个(异步)任务
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Posted to the UI thread because OkHttp invokes this callback on its worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashActivity.this, getString(R.string.app_msg), Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e(TAG, "请求失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept in a string for both logging and
                // parsing.
                String string = response.body().string();
                Log.e(TAG, "请求响应response" + response + "string:" + string);
                Gson gson = new Gson();
                // A non-2xx status skips parsing entirely, and Gson yields null for an empty body.
                DynamicBeen dynamicBeen = response.isSuccessful() ? gson.fromJson(string, DynamicBeen.class) : null;
                if (dynamicBeen == null || dynamicBeen.getData() == null) {
                    // an error status, an empty answer or one without data: the request failed
                    onFailure(response.request(), new IOException("no platform data: " + response));
                    return;
                }

                // Written on the network thread and later read on the timer thread in toGame; a
                // null checkLoginUrl or versionDesc does not block the launch.
                mVersionCode = dynamicBeen.getData().getVersionCode();
                mCheckLoginUrl = dynamicBeen.getData().getCheckLoginUrl();
                mGameUrl = dynamicBeen.getData().getGameUrl();
                mGameUrl2 = dynamicBeen.getData().getGameUrl2();
                mVersionDesc = dynamicBeen.getData().getVersionDesc();
                Log.e(TAG, "mVersionCode:" + mVersionCode + "mCheckLoginUrl:" + mCheckLoginUrl);
                toGame();
            }
        });
    }


    /**
     * Checks the language and both game URLs, then delays the launch by 1500 ms on a Timer thread
     * so the splash stays visible.
     */
    private void toGame() {
        //获取手机本身语言
        if (TextUtils.isEmpty(app_language) || TextUtils.isEmpty(mGameUrl) || TextUtils.isEmpty(mGameUrl2)) {
            // called from the network callback thread, so the toast must be posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashActivity.this, getString(R.string.get_app_language), Toast.LENGTH_SHORT).show();
                }
            });
            Log.e(TAG, "获取手机语言失败");
            return;
        }
        Log.e(TAG, "获取手机语言成功");
        TimerTask task = new TimerTask() {
            public void run() {
                // Rechecks the NetworkInfo captured in onCreate rather than querying the
                // connectivity service again.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    GameActivity.start(SplashActivity.this, app_language, mGameUrl, mGameUrl2, mCheckLoginUrl, mVersionCode, mVersionDesc);
                    // Finishing after starting the game removes the splash from the back stack.
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, getString(R.string.app_net), Toast.LENGTH_SHORT).show();
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1500);
    }
}
