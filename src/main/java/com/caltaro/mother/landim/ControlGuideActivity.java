/*
 * Shows a two-page swipeable guide with a row of dot indicators. onCreate inflates the pages,
 * attaches SkipGuideListener to any page that has a skip button, builds one dot per page, and
 * hands the pages to GuidePagerAdapter. The activity then listens for page changes so that
 * onPageSelected keeps exactly one dot lit. Each time the activity is created it also stores a
 * true display flag through AppPreferences.
 */
package com.caltaro.mother.landim;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.utils.AppPreferences;

import java.util.ArrayList;

public class ControlGuideActivity extends BaseActivity implements OnPageChangeListener{

	private ViewPager pager;
	/**
	 * One indicator per page, in page order. Its length comes from pages.size(), so onPageSelected
	 * can index it directly by pager position.
	 */
	private ImageView[] dots;
	private LinearLayout dotLayout;

	private ViewGroup rootView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the title is removed
		// before any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		ArrayList<View> pages=new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = (ViewGroup)inflater.inflate(R.layout.guide, null);
		for(int i =0;i<2;i++){
			View view=inflater.inflate(R.layout.guide1+i, null,true);
			// findViewById returns null when a page layout has no skip button, so the listener is
			// attached only to pages that contain one.
			Button btnSkip=(Button)view.findViewById(R.id.guide_skip);
			if(btnSkip!=null){
				btnSkip.setOnClickListener(new SkipGuideListener(this));
			}
			pages.add(view);
		}
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		
		dotLayout= (LinearLayout) rootView.findViewById(R.id.layoutDot);
		
		dots = new ImageView[pages.size()];

		for (int i = 0; i < dots.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			iv.setPadding(20, 0, 20, 0);
			// The first dot starts lit because the pager opens on page 0. The change listener is
			// attached only after the adapter, so nothing else would light it.
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.dot_on);
			} else {
				iv.setBackgroundResource(R.drawable.dot_off);
			}
			dots[i] = iv;

			dotLayout.addView(dots[i]);
		}		
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, pages);

		setContentView(rootView);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// This is written on every creation, before the user has paged or skipped.
		AppPreferences.saveDisplayFlag(getApplicationContext(), true);
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		// Example with two dots: selecting position 1 sets dot 0 to dot_off and dot 1 to dot_on.
		// Every dot is reset, so a previously lit one cannot stay on.
		for(int i=0;i<dots.length;i++){
			if(i==position){
				dots[i].setBackgroundResource(R.drawable.dot_on);
			}else{
				dots[i].setBackgroundResource(R.drawable.dot_off);
			}
		}		
	}
	
	
}
