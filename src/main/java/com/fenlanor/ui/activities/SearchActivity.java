/*
 * Builds a two-tab search screen: a TabLayout with "all" and "categories" tabs, linked both ways
 * to a ViewPager. Page 0 is an all-videos fragment constructed with true, and page 1 is the global
 * categories fragment. Swiping a page updates the selected tab through
 * TabLayoutOnPageChangeListener, and tapping a tab moves the pager. The back image finishes the
 * activity.
 */
package com.fenlanor.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fenlanor.R;

import app.databinding.SearchBinding;

import app.fragments.AllVideosFragment;
import app.fragments.GlobalCategoriesFragment;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    SearchBinding binding;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    /**
     * The page count is fixed when the adapter is built, so tabs added later do not change it.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            // With this behaviour only the visible page's fragment reaches RESUMED. Being a state
            // pager, it destroys off-screen fragments and keeps only their saved state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // A new fragment is created on each call, because the state pager calls
                    // getItem again after it has destroyed a page.
                    return new AllVideosFragment(true);
                case 1:
                    return new GlobalCategoriesFragment();
                default:
                    return getItem(position);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
//CHECK BACK BUTTON EVENT listener
        binding.imgBack.setOnClickListener(this);
//ADD vdo and category tab
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.all));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.categories));
        // Both tabs must already be added when the adapter is constructed, since their count (2
        // here) is read only once.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                binding.tabLayout.getTabCount());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        //select listener on tab
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's position is used as the pager index, so tab 1 shows the
                // categories page.
                binding.viewPager.setCurrentItem(binding.tabLayout.getSelectedTabPosition());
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
