/*
 * Fragment pager adapter backed by a public list of BlueTabInfo entries, each giving a page's
 * fragment and its tab title. Pages are added and removed by list index.
 */
package com.dalvitix.adapters.view_pager_adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvitix.api.tab_api.BlueTabInfo;

import java.util.ArrayList;
import java.util.List;

public class BlueMasterViewPagerAdapter extends FragmentPagerAdapter {
    public List<BlueTabInfo> dataSource = new ArrayList<>();

    public BlueMasterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ((BlueTabInfo) dataSource.get(position)).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (dataSource.get(position)).indicatiorText;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment's identity hash, so a page keeps its id when its position
        // shifts after removeItem.
        return System.identityHashCode(dataSource.get(position).fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the fragment's current index, or POSITION_NONE when it is no longer in the list,
        // so notifyDataSetChanged after removeItem drops the stale page.
        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).fragment == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Only appends to the list; the pager sees the change after notifyDataSetChanged.
     */
    public void insterItem(BlueTabInfo info) {
        dataSource.add(info);
    }

    public void removeItem(int position) {
        dataSource.remove(position);
    }
}
