/*
 * Runs a full MainActivity launch under Robolectric with native graphics. It prints each bound
 * lesson row's name and whether its icon bitmap decoded, and can wait for the header promo. It
 * then lays out and draws the window's decor view offscreen into a PNG file.
 */
package com.privofen.learnmsaccess;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.privofen.mylibrary.ads.AppAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches MainActivity as Android does, prints each lesson row as shown and writes
 * the screen to target/screen.png; with -Dpromo.url set, also the promos kept, with the drawer
 * open. Run with mvn test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows that have been laid out have a holder, so a row off screen would give null
            // here.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A missing icon still leaves a BitmapDrawable, but one whose bitmap is null, so the
            // cast holds and the row prints as missing.
            System.out.println("lesson " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.tvName)).getText()
                    + ", icon " + (((BitmapDrawable) ((ImageView) row.findViewById(R.id.imIcon)).getDrawable()).getBitmap() != null ? "loaded" : "missing"));
        }
        if (System.getProperty("promo.url") != null) {
            ImageView banner = (ImageView) activity.findViewById(R.id.imHeaderAds);
            // Waits up to 250 rounds of 20 ms for the banner, running main-looper tasks so that a
            // result posted from a background thread gets delivered.
            for (int i = 0; i < 250 && banner.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (AppAds.FocusAdsBean ad : MainActivity.mHeaderAds) {
                System.out.println("promo kept: " + ad.getAdsName() + " (" + ad.getAsdType() + ")");
            }
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        }
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force a 480×800 size to match the bitmap, so layout does not depend on the
        // default display size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
