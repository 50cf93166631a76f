/*
 * Holds the icon, title and unread-count views of one main grid cell, together with the adapter
 * that owns it.
 */
package com.caltaro.mother.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one main grid entry.
 */
class GridItemHolder {
    final MyGridAdapter adapter;
    ImageView icon;
    TextView title;
    TextView unreadText;

    GridItemHolder(MyGridAdapter adapter) {
        this.adapter = adapter;
    }
}
