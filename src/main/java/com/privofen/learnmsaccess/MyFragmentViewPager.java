/*
 * Supplies one page per topic to a view pager, titled "n/total". Each page decodes its topic's
 * Base64 HTML and shows it in a WebView. The layout id and item list are static and set by the
 * constructor, so an adapter must be built before any page creates its view, and the most recently
 * built adapter decides what every page shows.
 */
package com.privofen.learnmsaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

public class MyFragmentViewPager extends FragmentPagerAdapter{

    Context mContext;
    int pageCount;
    int currentPage;
    /**
     * Static so the static nested fragment class can inflate it without a reference to the
     * adapter.
     */
    static int layoutPage;
    public static List<ArrayItems> list;

    public MyFragmentViewPager(FragmentManager fm,int _pageCount, int _currentPage, int _layoutPage, Context _mContext, List<ArrayItems> items) {
        super(fm);
        pageCount = _pageCount;
        currentPage = _currentPage;
        layoutPage = _layoutPage;
        mContext = _mContext;
        list = items;
    }

    @Override
    public Fragment getItem(int position) {
        return new MyFragMent(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // One-based title, for example position 0 of 12 pages gives "1/12".
        return (position + 1) + "/" + pageCount;
    }

    @SuppressLint("ValidFragment")
    public static class MyFragMent extends Fragment {

        int mCurrentPage;

        public MyFragMent() {
        }

        /**
         * The page index is also saved in arguments, so a fragment the fragment manager recreates
         * keeps its page.
         */
        public MyFragMent(int currentPage) {
            mCurrentPage = currentPage;
            Bundle arguments = new Bundle();
            arguments.putInt("current", currentPage);
            setArguments(arguments);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Read from the arguments rather than the field, so a fragment recreated through the
            // no-argument constructor still finds its page; an index past the end of list throws
            // here, outside the try.
            mCurrentPage = getArguments().getInt("current");
            View view = inflater.inflate(layoutPage, container, false);

            WebView webview = view.findViewById(R.id.wvContent);
            String content = list.get(mCurrentPage).getContent();
            try {
                // Content is Base64 text that decodes to UTF-8 HTML.
                byte[] htmlBytes = Base64Encoder.decode(content);
                String str = new String(htmlBytes, "UTF-8");
                String head = "<head>"
                        +"<meta name='viewport' content='width=device-width, initial-scale=1.0'/>"
                        +"<meta charset='utf-8'/><link rel='stylesheet' type='text/css' href='main.css'/>";

                // Every "<head>" is expanded with viewport, charset and stylesheet tags; content
                // without a "<head>" tag gets none of them.
                str = str.replace("<head>", head);
                // The asset folder as base URL makes the relative main.css link resolve to the
                // bundled asset.
                webview.loadDataWithBaseURL("file:///android_asset/", str,
                        "text/html", "UTF-8",null);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                WebSettings webSettings = webview.getSettings();
                webSettings.setBuiltInZoomControls(true);

               // set zoom mặc định
                webSettings.setSupportZoom(true);

            } catch (Exception e) {
                // A decode or charset failure is logged and the inflated view is still returned,
                // with an empty WebView.
                Log.e("Loi giai ma", "Loi giai ma");
                e.printStackTrace();
            }
            return view;
        }
    }
}
