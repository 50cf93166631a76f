/*
 * Serves the guide's prebuilt page views to a ViewPager. Each page is added to the pager when it
 * is instantiated and removed when it is destroyed. The view itself is returned as the page key,
 * and isViewFromObject matches that key by identity.
 */
package com.caltaro.mother.landim;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
	final ControlGuideActivity guide;
	/**
	 * This is the same list ControlGuideActivity built. Its size is the page count, and positions
	 * index into it directly.
	 */
	private  final ArrayList pages;
	
	GuidePagerAdapter(ControlGuideActivity guide,ArrayList pages){
		this.guide=guide;
		this.pages=pages;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		 ((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is kept across recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
