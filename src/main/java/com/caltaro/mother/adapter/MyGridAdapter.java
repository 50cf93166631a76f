/*
 * Grid adapter for the main navigation. Labels come from the main_nar_names string array and icons
 * from the main_navi_icons typed array at the same index, so both arrays must list their entries
 * in the same order. Cells are recycled through a GridItemHolder kept in the view tag. The cell at
 * position 2 also shows MainActivity.unreadCount as a badge when the count is positive, and the
 * count is read only while binding, so a new value appears only once the grid is redrawn.
 */
package com.caltaro.mother.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.version2.MainActivity;

public class MyGridAdapter extends BaseAdapter {
    private String[] names = null;
    private LayoutInflater inflater;

    /**
     * Leaves names and inflater unset, so getCount and getView need the adapter to be built with
     * the Context constructor.
     */
    public MyGridAdapter() {

    }

    public MyGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        names = context.getResources().getStringArray(R.array.main_nar_names);
    }

    @Override
    public int getCount() {
        // The cell count follows the names array alone; the icon array must have at least as many
        // entries.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridItemHolder holder;
        if (view == null) {
            holder = new GridItemHolder(this);
            view = inflater.inflate(R.layout.version2_main_main_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_img);
            holder.title = (TextView) view.findViewById(R.id.item_text);
            holder.unreadText = (TextView) view.findViewById(R.id.item_unread_tv);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }

        final Context context = view.getContext();
        // A position beyond the icon array yields -1, and getDrawable then fails.
        TypedArray icons = view.getContext().getResources().obtainTypedArray(R.array.main_navi_icons);
        final int res = icons.getResourceId(position, -1);
        // The TypedArray is returned right after reading the id, as Android requires; only the int
        // id is used afterwards.
        icons.recycle();
        final Drawable icon = context.getResources().getDrawable(res);
        holder.icon.setImageDrawable(icon);
        
        holder.title.setText(names[position]);
        // 第三项显示未读消息数
        if (position == 2) {
            // A count of zero or below hides the badge, and a count of 3 shows "3".
            if (MainActivity.unreadCount <= 0) {
                holder.unreadText.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadText.setVisibility(View.VISIBLE);
                holder.unreadText.setText(MainActivity.unreadCount + "");
            }
        } else {
            // Other cells always hide the badge, so a view recycled from position 2 does not keep
            // showing it.
            holder.unreadText.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
