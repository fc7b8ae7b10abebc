/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.event.handler;

import ru.threeguns.entity.User;

public abstract class UserLoginHandler {

    /** The SDK hands a signed-in user on through this. */
    public final void notifyLoginSuccess(User user) {
        onLoginSuccess(user);
    }

    protected abstract void onLoginSuccess(User user);

    protected abstract void onUserCancel();

    protected abstract void onLoginFailed();
}
