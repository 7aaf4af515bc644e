/*
 * Feeds a ViewPager2 from a fixed list of prebuilt CardFragment instances. Each page returns the
 * fragment at its index, and the page count equals the list size.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.fragments.CardFragment;

public class TabFragmentAdapter extends FragmentStateAdapter {

    private List<CardFragment> fragments;

    public TabFragmentAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle, List<CardFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the same list the pager uses, so callers can reach the page fragments directly.
     */
    public List<CardFragment> getFragments(){
        return fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
