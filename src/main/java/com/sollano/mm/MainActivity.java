/*
 * Hosts the tabbed home screen: a ViewPager whose pages come from TabLayoutAdapter, kept in step
 * with a TabLayout. It also holds the static download list that other screens read and fill.
 */
package com.sollano.mm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
    /**
     * The stream downloads of this run: DownloadAdapter adds an entry per download and fills it in
     * as it goes, and DownloadingListActivity lists them.
     */
    public static JSONArray downloadinglistJSONArray = new JSONArray();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = findViewById(R.id.tablayout_viewpager);
        tabLayout = findViewById(R.id.tablayout_tab_layout);
        // The page count is taken from the tabs already declared in the layout, so the tabs must
        // be defined there rather than added later.
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this));
        // Together with the tab listener below, this keeps both views in step in both directions.
        // A swipe selects the matching tab, and a tab tap moves to its page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
