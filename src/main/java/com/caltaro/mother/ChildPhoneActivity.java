/*
 * Shows one child's phone as a tabbed ViewPager with two radio-button tabs and a back button,
 * titled with the alias extra. Swiping drives tab checking through onPageSelected. Each tab's
 * click goes to a ChildTabClickListener given this activity and that tab's index. initViews reads
 * the user key, code and alias from the launching intent.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaro.mother.adapter.FrgtPagerAdapter;

import java.util.ArrayList;

public class ChildPhoneActivity extends FragmentActivity implements
		OnPageChangeListener, OnClickListener {
	ViewPager viewPager;
	private FrgtPagerAdapter pagerAdapter;
	private ImageButton backButton;
	private TextView titleView;
	/**
	 * The list order matches the page order: index 0 is rb_msg and index 1 is rb_app, so
	 * onPageSelected can check the button at the page's position.
	 */
	ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();

	public String userKey;
	public String userCode;
	public String alias;

	private void initTabs() {
		tabButtons.add((RadioButton) findViewById(R.id.rb_msg));
		tabButtons.add((RadioButton) findViewById(R.id.rb_app));
		tabButtons.get(0).setOnClickListener(new ChildTabClickListener(this, 0));
		tabButtons.get(1).setOnClickListener(new ChildTabClickListener(this, 1));
	}

	/**
	 * Returns a new list with no fragments added; the pager adapter's pages are whatever this list
	 * holds.
	 */
	private ArrayList<Fragment> createFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		return fragments;
	}

	public void initViews() {
		// Tabs are set up first so tabButtons is filled before the pager listener can reach
		// onPageSelected.
		initTabs();
		viewPager = (ViewPager) findViewById(R.id.vp_tab);
		ArrayList<Fragment> fragments = this.createFragments();
		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps up to two pages on each side of the current one alive rather than recreating them
		// on each swipe.
		viewPager.setOffscreenPageLimit(2);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		if (getIntent() != null) {
			userKey = getIntent().getStringExtra("userkey");
			userCode = getIntent().getStringExtra("usercode");
			alias = getIntent().getStringExtra("alias");
		}

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText(alias);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imei);
		initViews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the radio button at the same index keeps the tabs in step with swipes; position
		// must be 0 or 1, the valid indexes of tabButtons.
		viewPager.setCurrentItem(position);
		tabButtons.get(position).setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		}
	}

}
