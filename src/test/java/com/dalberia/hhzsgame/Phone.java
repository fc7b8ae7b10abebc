package com.dalberia.hhzsgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import operator.OperatorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, as a phone would play it under Robolectric: starts the operator's server
 * stand-in and points the JVM's HTTP proxy at it, starts the launcher activity and each activity
 * of the app that is started, runs the main looper, and plays the page's side of the WebView.
 * It records (and prints, when given a stream) each toast, dialog, started intent and loaded URL.
 */
public class Phone implements AutoCloseable {
    public final List<String> toasts = new ArrayList<>();
    public final List<Intent> intents = new ArrayList<>();
    public final List<AlertDialog> dialogs = new ArrayList<>();
    public final List<String> loadedUrls = new ArrayList<>();
    public Activity activity;
    /**
     * Relative to the working directory, so tests must run from the module root.
     */
    public static final Path DATA = Paths.get("stubs/server/platinfo.json");

    private final OperatorServer server;
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * How many of ShadowDialog's cumulative shown dialogs have been looked at. Non-AlertDialogs
     * count here but aren't recorded, so this can exceed dialogs.size().
     */
    private int dialogsSeen;
    /**
     * Only a change of the WebView's last URL counts as a load, so the same URL loaded twice in a
     * row is recorded once.
     */
    private String lastUrl;

    public Phone(Path dataFile, PrintStream out) throws IOException {
        this.out = out;
        server = new OperatorServer(dataFile);
        // A request that the proxy can't take OkHttp sends straight on: it meets a closed SOCKS
        // port on this machine instead, so that no run calls the app's fixed addresses.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("socksProxyHost", "127.0.0.1");
            System.setProperty("socksProxyPort", String.valueOf(closed.getLocalPort()));
        }
        // These are JVM-wide properties. close() clears this pair so that later tests don't use a
        // stopped port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** A copy of the server's data file with one field of the app's entry changed. */
    public static Path data(String field, Object value) throws IOException {
        JsonArray entries = new Gson().fromJson(Files.readString(DATA), JsonArray.class);
        // Only the first entry is changed. A null value writes a JSON null for the field.
        entries.get(0).getAsJsonObject().getAsJsonObject("data").add(field, new Gson().toJsonTree(value));
        Path copy = Files.createTempFile("platinfo", ".json");
        copy.toFile().deleteOnExit();
        Files.writeString(copy, entries.toString());
        return copy;
    }

    /** The app's string resource. */
    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Says whether the current screen is still showing or finished. */
    public void sayScreen() {
        say(activity.getLocalClassName() + (activity.isFinishing() ? " finished" : " showing"));
    }

    /** Starts the launcher activity, as the phone's launcher does. */
    public Phone launch() {
        // Resolves the launcher activity from the manifest. Returns this so calls can chain.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    private void start(Intent intent) {
        if (activity != null) {
            sayScreen();
        }
        say("start " + intent.getComponent().getShortClassName());
        try {
            // The activity class is loaded by the name in the intent's component. A name that
            // isn't found fails the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the phone until the condition holds; false when it doesn't within the time. */
    public boolean until(BooleanSupplier condition, long millis) {
        // The condition is checked after at least one turn, so a zero time still runs the phone
        // once. The deadline is checked only after a false condition.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep();
        }
    }

    /** Runs the phone until nothing has happened for the given time. */
    public void settle(long quietMillis) {
        // Each turn that records something restarts the quiet window. Events that never stop keep
        // this from returning.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /** One turn: the main looper runs, then what it showed is recorded. True when anything happened. */
    private boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        int before = toasts.size() + intents.size() + dialogs.size() + loadedUrls.size();
        List<Toast> shown = shadowOf(app).getShownToasts();
        // getShownToasts() grows for the whole application, so starting at toasts.size() takes
        // only the new ones. This holds while toasts gets exactly one entry per shown toast.
        for (int i = toasts.size(); i < shown.size(); i++) {
            // Reads the shadow's "text" field by reflection.
            String text = ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text");
            toasts.add(text);
            say("toast: " + text);
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < shownDialogs.size(); dialogsSeen++) {
            if (shownDialogs.get(dialogsSeen) instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogsSeen);
                ShadowAlertDialog shadow = Shadow.extract(dialog);
                dialogs.add(dialog);
                say("dialog: title=" + shadow.getTitle() + " message=" + shadow.getMessage()
                        + " button=" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            }
        }
        Intent intent;
        // getNextStartedActivity() removes what it returns, so each intent is recorded once.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(intent);
            say("intent: " + intent.toUri(0));
            // Only this package's activities are started. Market and browser intents are just
            // recorded.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                start(intent);
            }
        }
        WebView webView = webView();
        if (webView != null) {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(lastUrl)) {
                lastUrl = url;
                loadedUrls.add(url);
                say("webview loaded: " + url);
                // A WebView tells its client when the page has finished loading.
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            }
        }
        // True when any recorded list grew during this turn.
        return toasts.size() + intents.size() + dialogs.size() + loadedUrls.size() > before;
    }

    /** The page calls a method of the object that the activity registered as "jsbridge". */
    public void bridge(String method, String json) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("jsbridge");
        // getMethod finds only public methods taking one String. The JavascriptInterface
        // annotation is not checked.
        Method call = bridge.getClass().getMethod(method, String.class);
        say("page calls jsbridge." + method + "(" + json + ")");
        call.invoke(bridge, json);
    }

    /** The page follows a link. */
    public void open(String url) {
        say("page opens " + url);
        WebView webView = webView();
        // The request a WebView hands its client: the app reads its URL alone.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    /** The page's title arrives. */
    public void title(String text) {
        WebView webView = webView();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, text);
        say("screen title: " + activity.getTitle());
    }

    public void back() {
        say("back key");
        // Calls onBackPressed directly, not through a key event.
        activity.onBackPressed();
    }

    /** Taps the SDK toolbar's "Logout" button. */
    public void logout() {
        say("tap Logout");
        // Throws NullPointerException when the screen has no "Logout" button.
        find(activity.getWindow().getDecorView(), Button.class, "Logout").performClick();
    }

    /** Taps the button of the latest dialog. */
    public void tapDialog() {
        AlertDialog dialog = dialogs.get(dialogs.size() - 1);
        say("tap dialog button");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    public WebView webView() {
        // Gives the first WebView in a depth-first walk of the decor view, or null before any
        // activity has started.
        return activity == null ? null : find(activity.getWindow().getDecorView(), WebView.class, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A text match casts to Button, so pass text only when type is Button.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void say(String line) {
        if (out != null) {
            out.println("[phone] " + line);
        }
    }

    private static void sleep() {
        try {
            // 20 ms between turns.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
