/*
 * Builds pager pages from a list of start-up popups: each page is a new CustomADMain given the
 * item's image path and link as arguments. The link of the page in view can be read back by
 * position.
 */
package kr.co.torderen.newmonk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import kr.co.torderen.newmonk.fragment.CustomADMain;
import kr.co.torderen.newmonk.model.exit_ad_info;

/**
 * One CustomADMain page per start-up popup.
 */
public class CustomADAdapter extends FragmentPagerAdapter {

    private ArrayList<exit_ad_info> mList;

    public CustomADAdapter(FragmentManager fm, ArrayList<exit_ad_info> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments, unlike constructor values, are kept when the FragmentManager recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putString("image_url", mList.get(position).getImg_path());
        args.putString("url", mList.get(position).getUrl());
        CustomADMain fragment = new CustomADMain();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The position must lie within the list, as in getItem.
     */
    public String getCurrentItemLinkUrl(int position) {
        return mList.get(position).getUrl();
    }
}
