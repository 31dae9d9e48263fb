// Stand-in for the maker's base activity (net.privofen.mylibrary), which can't be had here.
package net.privofen.mylibrary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the content view from getLayoutID(), then lets the screen set up its views in
 * settingView(); also opens store pages, links and apps, shares the app and asks before exit.
 */
public abstract class AloAppActivity extends AppCompatActivity {

    protected abstract int getLayoutID();

    protected abstract void settingView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        settingView();
    }

    public void rateApp(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void shareLink(String subject, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        startActivity(Intent.createChooser(share, subject));
    }

    public void exitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to leave the app?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void openLinks(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openApps(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            rateApp(packageName);
        } else {
            context.startActivity(launch);
        }
    }
}
