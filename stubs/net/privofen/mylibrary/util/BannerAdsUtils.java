// Stand-in for the maker's banner ad helper (net.privofen.mylibrary); there is no ad network here.
package net.privofen.mylibrary.util;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Behaves as the real helper does when no ad loads: the banner container is left empty.
 */
public class BannerAdsUtils {

    private static final BannerAdsUtils sharedInstance = new BannerAdsUtils();

    public static BannerAdsUtils getSharedInstance() {
        return sharedInstance;
    }

    public void showBannerAdsLayout(Activity activity, int containerId) {
        ((ViewGroup) activity.findViewById(containerId)).removeAllViews();
        Log.i("BannerAdsUtils", "no ad network: banner left empty");
    }
}
