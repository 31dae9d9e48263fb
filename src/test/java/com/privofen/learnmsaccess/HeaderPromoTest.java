/*
 * Tests MainActivity's header promo against a local HttpServer. The server serves the feed at
 * /feed and the same PNG for every other path, and the promo.url system property points
 * MainActivity at it. The tests check three things. First, the entry for this app's own package is
 * dropped and the rest are kept, with a tap opening a link or a store page. Second, a failed or
 * unreadable feed leaves the earlier list alone and shows no banner. Third, a reply that arrives
 * after the activity is destroyed changes nothing.
 */
package com.privofen.learnmsaccess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import net.privofen.mylibrary.ads.AppAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaderPromoTest {

    private HttpServer server;
    private String base;
    /**
     * Status code for /feed replies only; every other path answers 200.
     */
    private int feedStatus = 200;
    private String feedBody;
    /**
     * Already complete, so /feed normally answers at once; a test can swap in an incomplete future
     * to hold the reply until it completes it.
     */
    private CompletableFuture<Void> feedReleased = CompletableFuture.completedFuture(null);
    /**
     * Paths in the order they arrive, filled from the server's handler thread.
     */
    private final List<String> requested = new ArrayList<>();

    @Before
    public void startFeed() throws Exception {
        // Any non-feed path returns this real PNG, so a banner request gives an image that
        // decodes.
        final byte[] banner = Files.readAllBytes(Paths.get("src/main/assets/icon/table.png"));
        // Port 0 lets the system pick a free port, which is then read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            if (path.equals("/feed")) {
                // join blocks the handler until the test releases it; with the default executor,
                // requests are handled on one thread, so nothing else is served meanwhile.
                feedReleased.join();
            }
            byte[] body = path.equals("/feed") ? feedBody.getBytes("UTF-8") : banner;
            exchange.sendResponseHeaders(path.equals("/feed") ? feedStatus : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Built after base is known, because each banner URL needs the chosen port; the handler
        // reads feedBody afresh for every request.
        feedBody = "{\"focusAds\":["
                + promo("Self", "app", "com.privofen.learnmsaccess", "", "/a.png") + ","
                + promo("Other app", "app", "com.example.notinstalled", "", "/b.png") + ","
                + promo("Site", "ads", "", "https://example.com/promo", "/c.png") + "]}";
        server.start();
        System.setProperty("promo.url", base + "/feed");
        // mHeaderAds is static and outlives each activity, so it is emptied before every test.
        MainActivity.mHeaderAds.clear();
    }

    /**
     * Builds one feed entry; the values are pasted in without escaping and the banner gets the
     * server's base in front.
     */
    private String promo(String name, String type, String packageName, String link, String banner) {
        return "{\"adsName\":\"" + name + "\",\"asdType\":\"" + type + "\",\"packageName\":\"" + packageName
                + "\",\"adsLink\":\"" + link + "\",\"adsBanner\":\"" + base + banner + "\"}";
    }

    @After
    public void stopFeed() {
        server.stop(0);
        System.clearProperty("promo.url");
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), running queued main-looper tasks each round
     * so that results posted from background threads are delivered. It stops early once waiting is
     * false.
     */
    private static void idleWhile(BooleanSupplier waiting) throws InterruptedException {
        for (int i = 0; i < 250 && waiting.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void feedIsFilteredAndShownPromoOpensOnTap() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        final ImageView banner = (ImageView) header.findViewById(R.id.imHeaderAds);
        idleWhile(() -> banner.getDrawable() == null);
        assertNotNull(banner.getDrawable());

        List<String> kept = new ArrayList<>();
        for (AppAds.FocusAdsBean ad : MainActivity.mHeaderAds) {
            kept.add(ad.getAdsName());
        }
        // Three entries go in, and only the one for this app's own package is expected to be
        // dropped.
        assertEquals(2, kept.size());
        assertTrue(kept.contains("Other app") && kept.contains("Site"));
        // The second kept entry is taken as the one on show, and its banner path (the URL minus
        // base) must have been fetched.
        AppAds.FocusAdsBean shown = MainActivity.mHeaderAds.get(1);
        assertTrue(requested.contains(shown.getAdsBanner().substring(base.length())));

        header.findViewById(R.id.headerAds).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // An "ads" entry opens its link, while an app that is not installed opens its store page.
        assertEquals(shown.getAsdType().equals("ads") ? "https://example.com/promo"
                : "market://details?id=com.example.notinstalled", opened.getDataString());
    }

    @Test
    public void failedRequestOrUnreadableFeedLeavesPreviousPromos() throws Exception {
        AppAds.FocusAdsBean previous = new AppAds.FocusAdsBean("Old", "ads", "", "https://example.com/old", "");
        // Each pair is a status and a body: a server error with a valid body, an empty 200, and a
        // 200 carrying HTML.
        String[][] answers = {{"500", feedBody}, {"200", ""}, {"200", "<html>busy</html>"}};
        for (String[] answer : answers) {
            feedStatus = Integer.parseInt(answer[0]);
            feedBody = answer[1];
            requested.clear();
            MainActivity.mHeaderAds.clear();
            // A known object is seeded in the list so that assertSame can prove it survived by
            // identity.
            MainActivity.mHeaderAds.add(previous);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleWhile(() -> requested.isEmpty());
            // With a condition that stays true, this always runs all 250 rounds, about 5 s for
            // each answer.
            idleWhile(() -> true); // the whole wait, so that the answer has arrived
            // Only /feed should be requested, because the surviving entry's banner is empty and
            // nothing new is kept.
            assertEquals(1, requested.size());
            assertEquals(1, MainActivity.mHeaderAds.size());
            assertSame(previous, MainActivity.mHeaderAds.get(0));
            View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
            assertNull(((ImageView) header.findViewById(R.id.imHeaderAds)).getDrawable());
        }
    }

    @Test
    public void feedArrivingAfterTheScreenIsDestroyedIsDropped() throws Exception {
        // The /feed reply is held back until this future completes.
        feedReleased = new CompletableFuture<>();
        // The activity goes through its full teardown while its feed request is still pending.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // This gives the request time to reach the server and block before the reply is released.
        Thread.sleep(500);
        feedReleased.complete(null);
        // The loop runs the whole wait unless the late reply fills the list, which the next assert
        // would then catch.
        idleWhile(() -> MainActivity.mHeaderAds.isEmpty());
        assertTrue(MainActivity.mHeaderAds.isEmpty());
    }
}
