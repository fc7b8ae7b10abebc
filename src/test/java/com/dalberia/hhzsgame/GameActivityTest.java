/*
 * Robolectric tests of the game screen that drive the whole app through a Phone: it launches the
 * splash screen and runs the looper until the game page loads. The test then plays the page
 * (bridge calls, links, titles) or the user (back key, Logout, dialog button) and checks the
 * recorded toasts, intents and URLs. Server answers come from a copy of Phone.DATA with one field
 * changed, or from a test's own loopback server or closed port. Each test assigns phone, and close
 * then stops the server and clears the HTTP proxy properties.
 */
package com.dalberia.hhzsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebSettings;

import com.dalberia.hhzsgame.ui.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ru.threeguns.engine.TGPlatform;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * These must equal gameUrl and gameUrl2 in Phone.DATA, since isGameLoad matches them character
     * for character.
     */
    private static final String GAME_URL = "http://res.game.example/honghu/jian/honghu.html";
    private static final String GAME_URL2 = "http://res.game.example/honghu/fan/honghu.html";
    /**
     * Leaves out userRoleId, userLevel, count, desc and userServer, so the payment has to go
     * through with those unset.
     */
    private static final String RECHARGE = "{\"productId\":\"gem60\",\"uid\":\"1001\",\"amount\":0.99,"
            + "\"serverId\":3,\"subject\":\"Gems\",\"extrasParams\":\"order-1\"}";
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    /** Launches the app and runs it until the game page has loaded. */
    private Phone play(Path data) throws Exception {
        phone = new Phone(data, null).launch();
        assertTrue(phone.until(() -> !phone.loadedUrls.isEmpty(), 10000));
        return phone;
    }

    /** The game URL with the signed-in user's id and a six-digit random. */
    private static boolean isGameLoad(String url, String gameUrl) {
        // For example, GAME_URL2 + "?uid=1001&random=042317" matches, while random=42317 (five
        // digits) doesn't; quoting keeps the base URL's dots literal.
        return url.matches(Pattern.quote(gameUrl) + "\\?uid=\\d+&random=\\d{6}");
    }

    @Test
    public void signsInChecksAndLoadsTheTraditionalGame() throws Exception {
        play(Phone.DATA);
        assertTrue(phone.toasts.get(0).matches("\\S+ Login Successed\\."));
        assertTrue(phone.loadedUrls.get(0), isGameLoad(phone.loadedUrls.get(0), GAME_URL2));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, phone.webView().getSettings().getMixedContentMode());
    }

    @Test
    public void recreatedAfterTheProcessDiedStillLoadsTheGame() throws Exception {
        play(Phone.data("versionCode", 1));
        // Clears the statics the first run filled, as a killed process loses them while its intent
        // survives, then rebuilds the screen from its first intent; the game must still load a
        // second time.
        for (String field : new String[] {"mCountryCode", "mMyGameUrl", "mMyGameUrl2", "mMyCheckLoginUrl", "mMyVersiondesc"}) {
            ReflectionHelpers.setStaticField(GameActivity.class, field, null);
        }
        ReflectionHelpers.setStaticField(GameActivity.class, "mMyVersioncode", 0);
        phone.activity = Robolectric.buildActivity(GameActivity.class, phone.intents.get(0)).setup().get();
        assertTrue(phone.until(() -> phone.loadedUrls.size() > 1, 10000));
        assertTrue(isGameLoad(phone.loadedUrls.get(1), GAME_URL2));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseLoadsTheSimplifiedGame() throws Exception {
        play(Phone.DATA);
        assertTrue(isGameLoad(phone.loadedUrls.get(0), GAME_URL));
    }

    @Test
    public void checkAnswerOtherThanZeroLoadsNoGame() throws Exception {
        // A loopback server on a free port answers code "1" to every request, and the data copy
        // points checkLoginUrl at it.
        HttpServer check = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        check.createContext("/", exchange -> {
            byte[] answer = "{\"code\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        check.start();
        try {
            phone = new Phone(Phone.data("checkLoginUrl", "http://127.0.0.1:" + check.getAddress().getPort() + "/verify.php"), null);
            // Sign-in still toasts success; settling two more seconds gives a late game load time
            // to show up before loadedUrls is checked.
            assertTrue(phone.launch().until(() -> !phone.toasts.isEmpty(), 10000));
            phone.settle(2000);
            assertTrue(phone.toasts.get(0).endsWith("Login Successed."));
            assertTrue(phone.loadedUrls.isEmpty());
        } finally {
            check.stop(0);
        }
    }

    @Test
    public void emptyCheckUrlToastsAndLoadsNoGame() throws Exception {
        // An empty or null check URL must give the app_net toast and no page load.
        phone = new Phone(Phone.data("checkLoginUrl", ""), null).launch();
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.app_net)), 10000));
        assertTrue(phone.loadedUrls.isEmpty());
    }

    @Test
    public void missingCheckUrlToastsAndLoadsNoGame() throws Exception {
        phone = new Phone(Phone.data("checkLoginUrl", null), null).launch();
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.app_net)), 10000));
        assertTrue(phone.loadedUrls.isEmpty());
    }

    @Test
    public void unreachableCheckToastsAndFreesItsThread() throws Exception {
        String checkUrl;
        // Binds a free port and closes it again, so a connection to the check URL is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            checkUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/verify.php";
        }
        phone = new Phone(Phone.data("checkLoginUrl", checkUrl), null).launch();
        assertTrue(phone.until(() -> phone.toasts.contains(Phone.string(R.string.app_msg)), 10000));
        // No live thread's name may still contain the URL after three seconds, so the check's
        // thread must have ended after the failure.
        assertTrue(phone.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains(checkUrl)), 3000));
        assertTrue(phone.loadedUrls.isEmpty());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogToTheMarket() throws Exception {
        play(Phone.DATA);
        assertTrue(phone.until(() -> !phone.dialogs.isEmpty(), 2000));
        phone.tapDialog();
        phone.until(() -> phone.intents.size() > 1, 2000);
        // Index 0 is the splash screen's start of GameActivity; the tapped update button adds this
        // market view intent for the package, which Phone.DATA's versionCode triggers.
        Intent market = phone.intents.get(1);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dalberia.hhzsgame", market.getDataString());
    }

    @Test
    public void equalServerVersionShowsNoDialog() throws Exception {
        play(Phone.data("versionCode", 1)).settle(500);
        assertTrue(phone.dialogs.isEmpty());
    }

    @Test
    public void gameLinksStayOthersOpenOutsideAndTitleFollowsThePage() throws Exception {
        // A versionCode of 1 shows no update dialog (see equalServerVersionShowsNoDialog), so
        // nothing covers the game here.
        play(Phone.data("versionCode", 1));
        phone.open("http://res.game.example/honghu/fan/server.html");
        phone.open("http://forum.example/news");
        phone.title("Game");
        phone.settle(300);
        // A link on the game's host loads inside the WebView, while the other host leaves as a
        // VIEW intent, the second after the GameActivity start.
        assertEquals("http://res.game.example/honghu/fan/server.html", phone.loadedUrls.get(1));
        assertEquals(2, phone.intents.size());
        assertEquals(Intent.ACTION_VIEW, phone.intents.get(1).getAction());
        assertEquals("http://forum.example/news", phone.intents.get(1).getDataString());
        assertEquals("Game", phone.activity.getTitle().toString());
    }

    @Test
    public void gameEventsAreLoggedAndRead() throws Exception {
        play(Phone.data("versionCode", 1));
        String event = "{\"actorid\":7,\"actorname\":\"Hero\",\"uid\":\"1001\",\"userlevel\":2,\"serverid\":3}";
        // Each of the five calls must log the event JSON under tag wj____, so the count is 5.
        for (String method : new String[] {"compleGuide", "enterGame", "roleUp", "createRole", "onSelectServer"}) {
            phone.bridge(method, event);
        }
        assertEquals(5, ShadowLog.getLogsForTag("wj____").stream().filter(log -> log.msg.endsWith(event)).count());
    }

    @Test
    public void rechargeIsUnpaidUnlessTheTestPays() throws Exception {
        play(Phone.data("versionCode", 1));
        phone.bridge("payPurch", RECHARGE);
        assertTrue(phone.until(() -> phone.toasts.contains("Payment Failed."), 2000));
        // After a first payPurch ends in "Payment Failed.", payNextForTest on the SDK's payment
        // manager lets the next one succeed with an order id.
        TGPlatform.getInstance().getPaymentManager().payNextForTest();
        phone.bridge("payPurch", RECHARGE);
        assertTrue(phone.until(() -> phone.toasts.get(phone.toasts.size() - 1).startsWith("Payment Success , orderId : "), 2000));
    }

    @Test
    public void logoutToastsAndClosesTheGameScreen() throws Exception {
        play(Phone.data("versionCode", 1));
        String nick = phone.toasts.get(0).replace(" Login Successed.", "");
        phone.logout();
        assertTrue(phone.until(() -> phone.toasts.contains(nick + " Logout Success."), 2000));
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void backToastsOnceThenLeavesWithinTwoSeconds() throws Exception {
        play(Phone.data("versionCode", 1));
        phone.back();
        phone.settle(300);
        assertEquals(Phone.string(R.string.app_back), phone.toasts.get(phone.toasts.size() - 1));
        assertFalse(phone.activity.isFinishing());
        // The second back comes about 300 ms after the first, inside the two-second window, so the
        // screen finishes.
        phone.back();
        assertTrue(phone.activity.isFinishing());
    }
}
