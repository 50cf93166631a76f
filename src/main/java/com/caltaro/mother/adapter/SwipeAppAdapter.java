/*
 * Swipe list adapter that shows apps the user can remove. Each row has the server icon, the app
 * name, the package name and a button bound to a RemoveAppClickListener for that item and
 * position. Rows reuse a SwipeViewHolder kept in the view tag. removeApp sends the changed AppInfo
 * through AddWhitelistService with a RemoveAppCallback, while the click listener edits items and
 * swipeListView directly through these package-visible fields.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.service.AddWhitelistService;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.ImageLoader;
import com.caltaro.mother.utils.ServerConfig;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class SwipeAppAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept so that RemoveAppClickListener can call g() on the list after a remove tap.
	 */
	SwipeListView swipeListView;

	List<AppInfo> items = null;

	private BitmapCache loader;
	
	/**
	 * Replaced by a new service on each removeApp call, so only the latest one is held.
	 */
	AddWhitelistService service;

	public SwipeAppAdapter(Context context, List<AppInfo> appInfos,SwipeListView swipeListView) {
		this.items = appInfos;
		this.context = context;
		this.swipeListView = swipeListView;
		loader = BitmapCache.getInstance();
	}

	/**
	 * The caller sets info's type to 2 before this call; the reply goes to RemoveAppCallback,
	 * which only reports failure.
	 */
	void removeApp(AppInfo info){
		service = new AddWhitelistService();
		service.addWhitelist(info, new RemoveAppCallback(this));
	}

	public void setItems(List<AppInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setItems(null) shows no rows.
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		SwipeViewHolder holder;
		final Context context = group.getContext();
		// ListView asks only for positions below getCount, so items is non-null here.
		final AppInfo info = items.get(position);

		if (view == null) {
			holder = new SwipeViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_deleteapplication, null);

			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.itemTitle);
			holder.summary = (TextView) view.findViewById(R.id.itemText);
			holder.button = (Button) view.findViewById(R.id.itemButton);
			view.setTag(holder);
		} else {
			holder = (SwipeViewHolder) view.getTag();
		}

		if (info != null) {
			info.getPacketname();
			// For an icon key "abc" the URL is BASE_URL followed by
			// "service/filedownload.do?type=1&key=abc".
			String url = ServerConfig.BASE_URL
					+ "service/filedownload.do?type=1&key=" + info.getIcon();

			ImageLoader.getInstance().display(holder.icon, url);
			holder.name.setText(info.getAppname());
			holder.summary.setText(info.getPacketname());
			
			// A new listener on every bind ties the button to the item and index this recycled row
			// shows now.
			holder.button.setOnClickListener(new RemoveAppClickListener(this, info, position));
		}

		return view;
	}

}
