/*
 * Serves a fixed list of fragments to a ViewPager and shows MainActivity's current-location icon
 * only while the first page is primary. The list is static, so every instance reads the list from
 * the last adapter constructed.
 */
package com.live.weather.forecast.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.live.weather.forecast.activity.MainActivity;

import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MyPageAdapter";
    public static List<Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        MyPageAdapter.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs each time a page becomes primary. The icon is a static view of MainActivity, so it
        // must exist before paging starts.
        if (position == 0) {
            MainActivity.current_location_icon.setVisibility(View.VISIBLE);
        } else {
            MainActivity.current_location_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat each page as gone on notifyDataSetChanged, so pages
        // are rebuilt from the current list.
        return POSITION_NONE;
    }
}
