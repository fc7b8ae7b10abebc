/*
 * Robolectric tests of the app's first screen, each launching it through a Phone and varying one
 * thing: the network state, the server's reachability or its data file. With good data the screen
 * opens GameActivity; in each failure case it must end in a toast and no started intent.
 */
package com.dalberia.hhzsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalberia.hhzsgame.ui.GameActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void asksTheServerThenOpensTheGameScreen() throws Exception {
        (phone = new Phone(Phone.DATA, null)).launch();
        assertTrue(phone.until(() -> phone.activity instanceof GameActivity, 10000));
        // The splash screen's own start intent is the first recorded, and it names GameActivity.
        assertEquals(GameActivity.class.getName(), phone.intents.get(0).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkToastsAndAsksNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the app must toast app_net before any request; 2.5 seconds of
        // quiet then show that nothing was started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        (phone = new Phone(Phone.DATA, null)).launch().settle(2500);
        assertEquals(Phone.string(R.string.app_net), phone.toasts.get(0));
        assertTrue(phone.intents.isEmpty());
    }

    @Test
    public void unreachableServerToasts() throws Exception {
        phone = new Phone(Phone.DATA, null);
        // Moving the HTTP proxy onto Phone's closed SOCKS port, after construction and before
        // launch, makes the platform info request meet a refused connection.
        System.setProperty("http.proxyPort", System.getProperty("socksProxyPort"));
        phone.launch();
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.app_msg)), 10000));
        assertTrue(phone.intents.isEmpty());
    }

    @Test
    public void answerWithoutDataToasts() throws Exception {
        // An empty entry list means the server finds no pair and answers without a data object.
        Path unknownPair = Files.writeString(Files.createTempFile("platinfo", ".json"), "[]");
        unknownPair.toFile().deleteOnExit();
        (phone = new Phone(unknownPair, null)).launch();
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.app_msg)), 10000));
        assertTrue(phone.intents.isEmpty());
    }

    @Test
    public void emptyGameUrlToastsAndOpensNoGameScreen() throws Exception {
        toastsAndOpensNoGameScreen(Phone.data("gameUrl", ""));
    }

    @Test
    public void missingGameUrlToastsAndOpensNoGameScreen() throws Exception {
        toastsAndOpensNoGameScreen(Phone.data("gameUrl", null));
    }

    private void toastsAndOpensNoGameScreen(Path data) throws Exception {
        (phone = new Phone(data, null)).launch();
        // An empty or null gameUrl yields the get_app_language toast; two quiet seconds then give
        // a late GameActivity start time to appear.
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.get_app_language)), 10000));
        phone.settle(2000);
        assertFalse(phone.activity instanceof GameActivity);
        assertTrue(phone.intents.isEmpty());
    }
}
