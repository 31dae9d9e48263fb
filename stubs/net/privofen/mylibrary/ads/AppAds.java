// Stand-in for the maker's promo feed model (net.privofen.mylibrary), which can't be had here.
package net.privofen.mylibrary.ads;

import java.util.List;

/**
 * The promo feed as Gson reads it: {"focusAds": [{"adsName", "asdType", "packageName",
 * "adsLink", "adsBanner"}, ...]}.
 */
public class AppAds {

    private List<FocusAdsBean> focusAds;

    public List<FocusAdsBean> getFocusAds() {
        return focusAds;
    }

    public static class FocusAdsBean {
        private String adsName;
        private String asdType;
        private String packageName;
        private String adsLink;
        private String adsBanner;

        public FocusAdsBean(String adsName, String asdType, String packageName, String adsLink, String adsBanner) {
            this.adsName = adsName;
            this.asdType = asdType;
            this.packageName = packageName;
            this.adsLink = adsLink;
            this.adsBanner = adsBanner;
        }

        public String getAdsName() {
            return adsName;
        }

        public String getAsdType() {
            return asdType;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAdsLink() {
            return adsLink;
        }

        public String getAdsBanner() {
            return adsBanner;
        }
    }
}
