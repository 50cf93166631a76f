/*
 * Lists users on the control screen with avatar and alias. Avatars come only from BitmapCache,
 * looked up by the header image key, with a default drawable when none is cached. Each row's
 * activated state follows the user's select flag.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.BitmapCache;

import java.util.List;

/**
 * 管控界面的孩子列表：头像和名字，选中的孩子高亮
 */
public class ControlUserAdapter extends BaseAdapter {
	private Context context;
	private List<User> users;

	public ControlUserAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// The list must not be null. It is held as given, so later changes to it show once the
		// adapter is notified.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.control_user_item, parent, false);
		}
		User user = users.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.control_user_avatar);
		Bitmap bitmap = BitmapCache.getInstance().get(user.getHeaderimg());
		// Both branches set the image, so a recycled row never keeps the previous user's avatar.
		if (bitmap != null) {
			avatar.setImageBitmap(bitmap);
		} else {
			avatar.setImageResource(R.drawable.control_avatar);
		}
		((TextView) convertView.findViewById(R.id.control_user_alias)).setText(user.getAlias());
		// Set on every bind so a recycled row drops an old selection.
		convertView.setActivated(user.isSelect());
		return convertView;
	}
}
