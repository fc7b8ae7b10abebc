/*
 * Runs a web-based game inside a WebView and connects it to the TGPlatform SDK for login and
 * payment. onCreate copies launch settings from the Intent into static fields, builds a six-digit
 * random token, sets up the WebView and starts TGPlatform. Only when init reports status 0 does
 * selfInit request a login. The user id and token are then posted to the check-login URL, and a
 * reply code of "0" makes LoadGame choose one of two game URLs by country code and load it. The
 * page calls back through the "jsbridge" object for events and purchases, and every finished page
 * load runs the version check.
 */
package com.dalberia.hhzsgame.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalberia.hhzsgame.R;
import com.dalberia.hhzsgame.been.EventBeen;
import com.dalberia.hhzsgame.been.RechargeInfoBeen;
import com.dalberia.hhzsgame.utils.PackageUtils;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ru.threeguns.engine.TGPlatform;
import ru.threeguns.entity.User;
import ru.threeguns.event.PaymentEvent;
import ru.threeguns.event.handler.PaymentHandler;
import ru.threeguns.event.handler.UserLoginHandler;
import ru.threeguns.manager.PaymentManager;
import ru.threeguns.manager.UserManager;

public class GameActivity extends Activity {

    /**
     * These are static so start() can set them before any instance exists, and so the static
     * isGameUrl can read the two game URLs. onCreate reassigns them from the Intent, so after a
     * recreation the Intent extras are what count.
     */
    private static String mCountryCode;
    private static String mMyGameUrl;
    protected static String TAG = "DemoMainActivity";
    /**
     * Both are used only by onBackPressed. firstPressedTime starts at 0, so the first press always
     * takes the prompt branch.
     */
    private boolean isExit;
    private long firstPressedTime;

    private WebView mWebview;
    @SuppressWarnings({"deprecation", "unused"})
    private WebSettings mWebviewSettings;

    private static String mMyGameUrl2;
    private static String mMyCheckLoginUrl;
    /**
     * The same local version code is kept twice: checkVersion tests the string form for emptiness
     * and compares the int form.
     */
    private String str_localVersionCode;
    private int int_localVersionCode;

    /**
     * Assigned only in the TGPlatform init callback when status is 0. selfInit's login and logout
     * callbacks and showToast all post through it, so they depend on that assignment having
     * happened first.
     */
    private Handler handler;
    private boolean land = false;
    private String mGameUrl;
    private static int mMyVersioncode;
    private static String mMyVersiondesc;
    /**
     * Both hold the same six-digit string from getRandoms, and LoadGame appends mRandom as the
     * random query parameter.
     */
    private String mRandom;
    private String randoms;

