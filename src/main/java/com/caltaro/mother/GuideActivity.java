/*
 * Intro screen that pages through five full-screen images; the Enter and Try buttons appear only
 * on the last page. onCreate skips straight to the main screen when a user key is already held.
 * Enter opens login when there is no key or the fixed trial key is held; otherwise it opens the
 * main screen, notifies the server through OnlineService and finishes. Try stores the fixed trial
 * key, shows a progress message and then does the same.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltaro.mother.adapter.ViewPagerAdapter;
import com.caltaro.mother.service.OnlineService;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 引导页
 */
public class GuideActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {
	private ViewPager viewPager;// 引导页面
	private List<View> pages;// 多个引导页面集合
	private ViewPagerAdapter pagerAdapter;// viewpager 适配器
	private Button enterButton;// 进入按钮
	private Button experienceButton;// 体验
	private OnlineService onlineService;// 在线服务

	private int pageIndex = 0;

	// 引导页图片
	private static final int[] guideImages = { R.drawable.betapage1,
			R.drawable.betapage2, R.drawable.betapage3,
			R.drawable.betapage4, R.drawable.betapage5 };

	/**
	 * 初始化界面视图
	 */
	private void initViews() {
		pages = new ArrayList<View>();// 多个view集合
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Builds one ImageView per drawable, with FIT_XY stretching each image to fill the page
		// whatever its aspect ratio.
		for (int i = 0; i < guideImages.length; i++) {// 生成多个View
			ImageView pageIv = new ImageView(this);
			pageIv.setLayoutParams(layoutParams);
			pageIv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageIv.setImageResource(guideImages[i]);// 设置图片资源
			pages.add(pageIv);// 添加视图
		}

		viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// 进入
		enterButton = (Button) findViewById(R.id.btn_enter);
		enterButton.setOnClickListener(this);

		// 体验
		experienceButton = (Button) findViewById(R.id.btn_experience);
		experienceButton.setOnClickListener(this);
	}

	/**
	 * 通知服务端在线
	 */
	private void notifyOnline() {
		onlineService = new OnlineService();
		onlineService.notifyOnline(new StartCallback(this));
	}

	/**
	 * 监听进入与体验按钮
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The fixed key checked here is the one Try stores, so a trial user who presses Enter is
		// sent to login rather than the main screen.
		case R.id.btn_enter:
			// 未登录或处于体验模式时进入登录页
			if (AppContext.currentUser.getUserkey().equals("")
					|| AppContext.currentUser.getUserkey().equals(
							"542BCEF9CC35F18FD0FFAC95C73E60E8")) {
				openActivity(LoginActivity.class);
			} else {// 已经登陆状态
				// The main screen opens before notifyOnline runs, and finish removes the guide
				// from the back stack.
				openActivity(com.caltaro.mother.version2.MainActivity.class);
				notifyOnline();
				finish();
			}
			break;
		case R.id.btn_experience:
			// The progress dialog belongs to this activity and is dismissed by
			// BaseActivity.onDestroy after finish ends it.
			showProgress("正在进入体验模式...");
			// 体验模式使用固定的用户key
			AppContext.currentUser
					.setUserkey("542BCEF9CC35F18FD0FFAC95C73E60E8");
			openActivity(com.caltaro.mother.version2.MainActivity.class);
			notifyOnline();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// initViews runs before the key check, so the pager is built even when the activity
		// finishes at once.
		initViews();
		// Unlike the Enter button, this logged-in path does not call notifyOnline.
		if (!AppContext.currentUser.getUserkey().equals("")) {// 已经登陆状态
			openActivity(com.caltaro.mother.version2.MainActivity.class);
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		// Logs every scroll step at error level with the page index, the offset fraction and the
		// offset in pixels.
		Log.e("scroll", "index" + index + "距离" + positionOffset + "像素" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int index) {
		// Index 4 is the last of the five guide images; if guideImages changes length, this check
		// must change with it.
		if (index == 4) {// 最后一页
			enterButton.setVisibility(View.VISIBLE);
			experienceButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
			experienceButton.setVisibility(View.GONE);
		}
	}

}
