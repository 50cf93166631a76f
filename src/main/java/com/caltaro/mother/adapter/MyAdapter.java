/*
 * ViewPager adapter over a list of prebuilt page views. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes the view again. The other overrides only delegate to
 * PagerAdapter. Since each page is one fixed view, a view must not already sit in another parent
 * when its page is created, because addView rejects a view that has a parent.
 */
package com.caltaro.mother.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 
 * @Description  viewPager管理器
 *
 */
public class MyAdapter extends PagerAdapter{
	/**
	 * 页面视图列表
	 */
    ArrayList<View> views;
    
    public MyAdapter(ArrayList<View> views) {
		this.views = views;
	}
    @Override  
    //销毁position位置的界面
    public void destroyItem(ViewGroup container, int position, Object object) {  
        ((ViewPager) container).removeView(views.get(position));  
    }  

    @Override  
    public void finishUpdate(ViewGroup container) {  
        super.finishUpdate(container);  
    }  
    @Override  
    // 获取当前窗体界面数 
    public int getCount() {  
        return views.size();  
    }  
    @Override  
    public int getItemPosition(Object object) {  
        // The default returns POSITION_UNCHANGED, so existing pages are not recreated after
        // notifyDataSetChanged.
        return super.getItemPosition(object);  
    }  
     
    //这个方法用来显示tab上的名字 
    /**
     *  如果你不重写这个方法，默认显示标签为空
     */
    @Override  
    public CharSequence getPageTitle(int position) {  
        return super.getPageTitle(position);  
    }  
    /**
     * 它和isViewFromObject一起为自主开发所必须。
     * 整个说法是实例出第 position 帧。
     */
    @Override  
    //初始化position位置的界面 
    public Object instantiateItem(ViewGroup container, int position) {  
        ViewPager pViewPager = ((ViewPager) container);  
        pViewPager.addView(views.get(position));  
        return views.get(position);  
    }  
    /**
     * 他们是官方必须实现的的方法.判断当前实例的空间是否是从物品过来的.
     * 必须回报真如果返回是有效的。
     */
    @Override  
    //判断是否由对象生成界面 
    public boolean isViewFromObject(View view, Object object) {  
        return view == (object);  
    }  
}