    /**
     * Shared payment state: getRechargeEventInfo overwrites every field from the page's JSON, then
     * payPurch reads some of them into the payment request.
     */
    private String pay_productId;
    private float float_pay_amount;
    private String pay_uid;
    private String pay_extrasParams;
    private int pay_count;
    private String pay_subject;
    private int pay_serverId;
    private String pay_userServer;
    private String pay_desc;
    private int pay_userLevel;
    private int pay_userRoleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "Demo GameActivity onCreate");
        // getIntExtra falls back to 0 when "versioncode" is absent, and with a value of 0
        // checkVersion never offers an update.
        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra("countryCode");
        mMyGameUrl = intent.getStringExtra("gameUrl");
        mMyGameUrl2 = intent.getStringExtra("gameUrl2");
        mMyCheckLoginUrl = intent.getStringExtra("checkLoginUrl");
        mMyVersioncode = intent.getIntExtra("versioncode", 0);
        mMyVersiondesc = intent.getStringExtra("versiondesc");
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //竖屏设置
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The content view is set after requestWindowFeature because Android accepts window
        // features only before content is added. initWebView needs this layout to find wv_game.
        this.setContentView(R.layout.test_activity_main);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The version code comes from PackageUtils; it is read once here and then stored in both
        // forms.
        str_localVersionCode = String.valueOf(PackageUtils.getVersionCode(this));
        int_localVersionCode = PackageUtils.getVersionCode(this);

        // Runs before any login, so mRandom is ready by the time LoadGame builds the URL.
        getRandoms();

        initWebView();

        // Init finishes asynchronously. Status 0 is the only case handled; any other status leaves
        // the activity without a login request and without a handler.
        TGPlatform.getInstance().init(this, new TGPlatform.InitializeCallback() {
            @Override
            public void onInitializeComplete(int status) {
                switch (status) {
                    case 0:
                        // The handler is bound to the main looper, so selfInit and later toasts
                        // run on the UI thread whatever thread delivers this callback.
                        handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                selfInit();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // The toolbar is requested right after init is started, without waiting for its callback,
        // and onDestroy releases it.
        TGPlatform.getInstance().createToolbar(this);
    }

    @SuppressWarnings("unused")
    private void selfInit() {

        // On logout the user's nickname is toasted and the activity finishes, posting via the
        // main-thread handler first.
        TGPlatform.getInstance().getUserManager().setOnUserLogoutListener(new UserManager.OnUserLogoutListener() {
            @Override
            public void onUserLogoutInternel(final User user) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GameActivity.this, user.getNickname() + " Logout Success.", Toast.LENGTH_LONG).show();
                        GameActivity.this.finish();
                    }
                });
            }
        });

        // On success the id and token go on to server verification. When no check URL was passed,
        // the flow stops with a message and the game is never loaded. Cancel and failure only show
        // a toast.
        TGPlatform.getInstance().getUserManager().requestLogin(this, new UserLoginHandler() {
            @Override
            protected void onLoginSuccess(final User user) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GameActivity.this, user.getNickname() + " Login Successed.", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "登录成功");
                        final String userId = user.getUserId();
                        String token = user.getToken();
                        Log.e(TAG, "userId：" + userId);
                        if (!TextUtils.isEmpty(mMyCheckLoginUrl)) {
                            loginCheck(userId, token);
                        } else {
                            Log.e(TAG, "校验地址mMyCheckLoginUrl为空");
                            Toast.makeText(GameActivity.this, getString(R.string.app_net), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            protected void onUserCancel() {
                showToast("User Canceled Login.");
            }

            @Override
            protected void onLoginFailed() {
                showToast("Login Failed.");
            }
        });
    }

    /**
     * Each call builds a new OkHttpClient with a cookie store that accepts all cookies, posts
     * user_id and token as a form, and enqueues the request so it runs off the UI thread. Network
     * failure shows the app_msg toast; any reply code other than "0" is only logged.
     */
    private void loginCheck(final String userId, String token) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        RequestBody requestBody = new FormEncodingBuilder()
                .add("user_id", userId)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(mMyCheckLoginUrl)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, "请求失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GameActivity.this, getString(R.string.app_msg), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both logging and
                // parsing.
                String string = response.body().string();
                Log.e(TAG, "请求响应response" + response + "string:" + string);
                String code;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Android's org.json coerces the value to a string, so a numeric 0 also
                    // matches "0". A missing key or a non-JSON body throws JSONException, which is
                    // caught below, and the game is not loaded.
                    code = jsonObject.getString("code");
                    Log.e(TAG, "code：" + code);
                    if (code.equals("0")) {
                        Log.e(TAG, "校验通过userId：" + userId);
                        // This call runs on OkHttp's callback thread, which is why LoadGame
                        // switches to the UI thread for its toast and for loadUrl.
                        LoadGame(userId);
                    } else {
                        Log.e(TAG, "校验失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Both the country code and the first game URL must be non-empty. "CN" selects mMyGameUrl and
     * any other code selects mMyGameUrl2.
     */
    private void LoadGame(final String userId) {
        if (!mCountryCode.isEmpty() && !mMyGameUrl.isEmpty()) {
            if (mCountryCode.equals("CN")) {
                // Example: base B, userId 123 and mRandom 048213 give B?uid=123&random=048213.
                mGameUrl = mMyGameUrl + "?uid=" + userId + "&random=" + mRandom;
                Log.e(TAG, "最终加载mGameUrl:" + mGameUrl + "简体地址mMyGameUrl：" + mMyGameUrl);
            } else {
                mGameUrl = mMyGameUrl2 + "?uid=" + userId + "&random=" + mRandom;
                Log.e(TAG, "最终加载mGameUrl:" + mGameUrl);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameActivity.this, getString(R.string.game_msg), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // WebView methods must be called on the UI thread. mGameUrl is read when the runnable
        // runs, after it was set above.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(mGameUrl);
            }
        });


    }

    /**
     * The message is posted through the main-thread handler, so SDK callbacks on any thread can
     * call this.
     */
    protected void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Trace: the first press toasts app_back and stores the time. A second press within 2000 ms
     * goes to super.onBackPressed, which closes the activity. A press after that window prompts
     * again, because isExit was cleared 200 ms after the earlier prompt.
     */
    @Override
    public void onBackPressed() {
        // 如果两次按下的时间差小于2秒则退出应用
        if (System.currentTimeMillis() - firstPressedTime < 2000)
            super.onBackPressed();
        else {
            // 输出提示并且将firstPressedTime置为当前系统时间
            firstPressedTime = System.currentTimeMillis();
            if (isExit) {
                this.finish();
            } else {
                Toast.makeText(GameActivity.this, getString(R.string.app_back), Toast.LENGTH_SHORT).show();
                isExit = true;
                // A Handler created without a looper attaches to the calling thread, which is the
                // UI thread for back presses.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false; // 取消退出

                    }
                }, 200);
            }
        }
    }

    /**
     * Each lifecycle callback below tells TGPlatform first and then calls super.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "Demo GameActivity onStart");
        TGPlatform.getInstance().onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "Demo GameActivity onStop");
        TGPlatform.getInstance().onActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        TGPlatform.getInstance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        TGPlatform.getInstance().onActivityResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "Demo GameActivity onDestroy");
        // The toolbar is released before the platform itself, reversing the order in which
        // onCreate set them up.
        TGPlatform.getInstance().releaseToolbar(this);
        TGPlatform.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to TGPlatform before the default handling.
        TGPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns on JavaScript, DOM storage and the database, and keeps pinch zoom while hiding the
     * zoom buttons. Form and password saving are off. Exposes this activity to the page as
     * "jsbridge". Needs setContentView to have run, because it looks up wv_game.
     */
    @SuppressWarnings("unused")
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        mWebview = findViewById(R.id.wv_game);
        mWebviewSettings = mWebview.getSettings();
        mWebviewSettings.setJavaScriptEnabled(true);
        mWebviewSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        mWebviewSettings.setUseWideViewPort(false);
        mWebviewSettings.setDatabaseEnabled(true); //启动数据库
        mWebviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebviewSettings.setSaveFormData(false);
        mWebviewSettings.setSavePassword(false);
        mWebviewSettings.setSupportZoom(true);
        mWebviewSettings.setDomStorageEnabled(true);
        mWebviewSettings.setBuiltInZoomControls(true);
        mWebviewSettings.setDisplayZoomControls(false);
        mWebviewSettings.setLoadWithOverviewMode(true);

        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mWebviewSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from Lollipop on; from there, HTTP resources on an
            // HTTPS page are blocked.
            mWebviewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //添加Webview的JS交互接口，jsbridge是android给js暴露的名字
        mWebview.addJavascriptInterface(this, "jsbridge");
        Log.e(TAG, "addJavascriptInterface");
        // The custom client keeps game-host navigation inside the WebView and runs checkVersion
        // after each page load. The chrome client copies the page title into the activity.
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Six draws of nextInt(10) each append one digit from 0 to 9, so the result is always six
     * characters and may start with 0, for example "048213".
     */
    private void getRandoms() {
        Random r = new Random();
        randoms = "";
        for (int i = 0; i < 6; i++) {
            int rand_int = r.nextInt(10);
            randoms += rand_int;
        }
        Log.e("随机数：", randoms);
        mRandom = randoms;
        Log.e(TAG, "mRandom:" + mRandom);
    }

    /**
     * Like every bridge method, this is called from page JavaScript on a thread the WebView owns,
     * not the UI thread. This one only logs its argument.
     */
    @JavascriptInterface
    public void compleGuide(String string) {
        Log.e("wj____", "事件埋点游戏引导Objects：" + string);
    }

    /**
     * This method and the three below it log the event and then parse its JSON through
     * getOtherEventInfo.
     */
    @JavascriptInterface
    public void enterGame(String string) {
        Log.e("wj____", "事件埋点进入游戏Objects：" + string);
        getOtherEventInfo(string);
    }

    @JavascriptInterface
    public void roleUp(String string) {
        Log.e("wj____", "事件埋点游戏升级Objects：" + string);
        getOtherEventInfo(string);
    }

    @JavascriptInterface
    public void createRole(String string) {
        Log.e("wj____", "事件埋点创建角色string：" + string);
        getOtherEventInfo(string);
    }

    @JavascriptInterface
    public void onSelectServer(String string) {
        Log.e("wj____", "事件埋点选择区服Objects：" + string);
        getOtherEventInfo(string);
    }

    /**
     * @param string 充值商品基本信息
     */
    @JavascriptInterface
    public void payPurch(String string) {
        Log.e("code", "充值消费：" + string);
        //json触发传递情况
        getRechargeEventInfo(string);

        // The request uses the fields getRechargeEventInfo just set. The uid, count, level, role
        // id and userServer fields are read from the JSON but not sent.
        PaymentManager.PaymentRequest paymentRequest = new PaymentManager.PaymentRequest();
        paymentRequest.setProductId(pay_productId);
        paymentRequest.setProductName(pay_subject);
        paymentRequest.setProductDescription(pay_desc);
        paymentRequest.setAmount(float_pay_amount);
        // The currency is always "USD", and the int server id is sent as its decimal string.
        paymentRequest.setCurrency("USD");
        paymentRequest.setServerId(String.valueOf(pay_serverId));
        paymentRequest.setGameExtra(pay_extrasParams);
        Log.e(TAG, "payPurch pay_productId:" + pay_productId);
        // Every outcome is reported only through showToast, which needs the main-thread handler
        // created at init.
        TGPlatform.getInstance().getPaymentManager().requestPay(GameActivity.this, paymentRequest, new PaymentHandler() {
            @Override
            protected void onPaymentSuccess(PaymentEvent event) {
                showToast("Payment Success , orderId : " + event.getOrderId());
            }

            @Override
            protected void onUserCancel() {
                showToast("User Cancel Payment.");
            }

            @Override
            protected void onPaymentFailed() {
                showToast("Payment Failed.");
            }

            @Override
            protected void onPaymentInProcess() {
                showToast("Payment InProcess.");
            }
        });

    }

    /**
     * @param string 其他事件信息
     */
    private void getOtherEventInfo(String string) {
        //理解json串，获取EventBeen实体类对象
        Gson gson = new Gson();
        // Gson maps the JSON onto EventBeen. Malformed JSON makes fromJson throw, and the
        // exception propagates back into the calling bridge method.
        EventBeen eventBeen = gson.fromJson(string, EventBeen.class);
    }

    /**
     * Each call replaces all pay_* fields, so payPurch always uses the latest purchase JSON.
     */
    private void getRechargeEventInfo(String string) {
        //理解json串，获取RechargeInfoBeen实体类对象
        Gson gson = new Gson();
        RechargeInfoBeen rechargeInfoBeen = gson.fromJson(string, RechargeInfoBeen.class);
        pay_productId = rechargeInfoBeen.getProductId();
        pay_uid = rechargeInfoBeen.getUid();
        // The amount is converted with a float cast before going into the payment request.
        float_pay_amount =(float) rechargeInfoBeen.getAmount();
        Log.e(TAG,"取到的值：float_pay_amount:"+float_pay_amount);
        pay_userRoleId = rechargeInfoBeen.getUserRoleId();
        pay_serverId = rechargeInfoBeen.getServerId();
        pay_userServer = rechargeInfoBeen.getUserServer();
        pay_desc = rechargeInfoBeen.getDesc();
        pay_userLevel = rechargeInfoBeen.getUserLevel();
        pay_count = rechargeInfoBeen.getCount();
        pay_subject = rechargeInfoBeen.getSubject();
        pay_extrasParams = rechargeInfoBeen.getExtrasParams();
        Log.e(TAG, "pay_productId:" + pay_productId);

    }

    /**
     * 登录项目使用
     *
     * @param context
     * @param countryCode
     * @param gameUrl
     * @param gameUrl2
     * @param checkLoginUrl
     * @param versioncode
     * @param versiondesc
     */
    public static void start(Context context, String countryCode, String gameUrl, String gameUrl2, String checkLoginUrl, int versioncode, String versiondesc) {
        // The statics are filled for the current process at once. The same values also travel as
        // extras, and onCreate reads them back from the Intent.
        mCountryCode = countryCode;
        mMyGameUrl = gameUrl;
        mMyGameUrl2 = gameUrl2;
        mMyCheckLoginUrl = checkLoginUrl;
        mMyVersioncode = versioncode;
        mMyVersiondesc = versiondesc;
        Log.e(TAG, "设置语言：" + mCountryCode + "简体地址：" + mMyGameUrl + "繁体地址：" + mMyGameUrl2);
        Intent starter = new Intent(context, GameActivity.class);
        // the intent keeps them for a screen that the system recreates after the process died
        starter.putExtra("countryCode", countryCode)
                .putExtra("gameUrl", gameUrl)
                .putExtra("gameUrl2", gameUrl2)
                .putExtra("checkLoginUrl", checkLoginUrl)
                .putExtra("versioncode", versioncode)
                .putExtra("versiondesc", versiondesc);
        context.startActivity(starter);
    }

    /**
     * A URL with no host, such as a mailto: link, never counts as a game URL and is sent to an
     * outside app instead.
     */
    private static boolean isGameUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (hostMatches(host, mMyGameUrl) || hostMatches(host, mMyGameUrl2));
    }

    /**
     * A null or empty base URL never matches, so an unset second game URL cannot match any host.
     */
    private static boolean hostMatches(String host, String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        String baseHost = Uri.parse(baseUrl).getHost();
        // Hosts are compared ignoring case, so a host of Game.Test matches a base URL on
        // game.test; the port and path play no part.
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    class MyWebViewClient extends WebViewClient {
        //回调函数： 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,不接管则返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // On Lollipop and later the target comes from request.getUrl().
            String url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }

            // Pages on either game host load in this WebView, and anything else goes to the system
            // as ACTION_VIEW. If no app can open it, the link is only logged.
            if (isGameUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "无法打开链接：" + url);
                }
            }

            // Returning true in both branches means the WebView never navigates on its own for
            // these requests.
            return true;
        }

        /**
         * 加载的网页开始的回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("WebView","开始访问网页");
        }

        /**
         * 加载完成的回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs after every finished page, so the update dialog can reappear on each
            // reload or navigation while the local version is lower.
            checkVersion();
            Log.e("WebView","访问网页结束");
        }

        /**
         * 在加载页面资源时会调用，每一个资源（js/css/image等）的加载都会调用一次
         *
         * @param view
         * @param url  已经加载完的url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Returning the default lets the WebView fetch every resource itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * 用于辅助WebView处理JavaScript的对话框，网站图片，网站title，加载进度等
     */
    class MyWebChromeClient extends WebChromeClient {
        // 当webview加载到第几步
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 for each load.
            Log.e(TAG, "加载进度 onProgressChanged:" + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        // 根据当前Html代码得到Title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(TAG, "标题 onReceivedTitle:" + title);
            // The activity title is replaced with each page's title.
            setTitle(title);
        }
    }

    //========================版本更新

    private void checkVersion() {

        // String.valueOf of an int is never empty (0 gives "0"), so the outcome depends only on
        // the local version string.
        String str_myversioncode = String.valueOf(mMyVersioncode);

        // Example: local 5 and passed 6 show the dialog, while local 6 and passed 6, or a passed
        // 0, show nothing.
        if ((str_localVersionCode != null && str_localVersionCode.length() > 0) && (str_myversioncode.length() > 0)) {
            if (int_localVersionCode < mMyVersioncode) {
                //提示更新：
                Log.e("webview___","更新");
                updateDialog();
            } else {
                //不用提示更新：
                Log.e("webview___","不用更新");

            }
        }else{
            // Reached only when the local version string is null or empty.
            Toast.makeText(GameActivity.this, "为空", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "本地应用版本为空 或者 服务器应用版本号为空");

        }

    }

    /**
     * [更新弹出窗口]
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateDialog() {
        // The dialog uses the app name as title and the passed version description as message. It
        // has only a positive button; AlertDialog is cancelable by default, so back or an outside
        // tap dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(mMyVersiondesc);
        builder.setPositiveButton("GooglePlay更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = getPackageName();
                try {
                    // The market: scheme opens the store app's page for this package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // If no app handles market: links, the same package page is opened as a Google
                    // Play web address instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.show();
    }
}
