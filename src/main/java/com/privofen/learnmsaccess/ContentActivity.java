/*
 * Shows the lessons held in MainActivity's static list as pages of a ViewPager, one per lesson,
 * opening at the index passed in the intent's "current" extra.
 */
package com.privofen.learnmsaccess;

import android.support.v4.view.ViewPager;

import net.privofen.mylibrary.activity.AloAppActivity;

/**
 * Lesson reader: one page per lesson of MainActivity's list, opened at the extra "current".
 */
public class ContentActivity extends AloAppActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_content;
    }

    @Override
    protected void settingView() {
        // The index arrives as a decimal string, for example "1" for the second row, so a missing
        // or non-numeric extra makes parseInt throw here.
        int current = Integer.parseInt(getIntent().getStringExtra("current"));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentViewPager(getSupportFragmentManager(),
                MainActivity.arrayItemses.size(), current, R.layout.page_content, this,
                MainActivity.arrayItemses));
        // A ViewPager starts at page 0, so without this call the reader would open at the first
        // lesson.
        viewPager.setCurrentItem(current);
    }
}
