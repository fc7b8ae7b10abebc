/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.engine.controller;

import android.app.Application;

/** The SDK's application class; the app's own application extends it. */
public class TGApplication extends Application {
}
