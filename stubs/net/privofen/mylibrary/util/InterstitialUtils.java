// Stand-in for the maker's interstitial ad helper (net.privofen.mylibrary); there is no ad network here.
package net.privofen.mylibrary.util;

import android.content.Context;
import android.util.Log;

/**
 * Behaves as the real helper does when no ad loads: the caller's listener runs at once.
 */
public class InterstitialUtils {

    public interface AdCloseListener {
        void onAdClosed();
    }

    private static final InterstitialUtils sharedInstance = new InterstitialUtils();

    public static InterstitialUtils getSharedInstance() {
        return sharedInstance;
    }

    public void init(Context context) {
        Log.i("InterstitialUtils", "no ad network: no interstitial loaded");
    }

    public void showInterstitialAd(AdCloseListener listener) {
        Log.i("InterstitialUtils", "no interstitial to show");
        listener.onAdClosed();
    }
}
