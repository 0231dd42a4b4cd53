/*
 * Serves a fixed list of fragments as pager pages, in list order, with an empty title for each.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SportPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SportPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
