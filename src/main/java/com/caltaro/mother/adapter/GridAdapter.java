/*
 * Supplies the member grid on the chat screen: each cell shows a user's avatar, loaded through the
 * shared ImageLoader from the header image value, and the user's alias. Rows are recycled through
 * the convert view, but the child views are looked up again on every bind because no holder is
 * kept.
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
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.ImageLoader;

import java.util.List;

/**
 * 聊天界面的家庭成员网格：头像和昵称
 */
public class GridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<User> users;

    public GridAdapter(Context context, List<User> users) {
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so later changes to it appear once the grid is
        // told to refresh.
        this.users = users;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.chat_user_item, null);
        }
        User user = users.get(position);
        ImageLoader.getInstance().display((ImageView) view.findViewById(R.id.chat_user_avatar), user.getHeaderimg());
        ((TextView) view.findViewById(R.id.chat_user_alias)).setText(user.getAlias());
        return view;
    }
}
