/*
 * Robolectric tests of the lesson list and reader. They cover the list's rows and icons and the
 * analytics hits, which the FirebaseAnalytics stub writes to the log. They check that tapping a
 * row opens ContentActivity at that index with the page HTML, and test the interstitial throttle
 * set through the request_time property. The drawer and options-menu actions and the back-button
 * handling are covered too.
 */
package com.privofen.learnmsaccess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @After
    public void clearSettings() {
        // The AppConfigs stub reads request_time from system properties, so clearing it returns
        // the next test to 0.
        System.clearProperty("request_time");
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String hits() {
        // The analytics stub logs each event under this tag as "hit <name> <bundle>", so a
        // contains check on the log text finds a hit.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
    }

    /**
     * Sends a down and, 10 ms later, an up at the row's centre to the RecyclerView itself, so the
     * GestureDetector of RecyclerItemClickListener sees a real single tap. Row coordinates are
     * relative to the list, which is the space dispatchTouchEvent expects. It returns the next
     * started intent, or null when none was started.
     */
    private static Intent tap(MainActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchListsEveryLessonWithItsIconAndEmptyBanner() {
        MainActivity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // These are the four lessons expected in the shipped database, in order.
        String[] names = {"Tables", "Queries", "Forms", "Reports"};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.imIcon)).getDrawable()).getBitmap());
        }
        // The BannerAdsUtils stub removes every child of the ad container, so it stays empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob)).getChildCount());
    }

    @Test
    public void missingIconIsLoggedAndRowKeepsItsName() {
        // No asset matches "no-such-icon", so binding must leave a null bitmap, log under "EL" and
        // still set the name.
        AdapterList adapter = new AdapterList(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new ArrayItems("Macros", "no-such-icon", "")));
        AdapterList.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Macros", holder.tvName.getText().toString());
        assertNull(((BitmapDrawable) holder.imIcon.getDrawable()).getBitmap());
        assertFalse(ShadowLog.getLogsForTag("EL").isEmpty());
    }

    @Test
    public void resumeSendsHomeScreenView() {
        launch();
        assertTrue(hits().contains("hit screen_view Bundle[{screen_name=Home Screen}]"));
    }

    @Test
    public void tapOpensThatLessonAndPagerShowsItsHtml() {
        MainActivity activity = launch();
        Intent intent = tap(activity, 1);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 is sent as the string "1", which ContentActivity parses back.
        assertEquals("1", intent.getStringExtra("current"));
        assertTrue(hits().contains("hit ListView Bundle[{action=Click Item, label=Queries}]"));

        // The reader is built with the tapped intent, so settingView gets the "current" extra.
        ActivityController<ContentActivity> reader = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        ContentActivity content = reader.get();
        ViewPager pager = (ViewPager) content.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // The title is the position plus one over the count: page 1 of 4 gives "2/4".
        assertEquals("2/4", pager.getAdapter().getPageTitle(1));
        ShadowWebView.LoadDataWithBaseURL page = pageData(content, 1);
        // With this base URL, the page's relative main.css link resolves inside the app's assets.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("<head><meta name='viewport' content='width=device-width, initial-scale=1.0'/>"
                + "<meta charset='utf-8'/><link rel='stylesheet' type='text/css' href='main.css'/><title>Queries</title>"));

        pager.setCurrentItem(2);
        // Idling runs the fragment work queued by the page change before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageData(content, 2).data.contains("<h1>Forms</h1>"));
        // The en dash is non-ASCII, so this checks the text keeps its encoding through decoding.
        assertTrue(pageData(content, 2).data.contains("controls \u2013 text boxes"));

        // A rotation rebuilds the pages from saved state, each at its own lesson.
        content = reader.recreate().get();
        assertTrue(pageData(content, 1).data.contains("<title>Queries</title>"));
        assertTrue(pageData(content, 2).data.contains("<h1>Forms</h1>"));
    }

    private static ShadowWebView.LoadDataWithBaseURL pageData(ContentActivity content, int position) {
        // Finds the page fragment by the tag FragmentPagerAdapter gives it and reads the last
        // loadDataWithBaseURL recorded on its WebView.
        WebView page = (WebView) content.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
        return shadowOf(page).getLastLoadDataWithBaseURL();
    }

    @Test
    public void tapAfterRequestTimeGoesThroughInterstitialAndTapInsideOpensAtOnce() {
        // With a 3 s request time, the first tap after 3 s goes through the interstitial, and a
        // tap 2 s later is still inside the window.
        System.setProperty("request_time", "3");
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clearing the log makes the InterstitialUtils count start at 0.
        ShadowLog.clear();
        assertEquals("0", tap(activity, 0).getStringExtra("current"));
        long stamp = MainActivity.lastTimeShowInterstitialAd;
        assertTrue(stamp > 0);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialUtils").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", tap(activity, 2).getStringExtra("current"));
        // An unchanged stamp and a log count still at 1 show that the second tap skipped the
        // interstitial.
        assertEquals(stamp, MainActivity.lastTimeShowInterstitialAd);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialUtils").size());
    }

    @Test
    public void drawerItemsStartTheirIntentsAndCloseTheDrawer() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);

        // Feedback and share start a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent feedback = selectInDrawer(activity, drawer, nav, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        assertEquals("Feedback from Learn MS Word!", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("market://details?id=com.privofen.learnmsaccess",
                selectInDrawer(activity, drawer, nav, R.id.nav_rate).getDataString());

        Intent share = selectInDrawer(activity, drawer, nav, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Learn MS Word easily", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.privofen.learnmsaccess"));
    }

    /**
     * Opens the drawer by clicking every ImageButton in the toolbar, the drawer toggle among them.
     * It then selects the menu item, checks that the drawer closed, and returns the intent that
     * was started.
     */
    private static Intent selectInDrawer(Activity activity, DrawerLayout drawer, NavigationView nav, int id) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // performIdentifierAction runs the item's selection handler as a tap would.
        nav.getMenu().performIdentifierAction(id, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    // The close animation advances only when the drawer draws, which Robolectric doesn't do.
    private static void settle(DrawerLayout drawer) {
        // Moves the looper clock forward one second, well past the drawer's settle animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One computeScroll then ends the settle that a draw would normally drive, since its time
        // has passed.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionsRateOpensStorePage() {
        MainActivity activity = launch();
        // Idling lets the options menu, whose creation is posted to the looper, be built before
        // the toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_rate, 0);
        assertEquals("market://details?id=com.privofen.learnmsaccess",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesOpenDrawerElseConfirmedExitDialogFinishes() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no animation to settle.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // With the drawer closed, back now shows the exit dialog, and only its positive button
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
