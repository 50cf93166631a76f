/*
 * Lists family members with avatar, alias and phone number, reusing rows through a view holder
 * stored as the row's tag. Avatars come only from the bitmap cache and nothing is fetched here, so
 * a member whose image is not cached yet shows the default picture until the list is redrawn.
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
import com.caltaro.mother.utils.ServerConfig;

import java.util.List;

/**
 * 家庭成员列表：头像（已缓存时）、昵称、手机号
 */
public class MemberAdapter extends BaseAdapter {
	Context context;
	List<User> items = null;
	private BitmapCache bitmapCache;

	public MemberAdapter(Context context, List<User> users) {
		this.context = context;
		this.items = users;
		bitmapCache = BitmapCache.getInstance();
	}

	/**
	 * Swaps in a new list and asks the attached view to redraw; a null list is allowed and counts
	 * as empty.
	 */
	public void setItems(List<User> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		MemberViewHolder holder;
		if (view == null) {
			holder = new MemberViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_member, null);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_member_avatar);
			holder.alias = (TextView) view.findViewById(R.id.tv_member_alias);
			holder.phone = (TextView) view.findViewById(R.id.tv_member_phone);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}

		User user = items.get(position);
		// The avatar is cached under the URL the activity's loadAvatars requests.
		Bitmap avatar = bitmapCache.get(ServerConfig.IMAGE_BASE_URL + user.getHeaderimg());
		if (avatar != null) {
			holder.avatar.setImageBitmap(avatar);
		} else {
			// The default must be set explicitly, because a recycled row still carries the
			// previous member's avatar.
			holder.avatar.setImageResource(R.drawable.member_avatar_default);
		}
		holder.alias.setText(user.getAlias());
		holder.phone.setText(user.getCellphone());
		return view;
	}

	/**
	 * Cached child views of one row, so findViewById runs only when a row is first inflated.
	 */
	static class MemberViewHolder {
		ImageView avatar;
		TextView alias;
		TextView phone;
	}
}
