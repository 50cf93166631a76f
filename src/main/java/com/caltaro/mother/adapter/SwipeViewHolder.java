/*
 * Holds a removable app row's views, so recycled rows skip repeated view lookups.
 */
package com.caltaro.mother.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SwipeViewHolder{
	ImageView icon;
	TextView name;
	TextView summary;
	Button button;
}
