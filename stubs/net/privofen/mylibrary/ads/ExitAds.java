// Stand-in for the maker's promo helpers (net.privofen.mylibrary), which can't be had here.
package net.privofen.mylibrary.ads;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks PackageManager for this app's versionName and whether another package is installed.
 */
public class ExitAds {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
