/*
 * Supplies the home screen's fragment pages, creating one HomeFragment per position with a 1-based
 * index.
 */
package com.ixrimex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrimex.Beans.ResponseString;
import com.ixrimex.home.HomeFragment;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HomeFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // Members whose type is at or above the RT level get four pages; others get two, so
        // positions 2 and 3 are never requested for them.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()) {
            return 4;
        } else {
            return 2;
        }
    }
}
