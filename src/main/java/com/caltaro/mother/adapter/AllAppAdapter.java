/*
 * Adapter for a list of AppInfo rows, each with an icon and a name. setItems swaps the list and
 * refreshes the view. getView reuses rows through AppViewHolder, builds each icon URL from the
 * app's icon key and hands it to the shared ImageLoader.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.utils.ImageLoader;
import com.caltaro.mother.utils.ServerConfig;

import java.util.List;

/**
 * 应用列表，每行显示图标和名称
 */
public class AllAppAdapter extends BaseAdapter {
	List<AppInfo> items = null;

	public AllAppAdapter(Context context, List<AppInfo> appInfos) {
		this.items = appInfos;
	}

	public void setItems(List<AppInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows until setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		AppViewHolder holder;
		AppInfo info = items.get(position);

		// On a recycled view, the holder from its tag is reused and the findViewById lookups are
		// skipped.
		if (view == null) {
			view = LayoutInflater.from(group.getContext()).inflate(
					R.layout.list_item_application, null);
			holder = new AppViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.itemTitle);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}

		// For example, an icon key "abc" gives BASE_URL +
		// "service/filedownload.do?type=1&key=abc".
		String url = ServerConfig.BASE_URL
				+ "service/filedownload.do?type=1&key=" + info.getIcon();
		ImageLoader.getInstance().display(holder.icon, url);
		holder.name.setText(info.getAppname());
		return view;
	}

}
