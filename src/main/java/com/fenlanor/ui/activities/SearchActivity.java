package com.fenlanor.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.l0_2;

import com.google.android.material.tabs.TabLayout;
import com.fenlanor.R;

import app.databinding.SearchBinding;

import app.fragments.AllVideosFragment;
import app.fragments.GlobalCategoriesFragment;

public class SearchActivity extends c_2 implements View.OnClickListener {

    SearchBinding binding;
    TabPagerAdapter pagerAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    /**
     * Builds a new fragment for each page. Page 0 and page 1 must stay in the same order as the
     * tabs added in onCreate.
     */
    public static class TabPagerAdapter extends l0_2 {
        int tabCount;

        public TabPagerAdapter(g0_2 fm, int tabCount) {
            super(fm, 1);
            this.tabCount = tabCount;
        }

        @Override
        public int c() {
            return tabCount;
        }

        @Override
        public Fragment p(int position) {
            switch (position) {
                case 0:
                    return new AllVideosFragment(true);
                case 1:
                    return new GlobalCategoriesFragment();
                default:
                    return p(position);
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
        binding.tabLayout.e(binding.tabLayout.z().r(R.string.all));
        binding.tabLayout.e(binding.tabLayout.z().r(R.string.categories));
        pagerAdapter = new TabPagerAdapter(l0(),
                binding.tabLayout.getTabCount());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.c(new TabLayout.h_2(binding.tabLayout));
        //select listener on tab
        binding.tabLayout.d(new TabLayout.d_2() {
            // Moves the pager to the selected tab's index. This only works while tab index and
            // page index are the same.
            @Override
            public void b(TabLayout.g_2 tab) {
                binding.viewPager.setCurrentItem(binding.tabLayout.getSelectedTabPosition());
            }

            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {
            }
        });

    }
}
