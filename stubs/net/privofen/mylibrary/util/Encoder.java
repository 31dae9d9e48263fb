// Stand-in for the maker's URL decryption (net.privofen.mylibrary). It decrypts nothing.
package net.privofen.mylibrary.util;

/**
 * Gives the promo feed URL from the system property promo.url, whatever it is handed, and
 * throws, as a failed decryption would, when that setting is absent.
 */
public class Encoder {

    public static String decrypt(String encrypted) throws Exception {
        String url = System.getProperty("promo.url");
        if (url == null) {
            throw new Exception("promo.url is not set");
        }
        return url;
    }
}
