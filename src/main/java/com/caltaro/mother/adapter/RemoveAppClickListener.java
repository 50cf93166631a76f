/*
 * Handler for the remove button on a SwipeAppAdapter row. A type 0 app cannot be removed, so it
 * gets an explanatory dialog instead. For other apps, if the network is connected, the app is
 * marked as type 2, sent to the server through the adapter, dropped from the list at the captured
 * position, and the list is redrawn. Both of these paths call g() on the swipe list.
 */
package com.caltaro.mother.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.utils.ConnectionDetector;

class RemoveAppClickListener implements View.OnClickListener {
	final SwipeAppAdapter adapter;
	private final AppInfo info;
	private final int position;

	RemoveAppClickListener(SwipeAppAdapter adapter, AppInfo info, int position) {
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		if(info.getType() == 0){
			adapter.swipeListView.g();
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setMessage("这个应用程序是系统应用，无法移除。");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", null);
			builder.create().show();
			
		}else{
			if (!new ConnectionDetector(adapter.context).isNetworkConnected()) {// 检测网络连接	
				Toast.makeText(adapter.context, "请检查网络连接...", 200).show();
			}else{
				// The type is set before removeApp, so the request carries type 2.
				info.setType(2);
				adapter.removeApp(info);
				// The row is removed locally without waiting for the reply; RemoveAppCallback
				// reports a failure only afterwards.
				adapter.items.remove(position);
				adapter.notifyDataSetChanged();
				adapter.swipeListView.g();
			}
			
		}
		
	}
}
