/*
 * Pager adapter over a fragment list supplied by the caller. The page count is the list size, and
 * each position returns the fragment at that index, while FragmentPagerAdapter handles adding and
 * detaching them.
 */
package com.caltaro.mother.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FrgtPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;  
    public FrgtPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {  
        super(fm);  
        this.fragments=fragments;  
    }  
      
    @Override  
    public int getCount() {  
        return fragments.size();  
    }  
      
    @Override  
    public Fragment getItem(int position) {  
        return fragments.get(position);  
    } 
}
