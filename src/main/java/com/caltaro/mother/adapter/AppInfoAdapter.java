/*
 * List adapter that shows apps, each with an icon fetched from the server, its name, its package
 * name and a checkbox that mirrors the app's type (1 checked, 2 unchecked). Rows are recycled
 * through an AppViewHolder kept in the view tag. Each bind attaches a new AppTypeToggleListener
 * that flips the shown item's type when the box is clicked. The adapter keeps the list reference
 * it is given, and setItems swaps that list and redraws the rows.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.ImageLoader;
import com.caltaro.mother.utils.ServerConfig;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter {
	Context context;
	List<AppInfo> items = null;

	private BitmapCache loader;

	public AppInfoAdapter(Context context, List<AppInfo> appInfos) {
		this.items = appInfos;
		this.context = context;
		loader = BitmapCache.getInstance();
	}

	public List<AppInfo> getItems() {
		return items;
	}

	public void setItems(List<AppInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setItems(null) simply shows no rows.
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			// Returns null only when no list is set; an out-of-range position still throws from
			// the list.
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
		AppViewHolder holder;
		final Context context = group.getContext();
		// ListView asks only for positions below getCount, so items is non-null here.
		final AppInfo info = items.get(position);

		if (view == null) {
			holder = new AppViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_addapplication, null);

			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.itemTitle);
			holder.summary = (TextView) view.findViewById(R.id.itemText);
			holder.checkBox = (CheckBox) view.findViewById(R.id.itemCheckBox);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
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
			// Any type other than 1 or 2 leaves the checkbox untouched.
			if (info.getType() == 1) {
				holder.checkBox.setChecked(true);
			} else if (info.getType() == 2) {
				holder.checkBox.setChecked(false);
			}

			// A new listener on every bind ties the click to the item that this recycled row now
			// shows.
			holder.checkBox.setOnClickListener(new AppTypeToggleListener(this,
					info));
		}

		return view;
	}

}
