package com.dalberia.hhzsgame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app in Robolectric as a phone would (the manifest's application, the
 * launcher SplashActivity, then the GameActivity it starts) with the operator's server stand-in,
 * and plays the page's side from the actions file named by -Dactions, one a line:
 * {@code <bridge method> <json>}, {@code open <url>}, {@code title <text>}, {@code back},
 * {@code logout}, {@code dialog}. -Ddata names another server data file. The plain test run
 * skips it (its name is not a test's); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // -Ddata replaces the default stub data file.
        Path data = System.getProperty("data") == null ? Phone.DATA : Paths.get(System.getProperty("data"));
        try (Phone phone = new Phone(data, System.out)) {
            // Three quiet seconds let the splash screen, the server calls and the game load finish
            // before any action runs.
            phone.launch().settle(3000);
            String actions = System.getProperty("actions");
            // Without -Dactions the run only launches the app.
            for (String line : actions == null ? new String[0] : Files.readString(Paths.get(actions), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splits on the first space only, so the JSON after a bridge method may itself
                // hold spaces.
                String[] words = line.split(" ", 2);
                String rest = words.length > 1 ? words[1] : "";
                switch (words[0]) {
                    case "open": phone.open(rest); break;
                    case "title": phone.title(rest); break;
                    case "back": phone.back(); break;
                    case "logout": phone.logout(); break;
                    case "dialog": phone.tapDialog(); break;
                    // Any other first word is taken as a jsbridge method. An unknown name throws
                    // from getMethod and ends the run.
                    default: phone.bridge(words[0], rest); break;
                }
                phone.settle(500);
                phone.sayScreen();
            }
        }
    }
}
