package com.sollano.mm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class HomeActivity extends AppCompatActivity {
    private TabLayout TabLayoutTablayout;
    private ViewPager TabLayoutViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        TabLayoutViewpager = findViewById(R.id.tablayout_viewpager);
        TabLayoutTablayout = findViewById(R.id.tablayout_tab_layout);
        // The tab count is read from the TabLayout at this point, so the tabs must already exist
        // in the layout.
        TabLayoutViewpager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), TabLayoutTablayout.getTabCount(), this));
        // This listener and the one below keep the pager page and the selected tab in sync in both
        // directions.
        TabLayoutViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(TabLayoutTablayout));

        TabLayoutTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayoutViewpager.setCurrentItem(tab.getPosition());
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
