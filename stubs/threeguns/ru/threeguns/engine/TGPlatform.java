/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.engine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.threeguns.manager.PaymentManager;
import ru.threeguns.manager.UserManager;

public class TGPlatform {
    private static final String TAG = "TGPlatform";
    private static final TGPlatform INSTANCE = new TGPlatform();

    private final UserManager userManager = new UserManager();
    private final PaymentManager paymentManager = new PaymentManager();
    private Button toolbar;

    public interface InitializeCallback {
        void onInitializeComplete(int status);
    }

    public static TGPlatform getInstance() {
        return INSTANCE;
    }

    /** Answers 0 (initialized) at once. */
    public void init(Activity activity, InitializeCallback callback) {
        callback.onInitializeComplete(0);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /** The toolbar is a plain "Logout" button on the activity; a tap signs the player out. */
    public void createToolbar(Activity activity) {
        toolbar = new Button(activity);
        toolbar.setText("Logout");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userManager.logout();
            }
        });
        activity.addContentView(toolbar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void releaseToolbar(Activity activity) {
        if (toolbar != null && toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        toolbar = null;
    }

    public void release() {
        userManager.setOnUserLogoutListener(null);
    }

    public void onActivityStart(Activity activity) {
        Log.d(TAG, "onActivityStart " + activity.getLocalClassName());
    }

    public void onActivityStop(Activity activity) {
        Log.d(TAG, "onActivityStop " + activity.getLocalClassName());
    }

    public void onActivityPause(Activity activity) {
        Log.d(TAG, "onActivityPause " + activity.getLocalClassName());
    }

    public void onActivityResume(Activity activity) {
        Log.d(TAG, "onActivityResume " + activity.getLocalClassName());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
