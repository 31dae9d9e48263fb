/*
 * Shows the main screen. It lists topics from a local SQLite table, opens the content screen for a
 * tapped topic, and fills the navigation drawer header with a promotional banner fetched over
 * HTTP. settingView sets up the toolbar, drawer and list, and calls loadData before building the
 * adapter so the adapter gets the filled list. It then starts the banner request and sets up ads.
 * Item taps and the back press share one throttle: an interstitial is shown only when at least
 * requestTime seconds have passed since lastTimeShowInterstitialAd, and the follow-up action runs
 * in the ad's close callback, or at once when the ad is skipped.
 */
package com.privofen.learnmsaccess;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.privofen.firebase.config.AppConfigs;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.privofen.mylibrary.activity.AloAppActivity;
import net.privofen.mylibrary.ads.AppAds;
import net.privofen.mylibrary.ads.ExitAds;
import net.privofen.mylibrary.util.BannerAdsUtils;
import net.privofen.mylibrary.util.Encoder;
import net.privofen.mylibrary.util.InterstitialUtils;
import net.privofen.mylibrary.util.ListRandom;
import net.privofen.mylibrary.util.Tools;

@SuppressWarnings("deprecation") public class MainActivity
        extends AloAppActivity implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView recyclerView;
    /**
     * Topic rows in query order, shared statically; loadData clears and refills it, and the click
     * handler reads names from it by adapter position, so list order and on-screen order must
     * match.
     */
    public static List<ArrayItems> arrayItemses = new ArrayList<>();
    AdapterList adapter;
    private NavigationView navigationView;
    private AsyncHttpClient headerAdsClient;
    private AppAds appAds;
    private Gson gson;
    /**
     * Banner candidates kept after shuffling and filtering; cleared and refilled only after a
     * response parses, so a failed or unreadable response leaves the previous entries.
     */
    public static ArrayList<AppAds.FocusAdsBean> mHeaderAds = new ArrayList<>();
    /**
     * Index into mHeaderAds of the banner that is both drawn and opened on click; set to 1 only
     * when at least two candidates exist, otherwise it stays 0.
     */
    private int headerAdIndex = 0;
    /**
     * Wall-clock milliseconds of the last interstitial attempt; settingView resets it to 0, so the
     * first tap or back press passes the throttle unless requestTime is larger than the current
     * epoch time in seconds.
     */
    public static long lastTimeShowInterstitialAd;
    /**
     * Minimum whole seconds between interstitial attempts, read from remote config at the end of
     * settingView.
     */
    public static long requestTime;
    /**
     * Request address for the header banner, set by getHeaderAds from one of two encrypted strings
     * before the request starts.
     */
    private String headerAdsUrl = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    // Đính nghĩa các view
    @Override
    protected void settingView() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = findViewById(R.id.recycler_view);

        // Must run before the adapter is created, because the adapter is handed arrayItemses here.
        loadData();

        adapter = new AdapterList(this, arrayItemses);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {

                        // Neu quang cao Interstitial
                        long timeNow = System.currentTimeMillis();
                        // Elapsed time in seconds, then truncated: last attempt at 10,000 ms and
                        // now 40,500 ms gives 30.5, cast to 30, so the ad is tried with
                        // requestTime 30 but not with 31.
                        double doubleTotalTime = (timeNow - lastTimeShowInterstitialAd) / 1000.0;
                        if ((long) doubleTotalTime >= requestTime) {
                            // The timestamp is updated before the ad call, so the next gap is
                            // counted from this attempt whether or not an ad actually appears.
                            lastTimeShowInterstitialAd = timeNow;

                            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed() {

                                    // Tracking and navigation wait for the ad's close callback;
                                    // position is final so this inner listener can use it.
                                    MyApplication.getInstance().trackEvent("ListView", "Click Item",
                                            arrayItemses.get(position).getName());

                                    Intent i = new Intent(MainActivity.this, ContentActivity.class);
                                    // The tapped position is passed as a string under the
                                    // "current" key.
                                    i.putExtra("current", "" + position);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            });
                        } else {
                            MyApplication.getInstance().trackEvent("ListView", "Click Item",
                                    arrayItemses.get(position).getName());

                            Intent i = new Intent(MainActivity.this, ContentActivity.class);
                            i.putExtra("current", "" + position);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }
                })
        );

        // The banner is requested only when online; offline, the drawer header keeps its layout
        // content.
        if (Tools.isConnectingToInternet(this)) {
            getHeaderAds();
        }

        //Khởi tạo quảng cáo
        BannerAdsUtils.getSharedInstance().showBannerAdsLayout(this, R.id.admob);
        InterstitialUtils.getSharedInstance().init(this);

        // Khoi tao thoi gian cho Interstitial
        lastTimeShowInterstitialAd = 0;
        // Read after the click listener is registered, which is fine because the listener only
        // reads requestTime when a tap happens.
        requestTime = AppConfigs.getInstance().getConfig().getLong("request_time");
        Log.e("request_time", "" + requestTime);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it; the throttle and exit dialog are not
        // involved.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            long timeNow = System.currentTimeMillis();
            double doubleTotalTime = (timeNow - lastTimeShowInterstitialAd) / 1000.0;
            // Same throttle rule as item taps; the exit dialog follows the interstitial's close,
            // or opens at once when the gap is too short.
            if ((long) doubleTotalTime >= requestTime) {
                lastTimeShowInterstitialAd = timeNow;

                InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        exitDialog();
                    }
                });
            } else {
                exitDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the rate item is handled here; every other id goes to the superclass.
        if (id == R.id.action_rate) {
            rateApp(getPackageName());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch launches an external action; afterwards the drawer is closed in every case
        // and true marks the item as handled.
        if (id == R.id.nav_feedback) {
            // If the chooser cannot be started, the exception is logged and the drawer still
            // closes.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:feedback@learnapp.example"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from Learn MS Word!");
                startActivity(Intent.createChooser(sendIntent, "Input Title"));
            } catch (Exception e) {
                Log.e("catch in feedback", e.getMessage() + " error");
            }
        } else if (id == R.id.nav_rate) {
            rateApp(getPackageName());

        } else if (id == R.id.nav_share) {
            String subject = "Learn MS Word easily";
            shareLink(subject, getPackageName());
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //load Data from sqlite
    public void loadData() {

        // createDataBase prepares the database file; an IOException is only printed and the query
        // below still runs.
        DataBaseHelper myDbHelper = new DataBaseHelper(MainActivity.this);

        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SQLiteDatabase sqLiteDatabase = myDbHelper.getReadableDatabase();
        // No ORDER BY, so rows come in table order, and that order becomes the list positions
        // passed to the content screen.
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM tblContent", null);

        String content, icon, name;

        // Tranh bi nhan doi khi chuyen man hinh
        arrayItemses.clear();
        // Columns are looked up by name, so their order in the table does not matter; an empty
        // table leaves the list empty because isAfterLast is true right after moveToFirst.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            content = c.getString(c.getColumnIndex("content"));
            icon = c.getString(c.getColumnIndex("icon"));
            name = c.getString(c.getColumnIndex("name"));

            arrayItemses.add(new ArrayItems(name, icon, content));
        }

        // Gọi lần cuối
        c.moveToLast();
        // Cursor, database and helper are closed in that order; the rows live on only in
        // arrayItemses.
        c.close();
        sqLiteDatabase.close();
        myDbHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the content screen counts as a new view.
        MyApplication.getInstance().trackScreenView("Home Screen"); //track
    }

    @Override
    protected void onDestroy() {
        if (headerAdsClient != null) {
            // Cancels requests started with this activity as context, so the success callback does
            // not touch the destroyed activity's views.
            headerAdsClient.cancelRequests(this, true);
        }
        super.onDestroy();
    }

    //Tai quang cao cho header cua navigation drawer
    private void getHeaderAds() {

        // Version name "0" selects one encrypted endpoint, anything else the other. If decryption
        // throws, headerAdsUrl keeps its previous value, "" on first use.
        if (ExitAds.getVersionName(this).equals("0")) {
            try {
                headerAdsUrl = Encoder.decrypt("1V9eUE1cLIVyQzAS0OgJcCKzysEHdzn3O6M7R/8B1P0TYPrh4yT1x/D5Mmucy8An");
            } catch (Exception e) {
                Log.e("Lỗi", "Lỗi khi giải mã url vn");
                e.printStackTrace();
            }
        } else {
            try {
                headerAdsUrl = Encoder.decrypt("1V9eUE1cLIVyQzAS0OgJcCKzysEHdzn3O6M7R/8B1P2XMG0A3iPqj2YVJeW084KE");
            } catch (Exception e) {
                Log.e("Lỗi", "Lỗi khi giải mã url en");
                e.printStackTrace();
            }
        }

        // Errors thrown while creating or starting the request are logged and the header stays
        // unchanged.
        try {
            headerAdsClient = new AsyncHttpClient();
            headerAdsClient.get(MainActivity.this, headerAdsUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] hs, byte[] bytes) {
                    // The body is decoded with the platform default charset before JSON parsing.
                    String jsonString = new String(bytes);
                    gson = new Gson();

                    ArrayList<AppAds.FocusAdsBean> listTemp = new ArrayList<>();
                    try {
                        appAds = gson.fromJson(jsonString, AppAds.class);
                        // A null or missing focus-ads list makes addAll throw, which lands in the
                        // RuntimeException handler just like malformed JSON.
                        listTemp.addAll(appAds.getFocusAds());
                    } catch (RuntimeException e) {
                        // An empty or unreadable body is treated as a failed request.
                        Log.e("Lỗi", "catch in read header Ads");
                        return;
                    }
                    int adsCount = listTemp.size();
                    mHeaderAds.clear();

                    if (adsCount > 0) {
                        // randomArr sets the order in which listTemp is visited; each of its first
                        // adsCount values must be a valid index into listTemp.
                        int[] randomArr = new ListRandom().randomArr(adsCount);

                        for (int i1 = 0; i1 < adsCount; i1++) {
                            // Entries of type "app" are dropped when their package is already
                            // installed; every other type is always kept, each copied into a new
                            // bean.
                            if (listTemp.get(randomArr[i1]).getAsdType().equals("app")) {
                                if (ExitAds.isPackageInstalled(listTemp.get(randomArr[i1]).getPackageName(),
                                        MainActivity.this)) {
                                    Log.v("Bo qua: ", listTemp.get(randomArr[i1]).getPackageName());
                                } else {
                                    mHeaderAds.add(new AppAds.FocusAdsBean(
                                            listTemp.get(randomArr[i1]).getAdsName(),
                                            listTemp.get(randomArr[i1]).getAsdType(),
                                            listTemp.get(randomArr[i1]).getPackageName(),
                                            listTemp.get(randomArr[i1]).getAdsLink(),
                                            listTemp.get(randomArr[i1]).getAdsBanner()));
                                }
                            } else {
                                mHeaderAds.add(new AppAds.FocusAdsBean(
                                        listTemp.get(randomArr[i1]).getAdsName(),
                                        listTemp.get(randomArr[i1]).getAsdType(),
                                        listTemp.get(randomArr[i1]).getPackageName(),
                                        listTemp.get(randomArr[i1]).getAdsLink(),
                                        listTemp.get(randomArr[i1]).getAdsBanner()));
                            }
                        }

                        if (mHeaderAds.size() > 0) {
                            // With two or more candidates the second is shown: three entries give
                            // index 1, a single entry keeps index 0.
                            if (mHeaderAds.size() > 1) {
                                headerAdIndex = 1;
                            }
                            View headerView = navigationView.getHeaderView(0);
                            final ImageView imHeaderAds = headerView.findViewById(R.id.imHeaderAds);

                            final LinearLayout headerAds = headerView.findViewById(R.id.headerAds);
                            // The banner image is loaded from its address into the header image
                            // and kept in Glide's disk cache.
                            Glide.with(MainActivity.this)
                                    .load(mHeaderAds.get(headerAdIndex)
                                            .getAdsBanner())
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imHeaderAds);

                            headerAds.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Type "ads" opens the link; any other type, including
                                        // "app", opens by package name. Errors are only logged.
                                        if (mHeaderAds.get(headerAdIndex).getAsdType().equals("ads")) {
                                            openLinks(MainActivity.this, mHeaderAds.get(headerAdIndex).getAdsLink());
                                        } else {
                                            openApps(MainActivity.this, mHeaderAds.get(headerAdIndex).getPackageName());
                                        }
                                    } catch (Exception e) {
                                        Log.e("TAG", "catch in open FocusAds");
                                    }
                                }
                            });
                        }
                    }
                }

                // A failed request changes nothing: mHeaderAds and the drawer header keep their
                // current state.
                @Override
                public void onFailure(int i, Header[] hs, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            Log.e("Lỗi", "catch in get header Ads");
        }
    }
}
