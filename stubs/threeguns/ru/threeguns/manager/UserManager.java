/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.manager;

import android.app.Activity;

import java.util.Random;
import java.util.UUID;

import ru.threeguns.entity.User;
import ru.threeguns.event.handler.UserLoginHandler;

public class UserManager {
    private final Random random = new Random();
    private OnUserLogoutListener logoutListener;
    private User user;

    public interface OnUserLogoutListener {
        void onUserLogoutInternel(User user);
    }

    public void setOnUserLogoutListener(OnUserLogoutListener listener) {
        logoutListener = listener;
    }

    /** Signs a guest in at once, with an id and a token of its own making. */
    public void requestLogin(Activity activity, UserLoginHandler handler) {
        String userId = String.valueOf(100000 + random.nextInt(900000));
        user = new User(userId, "Guest" + userId, UUID.randomUUID().toString());
        handler.notifyLoginSuccess(user);
    }

    /** Signs the player out and tells the logout listener. */
    public void logout() {
        User signedOut = user;
        user = null;
        if (signedOut != null && logoutListener != null) {
            logoutListener.onUserLogoutInternel(signedOut);
        }
    }
}
