/*
 * Caches a row's four views, so a recycled row skips the findViewById lookups.
 */
package com.caltaro.mother.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	ImageView icon;
	TextView name;
	TextView summary;
	CheckBox checkBox;
}
